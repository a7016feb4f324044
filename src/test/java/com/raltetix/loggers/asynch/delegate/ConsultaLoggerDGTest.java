/*
 * Starts one embedded OpenEJB container for the whole class and seeds three ERROR rows for
 * "ventas", dated today at 12:01, 12:02 and 12:03. The rows go in through the DataSource found in
 * JNDI under the JMSAppenderSvc class name plus "DS". The tests then query through
 * ConsultaLoggerDG: one checks a page together with the total, the other checks that a validation
 * code raised by the bean reaches the caller. The container is closed once, after all the tests.
 */
package com.raltetix.loggers.asynch.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.raltetix.common.jee.model.PagedTableDTO;
import com.raltetix.common.jee.persistence.ConnectionFactory;
import com.raltetix.exception.ApplicationException;
import com.raltetix.loggers.asynch.JMSAppenderSvc;
import com.raltetix.loggers.asynch.ServidorEmbebido;
import com.raltetix.loggers.asynch.dao.OracleLogDAO;
import com.raltetix.loggers.asynch.exceptions.LoggerExceptionsCodes;
import com.raltetix.loggers.asynch.model.LogVO;
import com.raltetix.loggers.asynch.transfer.LogFilterDTO;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Prueba la consulta remota de logs a traves del delegado y el ConsultaLoggerBean desplegado en
 * OpenEJB.
 */
public class ConsultaLoggerDGTest {
    private static EJBContainer contenedor;

    @BeforeClass
    public static void iniciar() throws Exception {
        contenedor = ServidorEmbebido.iniciar(new Properties());

        Connection conn = ConnectionFactory.getConnection(JMSAppenderSvc.class.getName() + "DS");
        OracleLogDAO dao = new OracleLogDAO(conn);
        for (int minuto = 1; minuto <= 3; minuto++) {
            LogVO log = new LogVO();
            log.setAplicacion("ventas");
            log.setNivel("ERROR");
            log.setMensajeMostrar("error " + minuto);
            log.setFechaCreacion(hoyALas(12, minuto));
            dao.insertar(log);
        }
        // The explicit commit makes the seeded rows visible to other connections, such as those
        // the bean uses, whatever the autoCommit setting of this connection.
        conn.commit();
        conn.close();
    }

    @AfterClass
    public static void detener() {
        contenedor.close();
    }

    /**
     * Returns today's date at the given hour and minute, with seconds and milliseconds cleared.
     * Hour 12 with minutes 1 to 3 falls inside the 10:00 to 15:30 window that filtro sets.
     */
    private static Calendar hoyALas(int hora, int minuto) {
        Calendar fecha = Calendar.getInstance();
        fecha.set(Calendar.HOUR_OF_DAY, hora);
        fecha.set(Calendar.MINUTE, minuto);
        fecha.set(Calendar.SECOND, 0);
        fecha.set(Calendar.MILLISECOND, 0);
        return fecha;
    }

    /**
     * Leaves the application unset and filters on today's date, the 10:00 to 15:30 window and
     * level ERROR.
     */
    private static LogFilterDTO filtro() {
        LogFilterDTO filter = new LogFilterDTO();
        filter.setFecha(Calendar.getInstance());
        filter.setHoraInicial("10:00");
        filter.setHoraFinal("15:30");
        filter.setNivel("ERROR");
        return filter;
    }

    @Test
    public void consultaUnaPaginaYElTotal() throws Exception {
        // Page 1 of size 2 must report a total of 3 and hold 2 rows. This assumes the database has
        // no other ERROR rows for today inside the window.
        PagedTableDTO<LogVO> logs = new ConsultaLoggerDG().consultarLogs(filtro(), 1, 2);

        assertEquals(3, logs.getNumeroRegistros());
        assertEquals(2, logs.size());
        for (LogVO log : logs) {
            assertEquals("ventas", log.getAplicacion());
        }
    }

    @Test
    public void elCodigoDeValidacionLlegaAlLlamador() {
        LogFilterDTO filter = filtro();
        // A null level must be rejected with NIVEL_REQUERIDO, and that code must still be there
        // after the remote call.
        filter.setNivel(null);
        try {
            new ConsultaLoggerDG().consultarLogs(filter, 1, 2);
            fail("Se esperaba ApplicationException");
        } catch (ApplicationException ae) {
            assertEquals(LoggerExceptionsCodes.NIVEL_REQUERIDO, ae.getCodigo());
        }
    }
}

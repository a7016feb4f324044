/*
 * Tests the log query rules of ConsultaLoggerMngr on a fresh H2 database in Oracle mode, built for
 * each test with nine rows from March 10 and 11. Five of them are ERROR rows on the 10th within
 * 10:00 to 15:30, and each of the other four breaks exactly one criterion. The tests page through
 * the five, filter by application, and check the code that each invalid filter raises.
 */
package com.raltetix.loggers.asynch.mngr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.raltetix.common.jee.model.PagedTableDTO;
import com.raltetix.exception.ApplicationException;
import com.raltetix.loggers.asynch.dao.OracleLogDAO;
import com.raltetix.loggers.asynch.exceptions.LoggerExceptionsCodes;
import com.raltetix.loggers.asynch.model.LogVO;
import com.raltetix.loggers.asynch.transfer.LogFilterDTO;
import com.raltetix.stubs.OracleStandInDataSource;

import java.sql.Connection;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Prueba las reglas de la consulta de logs sobre el stand-in de Oracle.
 */
public class ConsultaLoggerMngrTest {
    private Connection conn;
    private ConsultaLoggerMngr mngr;
    /**
     * Holds the keys of the five rows that the filter for day 10, ERROR, 10:00 to 15:30 must
     * return. The paging test compares the keys it collects against this set.
     */
    private final Set<Long> idsEsperados = new HashSet<Long>();

    @Before
    public void cargarLogs() throws Exception {
        OracleStandInDataSource ds = new OracleStandInDataSource();
        ds.setUrl("jdbc:h2:mem:mngr" + System.nanoTime() + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
        conn = ds.getConnection();
        mngr = new ConsultaLoggerMngr(conn);

        // Rows at exactly 10:00 and 15:30 are expected back, so both ends of the window count as
        // inside.
        idsEsperados.add(insertar("ventas", "ERROR", 10, 10, 0));
        idsEsperados.add(insertar("ventas", "ERROR", 10, 12, 0));
        idsEsperados.add(insertar("ventas", "ERROR", 10, 15, 30));
        idsEsperados.add(insertar("compras", "ERROR", 10, 11, 0));
        idsEsperados.add(insertar("compras", "ERROR", 10, 14, 0));
        // Fuera de la consulta: otro nivel, antes y despues de la ventana y otro dia.
        insertar("ventas", "INFO", 10, 12, 0);
        // 09:59 and 15:31 sit one minute outside each edge of the window. The row on day 11 at
        // 12:00 checks that only the filter's date is searched.
        insertar("ventas", "ERROR", 10, 9, 59);
        insertar("ventas", "ERROR", 10, 15, 31);
        insertar("ventas", "ERROR", 11, 12, 0);
    }

    @After
    public void cerrarConexion() throws Exception {
        conn.close();
    }

    private Long insertar(String aplicacion, String nivel, int dia, int hora, int minuto)
            throws ApplicationException {
        LogVO log = new LogVO();
        log.setAplicacion(aplicacion);
        log.setNivel(nivel);
        log.setMensajeMostrar(aplicacion + " " + hora + ":" + minuto);
        log.setFechaCreacion(fecha(dia, hora, minuto));
        // Each insert uses a new DAO on the shared connection and returns the key generated for
        // the row.
        return new OracleLogDAO(conn).insertar(log).getIdExcLog();
    }

    /**
     * Calendar.set keeps the current milliseconds, so they are cleared here. Every row and filter
     * date is then exact to the second.
     */
    private static Calendar fecha(int dia, int hora, int minuto) {
        Calendar fecha = Calendar.getInstance();
        fecha.set(2026, Calendar.MARCH, dia, hora, minuto, 0);
        fecha.set(Calendar.MILLISECOND, 0);
        return fecha;
    }

    private static LogFilterDTO filtro(String aplicacion) {
        LogFilterDTO filter = new LogFilterDTO();
        // The filter date is midnight on the 10th, yet rows from 10:10 to 15:30 match, so the
        // times come from horaInicial and horaFinal.
        filter.setFecha(fecha(10, 0, 0));
        filter.setHoraInicial("10:00");
        filter.setHoraFinal("15:30");
        filter.setNivel("ERROR");
        filter.setAplicacion(aplicacion);
        return filter;
    }

    @Test
    public void paginaLosErroresDelDiaEnLaVentana() throws Exception {
        Set<Long> ids = new HashSet<Long>();
        // Five rows in pages of 2 give sizes 2, 2 and 1, and every page reports the same total of
        // 5.
        int[] tamanos = { 2, 2, 1 };
        for (int pagina = 1; pagina <= 3; pagina++) {
            // A blank application " " is expected to apply no application filter, since both the
            // ventas and the compras rows come back.
            PagedTableDTO<LogVO> logs = mngr.consultarLogs(filtro(" "), pagina, 2);
            assertEquals(5, logs.getNumeroRegistros());
            assertEquals(tamanos[pagina - 1], logs.size());
            for (LogVO log : logs) {
                ids.add(log.getIdExcLog());
            }
        }
        // Five rows across the pages yield exactly these five distinct keys, so the pages neither
        // overlap nor skip a row.
        assertEquals(idsEsperados, ids);
    }

    @Test
    public void filtraPorAplicacion() throws Exception {
        PagedTableDTO<LogVO> logs = mngr.consultarLogs(filtro("compras"), 1, 20);
        assertEquals(2, logs.getNumeroRegistros());
        assertEquals(2, logs.size());
        for (LogVO log : logs) {
            assertEquals("compras", log.getAplicacion());
        }
    }

    @Test
    public void validaElFiltro() {
        // Each case changes one field of an otherwise valid filter, so only one rule can fire. The
        // rules are: a null filter, a blank level, a missing date, a missing final time, and a
        // start time that is not HH:mm.
        assertCodigo(LoggerExceptionsCodes.FILTER_REQUERIDO, null);
        LogFilterDTO filter = filtro(null);
        filter.setNivel(" ");
        assertCodigo(LoggerExceptionsCodes.NIVEL_REQUERIDO, filter);
        filter = filtro(null);
        filter.setFecha(null);
        assertCodigo(LoggerExceptionsCodes.FECHA_REQUERIDO, filter);
        filter = filtro(null);
        filter.setHoraFinal(null);
        assertCodigo(LoggerExceptionsCodes.HORA_REQUERIDO, filter);
        filter = filtro(null);
        filter.setHoraInicial("diez");
        assertCodigo(LoggerExceptionsCodes.FORMATO_HORA_INVALIDO, filter);
    }

    /**
     * Fails unless consultarLogs throws ApplicationException carrying exactly this code.
     */
    private void assertCodigo(int codigo, LogFilterDTO filter) {
        try {
            mngr.consultarLogs(filter, 1, 20);
            fail("Se esperaba el codigo " + codigo);
        } catch (ApplicationException ae) {
            assertEquals(codigo, ae.getCodigo());
        }
    }
}

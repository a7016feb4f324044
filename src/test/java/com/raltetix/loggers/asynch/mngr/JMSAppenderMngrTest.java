/*
 * Checks how JMSAppenderMngr.insertarLog turns a log4j event into an EXC_LOG row. The first event
 * has a blank application and a 600-character message; the second has a null message. Both rows
 * are read back in key order.
 */
package com.raltetix.loggers.asynch.mngr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raltetix.loggers.asynch.transfer.LoggingEventDTO;
import com.raltetix.stubs.OracleStandInDataSource;

import java.sql.Connection;
import java.sql.ResultSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/**
 * Prueba las reglas con las que JMSAppenderMngr convierte un evento de log4j en una fila de
 * EXC_LOG.
 */
public class JMSAppenderMngrTest {

    /**
     * Builds a WARN event on logger "prueba" with no throwable. The message object goes in as it
     * is, so both a StringBuilder and null can be tried.
     */
    private static LoggingEventDTO evento(String aplicacion, Object mensaje) {
        LoggingEventDTO dto = new LoggingEventDTO();
        dto.setApplicationName(aplicacion);
        dto.setLoggingEvent(new LoggingEvent(Logger.class.getName(), Logger.getLogger("prueba"),
                Level.WARN, mensaje, null));
        return dto;
    }

    @Test
    public void recortaElMensajeYCompletaLosValoresFaltantes() throws Exception {
        OracleStandInDataSource ds = new OracleStandInDataSource();
        ds.setUrl("jdbc:h2:mem:appender" + System.nanoTime() + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
        Connection conn = ds.getConnection();
        StringBuilder largo = new StringBuilder();
        // Grows by 10 characters while shorter than 600, which stops at exactly 600 (0, 10, ...,
        // 600).
        while (largo.length() < 600) {
            largo.append("0123456789");
        }

        JMSAppenderMngr mngr = new JMSAppenderMngr(conn);
        mngr.insertarLog(evento("  ", largo));
        mngr.insertarLog(evento("ventas", null));

        // ORDER BY ID_EXC_LOG assumes the keys grow in insert order, so the first row read is the
        // first event.
        ResultSet rst = conn.createStatement().executeQuery("SELECT APLICACION, MENSAJE_MOSTRAR, "
                + "NIVEL, CLASE, METODO, LINEA FROM EXC_LOG ORDER BY ID_EXC_LOG");
        rst.next();
        // The blank name "  " must be stored as "undefined" and the message cut to its first 500
        // characters. Class, method and line must stay null.
        assertEquals("undefined", rst.getString("APLICACION"));
        assertEquals(largo.substring(0, 500), rst.getString("MENSAJE_MOSTRAR"));
        assertEquals("WARN", rst.getString("NIVEL"));
        assertNull(rst.getString("CLASE"));
        assertNull(rst.getString("METODO"));
        assertNull(rst.getObject("LINEA"));
        rst.next();
        assertEquals("ventas", rst.getString("APLICACION"));
        // A null message must be stored as the text "MENSAJE NO DEFINIDO".
        assertEquals("MENSAJE NO DEFINIDO", rst.getString("MENSAJE_MOSTRAR"));
        conn.close();
    }
}

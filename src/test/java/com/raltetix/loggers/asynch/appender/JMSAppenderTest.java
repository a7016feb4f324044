/*
 * Builds a JMSAppender while no JMS resources exist and counts, through a capturing ErrorHandler,
 * what it reports across activation, one append and two closes.
 */
package com.raltetix.loggers.asynch.appender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.helpers.OnlyOnceErrorHandler;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/**
 * Prueba el JMSAppender sin recursos JMS: reporta los errores por el ErrorHandler de log4j y
 * descarta los eventos.
 */
public class JMSAppenderTest {

    @Test
    public void sinColaReportaElErrorYDescartaLosEventos() {
        final List<String> errores = new ArrayList<String>();
        JMSAppender appender = new JMSAppender();
        appender.setName("sinCola");
        // Both error overloads store only the message, so the list keeps the reports in the order
        // the appender raised them.
        appender.setErrorHandler(new OnlyOnceErrorHandler() {
            public void error(String mensaje, Exception e, int codigo, LoggingEvent evento) {
                errores.add(mensaje);
            }

            public void error(String mensaje) {
                errores.add(mensaje);
            }
        });

        appender.activateOptions();
        assertEquals("Error activando el JMSAppender de log4j.", errores.get(0));

        // Once activation has failed, appending is expected to report a second error starting with
        // "No QueueConnection" and not to throw.
        appender.doAppend(new LoggingEvent(Logger.class.getName(), Logger.getLogger("prueba"),
                Level.ERROR, "descartado", null));
        assertEquals(2, errores.size());
        assertTrue(errores.get(1).startsWith("No QueueConnection"));

        // Closing twice must add no report, so the count stays at 2.
        appender.close();
        appender.close();
        assertEquals(2, errores.size());
    }
}

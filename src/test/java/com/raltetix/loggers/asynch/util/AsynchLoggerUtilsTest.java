/*
 * Checks that getAllLogLevelTypes returns all six LogLevelType values in declaration order, from
 * TRACE to FATAL. The result is copied into an ArrayList so it can be compared as a List.
 */
package com.raltetix.loggers.asynch.util;

import static org.junit.Assert.assertEquals;

import com.raltetix.loggers.asynch.type.LogLevelType;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Prueba la lista de niveles de log.
 */
public class AsynchLoggerUtilsTest {

    @Test
    public void listaTodosLosNivelesDeLog4jEnOrden() {
        assertEquals(Arrays.asList(LogLevelType.TRACE, LogLevelType.DEBUG, LogLevelType.INFO,
                LogLevelType.WARN, LogLevelType.ERROR, LogLevelType.FATAL),
                new ArrayList<LogLevelType>(new AsynchLoggerUtils().getAllLogLevelTypes()));
    }
}

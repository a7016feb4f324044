package com.raltetix.loggers.asynch;

import com.raltetix.loggers.asynch.transfer.LoggingEventDTO;

/**
 * Service contract that persists one log event received from the asynchronous appender.
 */
public interface JMSAppenderSvc {

    /**
     * Inserta el log especificado en base de datos.
     */
    public void insertarLog(LoggingEventDTO loggingEvent);
}

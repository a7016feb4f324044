package com.raltetix.loggers.asynch.type;

/**
 * Niveles que puede llevar un evento de log4j 1.2, con el nombre que log4j imprime y que se
 * guarda en EXC_LOG.NIVEL.
 */
public enum LogLevelType {
	/**
	 * This is the order AsynchLoggerUtilsTest expects from getAllLogLevelTypes.
	 */
	TRACE, DEBUG, INFO, WARN, ERROR, FATAL
}

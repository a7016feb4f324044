/*
 * Serializable holder that pairs a log4j LoggingEvent with the name of the application that
 * produced it, exposed through plain getters and setters with no other logic.
 */
package com.raltetix.loggers.asynch.transfer;

import java.io.Serializable;

import org.apache.log4j.spi.LoggingEvent;

public class LoggingEventDTO implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private LoggingEvent loggingEvent;
	private String applicationName;
	
	public LoggingEvent getLoggingEvent() {
		return loggingEvent;
	}

	public void setLoggingEvent(LoggingEvent loggingEvent) {
		this.loggingEvent = loggingEvent;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	
}

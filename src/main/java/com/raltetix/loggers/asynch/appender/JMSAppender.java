package com.raltetix.loggers.asynch.appender;

import com.raltetix.common.jee.jms.JMSConnectionFactory;
import com.raltetix.common.jee.jms.JMSQueueConnection;
import com.raltetix.loggers.asynch.transfer.LoggingEventDTO;

import javax.jms.ObjectMessage;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.ErrorCode;
import org.apache.log4j.spi.LoggingEvent;

/**
 * La clase JMSAppender se usa cuando se necesita generar un log asíncronamente.
 * Se deberá contar con los recursos JMS configurados para agregar este appender a la
 * configuración de la aplicación.
 * Los logs generados mediante el appender serán agregados a la Queue JMS configurada
 * cuyo nombre es el nombre completo de esta clase seguido de "Queue".
 */

public class JMSAppender extends AppenderSkeleton {

	private JMSQueueConnection jmsQueueConnection;
	private boolean locationInfo;
	private String applicationName;

	public void activateOptions() {
		try {
			LogLog.debug("-----------------JMSAppender-----------------------");
			LogLog.debug("Inicializando recursos JMS: " + JMSAppender.class.getName() + "Queue");
			// The queue name is fixed from this class name plus "Queue", so the JMS resources must
			// use exactly that name. On failure the connection stays null and every append is
			// dropped by checkEntryConditions.
			this.jmsQueueConnection = JMSConnectionFactory.getQueueConnection(JMSAppender.class.getName() + "Queue");
			LogLog.debug("-----------------Terminada la configuracion del componente JMSAppender-----------------------");
		} catch (Exception e) {
			errorHandler.error("Error activando el JMSAppender de log4j.", e, ErrorCode.GENERIC_FAILURE);
		}
	}


	/**
	 * Returns false and reports through the error handler when activateOptions never obtained a
	 * queue connection.
	 */
	protected boolean checkEntryConditions() {
		String fail = null;

		if (this.jmsQueueConnection == null) {
			fail = "No QueueConnection";
		}

		if (fail != null) {
			errorHandler.error(fail + " en el JMSAppender llamado: " + name);
			return false;
		}

		return true;
	}


	/**
	 * Synchronized and guarded by closed so that a second call does nothing; close errors are only
	 * logged, not rethrown.
	 */
	public synchronized void close() {
		if (closed) {
			return;
		}

		LogLog.debug("Cerrando el appender: " + name);
		this.closed = true;

		try {
			if (jmsQueueConnection != null) {
				jmsQueueConnection.close();
			}
		} catch (Exception e) {
			LogLog.error("Error while closing JMSAppender [" + name + "].", e);
		}
	}


	public void append(LoggingEvent event) {

		// Si las condiciones no estan OK, nos salimos.
		if (!checkEntryConditions()) {
			return;
		}

		try {

			ObjectMessage msg = jmsQueueConnection.getQueueSession().createObjectMessage();

			// Location has to be computed here, on the calling thread, because the consumer cannot
			// recover caller location from the serialized event.
			if (locationInfo) {
				// Calcula la información de ubicación antes de serializar el evento.
				event.getLocationInformation();
			}

			// The application name goes inside the message so that several applications can share
			// one queue and still be told apart.
			LoggingEventDTO eventDto = new LoggingEventDTO();
			eventDto.setApplicationName(applicationName);
			eventDto.setLoggingEvent(event);

			// Creamos el mensaje y enviamos el evento del log4j.
			msg.setObject(eventDto);
			jmsQueueConnection.getQueueSender().send(msg);

		} catch (Exception e) {
			errorHandler.error("Error publicando el mensaje JMS en el appender: " + name, e,
					ErrorCode.GENERIC_FAILURE);
		}
	}


	/**
	 * Events travel as objects, so no layout is applied.
	 */
	public boolean requiresLayout() {
		return false;
	}

	/**
	 * Get whether location information is displayed
	 *
	 * @return true, if location information should be displayed
	 */
	public boolean isLocationInfo() {
		return locationInfo;
	}

	/**
	 * Set whether location information should be displayed.
	 *
	 * @param locationInfo the new value
	 */
	public void setLocationInfo(boolean locationInfo) {
		this.locationInfo = locationInfo;
	}

	/**
	 * Get the name of the application.
	 *
	 * @return the name as a string.
	 */
	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * Set the name of the application.
	 *
	 * @param applicationName the name of the application.
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

}

package com.raltetix.common.jee.jms;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

/**
 * Conexion abierta hacia una Queue JMS: la conexion, su sesion y el sender.
 */
public class JMSQueueConnection {
    private final QueueConnection queueConnection;
    private final QueueSession queueSession;
    private final QueueSender queueSender;

    public JMSQueueConnection(QueueConnection queueConnection, QueueSession queueSession,
            QueueSender queueSender) {
        this.queueConnection = queueConnection;
        this.queueSession = queueSession;
        this.queueSender = queueSender;
    }

    /**
     * The session and sender returned here are the live objects; they stop working once close
     * runs.
     */
    public QueueSession getQueueSession() {
        return queueSession;
    }

    public QueueSender getQueueSender() {
        return queueSender;
    }

    /**
     * Cierra el sender, la sesion y la conexion.
     */
    public void close() throws JMSException {
        // Closes in the reverse of the opening order: sender, then session, then connection.
        queueSender.close();
        queueSession.close();
        queueConnection.close();
    }
}

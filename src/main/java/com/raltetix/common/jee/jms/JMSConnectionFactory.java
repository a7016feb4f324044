package com.raltetix.common.jee.jms;

import com.raltetix.exception.SystemException;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Abre las conexiones hacia las Queue JMS publicadas en JNDI.
 */
public final class JMSConnectionFactory {

    /**
     * Nombre JNDI de la fabrica de conexiones de Queue.
     */
    private static final String QUEUE_CONNECTION_FACTORY = "QueueConnectionFactory";

    private JMSConnectionFactory() {
    }

    /**
     * Abre una conexion, una sesion sin transaccion con AUTO_ACKNOWLEDGE y un sender hacia la
     * Queue publicada bajo el nombre especificado.
     *
     * @param queueName El nombre JNDI de la Queue.
     */
    public static JMSQueueConnection getQueueConnection(String queueName) {
        try {
            InitialContext ctx = new InitialContext();
            // Both names are looked up in the same default InitialContext, before any connection
            // is opened.
            QueueConnectionFactory factory = (QueueConnectionFactory) ctx.lookup(QUEUE_CONNECTION_FACTORY);
            Queue queue = (Queue) ctx.lookup(queueName);

            QueueConnection connection = factory.createQueueConnection();
            // false means no transaction: with AUTO_ACKNOWLEDGE, each send takes effect without a
            // commit.
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            return new JMSQueueConnection(connection, session, session.createSender(queue));
        } catch (NamingException ne) {
            // Naming and JMS failures both map to code 0, so only the cause tells them apart.
            throw new SystemException(0, ne);
        } catch (JMSException je) {
            throw new SystemException(0, je);
        }
    }
}

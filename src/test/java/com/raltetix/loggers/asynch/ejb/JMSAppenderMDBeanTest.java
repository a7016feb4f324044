/*
 * Runs the whole asynchronous path in an embedded container. The test registers a queue connection
 * factory and a queue, configures log4j from examples/log4j.properties, and logs one INFO and one
 * ERROR with an exception. After shutting log4j down, it polls EXC_LOG until the message-driven
 * bean has stored each row. It then checks the application name, both messages, the stack trace
 * text and the caller location stored for the ERROR event.
 */
package com.raltetix.loggers.asynch.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raltetix.common.jee.persistence.ConnectionFactory;
import com.raltetix.loggers.asynch.JMSAppenderSvc;
import com.raltetix.loggers.asynch.ServidorEmbebido;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.junit.After;
import org.junit.Test;

/**
 * Prueba el registro asincrono completo: log4j configurado con el JMSAppender del ejemplo envia
 * los eventos por el broker al JMSAppenderMDBean, que guarda una fila de EXC_LOG por evento.
 */
public class JMSAppenderMDBeanTest {
    private EJBContainer contenedor;

    @After
    public void detener() {
        contenedor.close();
    }

    @Test
    public void guardaCadaEventoEnviadoPorElAppender() throws Exception {
        // Los recursos JMS que busca el appender, del mismo broker del servidor.
        Properties recursos = new Properties();
        // QueueConnectionFactory is the JNDI name that JMSConnectionFactory looks up, and this
        // factory is bound to the container's ActiveMQ resource adapter.
        recursos.setProperty("QueueConnectionFactory", "new://Resource?type=javax.jms.QueueConnectionFactory");
        recursos.setProperty("QueueConnectionFactory.ResourceAdapter", "ActiveMQ");
        recursos.setProperty("com.raltetix.loggers.asynch.appender.JMSAppenderQueue",
                "new://Resource?type=javax.jms.Queue");
        contenedor = ServidorEmbebido.iniciar(recursos);

        PropertyConfigurator.configure("examples/log4j.properties");
        Logger logger = Logger.getLogger(JMSAppenderMDBeanTest.class);
        logger.info("Inicio del proceso");
        // Takes the line number of this statement from its own stack frame and adds one, so the
        // LINEA assertion holds wherever the method moves. The logger.error call must stay on the
        // very next line.
        int linea = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        logger.error("Fallo el proceso", new IllegalStateException("Proceso sin datos"));
        // Shutting log4j down closes the appender before the database is read. The rows are still
        // written asynchronously by the bean, which is why esperarFila polls.
        LogManager.shutdown();

        Connection conn = ConnectionFactory.getConnection(JMSAppenderSvc.class.getName() + "DS");
        PreparedStatement ps = conn.prepareStatement("SELECT APLICACION, MENSAJE_MOSTRAR, "
                + "MENSAJE_COMPLETO, CLASE, METODO, LINEA FROM EXC_LOG WHERE NIVEL = ?");
        ps.setString(1, "INFO");
        ResultSet info = esperarFila(ps);
        assertEquals("ejemplo", info.getString("APLICACION"));
        assertEquals("Inicio del proceso", info.getString("MENSAJE_MOSTRAR"));
        // The INFO event has no throwable, and its MENSAJE_COMPLETO is expected to be null.
        assertNull(info.getString("MENSAJE_COMPLETO"));

        ps.setString(1, "ERROR");
        ResultSet error = esperarFila(ps);
        assertEquals("Fallo el proceso", error.getString("MENSAJE_MOSTRAR"));
        // The full message is expected to start with the exception's toString, then a newline, a
        // tab and the first stack frame.
        assertTrue(error.getString("MENSAJE_COMPLETO").startsWith(
                "java.lang.IllegalStateException: Proceso sin datos\n\tat "));
        assertEquals(JMSAppenderMDBeanTest.class.getName(), error.getString("CLASE"));
        assertEquals("guardaCadaEventoEnviadoPorElAppender", error.getString("METODO"));
        assertEquals(linea, error.getInt("LINEA"));
        // The result set is still on the first ERROR row, so a false next() proves exactly one
        // ERROR row was stored.
        assertTrue(!error.next());
        conn.close();
    }

    /**
     * Espera hasta 20 segundos a que el MDB guarde la fila que busca la consulta.
     */
    private static ResultSet esperarFila(PreparedStatement ps) throws Exception {
        // 200 attempts with a 100 ms pause give the 20-second limit. Each attempt runs the query
        // again, and the result set is returned already on its first row.
        for (int intento = 0; intento < 200; intento++) {
            ResultSet rst = ps.executeQuery();
            if (rst.next()) {
                return rst;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("El MDB no guardo el evento");
    }
}

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Aplicacion de ejemplo que registra sus logs con el JMSAppender (log4j.properties y
 * jndi.properties de esta carpeta): un INFO y un ERROR con su excepcion. Al apagar log4j se
 * cierra el appender.
 */
public class EjemploJMSAppender {
    private static final Logger logger = Logger.getLogger(EjemploJMSAppender.class);

    public static void main(String[] args) {
        logger.info("Aplicacion de ejemplo iniciada");
        logger.error("No se pudo procesar el pedido", new IllegalStateException("Pedido sin cliente"));
        // Must come last: it closes the JMS appender, and events logged after it no longer reach
        // that appender.
        LogManager.shutdown();
    }
}

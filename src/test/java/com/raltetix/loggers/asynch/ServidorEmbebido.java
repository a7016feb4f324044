package com.raltetix.loggers.asynch;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;

/**
 * Levanta en la JVM de la prueba un OpenEJB embebido con la configuracion de server/conf, pero con
 * el broker de ActiveMQ solo en vm:// y sin ejbd, para no usar los puertos del servidor local.
 */
public final class ServidorEmbebido {

    private ServidorEmbebido() {
    }

    /**
     * Arranca el contenedor; las propiedades extra se agregan a las de server/conf.
     */
    public static EJBContainer iniciar(Properties extra) throws Exception {
        Properties props = new Properties();
        // Relative to the working directory, so the tests must run from the project root.
        InputStream in = new FileInputStream("server/conf/system.properties");
        try {
            props.load(in);
        } finally {
            in.close();
        }
        props.setProperty("ActiveMQ.BrokerXmlConfig", "broker:(vm://localhost)?useJmx=false&persistent=false");
        // Added last, so the extra values override the file and the broker setting.
        props.putAll(extra);
        // Las busquedas JNDI simples de los beans, del delegado y del appender leen estas
        // propiedades del sistema, como en el servidor.
        System.getProperties().putAll(props);
        return EJBContainer.createEJBContainer(props);
    }
}

package com.raltetix.loggers.asynch.ejb;

import com.raltetix.common.jee.persistence.ConnectionFactory;
import com.raltetix.loggers.asynch.JMSAppenderSvc;
import com.raltetix.loggers.asynch.mngr.JMSAppenderMngr;
import com.raltetix.loggers.asynch.transfer.LoggingEventDTO;

import java.sql.Connection;

import javax.ejb.EJBException;
import javax.ejb.MessageDriven;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.log4j.helpers.LogLog;

/**
 * Clase controladora de la coneccion hacia el EJB de insertar un log.
 */
@SuppressWarnings("unused")
@MessageDriven(name="JMSAppenderMDBean",mappedName="JMSAppenderMDBean" )
public class JMSAppenderMDBean
		  implements MessageListener, MessageDrivenBean,
    JMSAppenderSvc{
	
    /**
     * Fixed serial version for the serializable bean interface.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructor por obligatoriedad de uso de EJBs.
     */
    public JMSAppenderMDBean() {
        super();
    }

    /**
     * Implemetacion del metodo de remover del EJBs.
     * 
     * @throws EJBException
     */
    public void ejbRemove() throws EJBException {
    }

    /**
     * Implemetacion del setter del contexto del EJBs.
     * 
     * @param ctx
     * @throws EJBException
     */
    public void setMessageDrivenContext(MessageDrivenContext ctx) throws EJBException {
    }

    /**
     * Funcion que se construya el llamado desde el JMSApenderMDBean cuando llega un mensaje JMS
     * que se usa para insertar un log en la tabla correcta.
     * 
     * @param msg   El mensaje JMS que contiene el evento de log.
     */
    public void onMessage(Message msg) {
    	
        ObjectMessage objmessage = null;
        LoggingEventDTO evt = null;
        
        try {
        	
        	// Se obtiene el mensaje y se llama el metodo de insertar.
        	objmessage = (ObjectMessage) msg;
        	// A message that is not an ObjectMessage, or holds another payload type, fails the
        	// cast here; the catch below absorbs it.
        	evt = (LoggingEventDTO)objmessage.getObject();
            insertarLog(evt);
		} catch (Throwable e) {
			// Catching Throwable means no failure leaves onMessage. LogLog prints log4j's internal
			// diagnostics directly, so this error does not pass through the appenders.
			LogLog.error("Excepcion ocurrida durante la ejecucion de la insercion de log. ", e);
		} 
    }


    // Funcion que inserta el objeto en la tabla de log.
    @Override
    public void insertarLog(LoggingEventDTO event) {
        Connection connection = null;
    
    	try {
    		// Data source name is the JMSAppenderSvc class name plus "DS", shared with
    		// ConsultaLoggerBean.
    		connection = ConnectionFactory.getConnection(JMSAppenderSvc.class.getName()+"DS");
    		
                JMSAppenderMngr mngr = new JMSAppenderMngr(connection);
                mngr.insertarLog(event);
                                
                // The manager does not commit; without this call the row is durable only if the
                // connection auto-commits.
                connection.commit();
    	} catch (Exception e) {
    		LogLog.error("Excepcion ocurrida durante la ejecucion de la insercion de log. ", e);
                try {
                        connection.commit();
                } catch (Exception e2) {
                        LogLog.error("Error haciendo commit de la transaccion. ", e2);
                }
    	} finally {
    		// connection is null when getConnection itself failed.
    		if(connection!=null){
    			try {
    				connection.close();
    			} catch (Exception e) {
    				LogLog.error("Error cerrando la conexion a base de datos. ", e);
    			}
    		}
    	}
    }
}

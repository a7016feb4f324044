package com.raltetix.loggers.asynch.mngr;

import com.raltetix.common.jee.mngr.CommonMngr;
import com.raltetix.loggers.asynch.JMSAppenderSvc;
import com.raltetix.loggers.asynch.dao.OracleLogDAO;
import com.raltetix.loggers.asynch.model.LogVO;
import com.raltetix.loggers.asynch.transfer.LoggingEventDTO;

import java.sql.Connection;
import java.util.Calendar;

import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Encapsula la logica de inserar el objeto loggingEventDTO en la tabla de EXC_LOG.
 */
@SuppressWarnings({"unchecked","unused"})
public class JMSAppenderMngr extends CommonMngr implements JMSAppenderSvc {

    public JMSAppenderMngr(Connection conn) {
        super(conn);
    }
    
    
    /**
     * Funcion que se construya el llamado desde el JMSApenderMDBean cuando llega un mensaje JMS
     * que se usa para insertar un log en la tabla correcta.
     * 
     * @param eventDto   El evento de log recibido en el mensaje JMS.
     */
    @Override
    public void insertarLog(LoggingEventDTO eventDto) {

        
        // Every failure is caught and logged here, so the caller always goes on to commit.
        try {
            // A null DTO is logged and dropped without inserting anything.
            if (eventDto == null) {
                LogLog.error("No se envio el objeto de logger LoggingEventDTO");
                return;
            } 
            
            LoggingEvent event = eventDto.getLoggingEvent();
            String nombreAplicacion = eventDto.getApplicationName();
            LogVO log = null;
            
            // Si ya tengo el uitemo evento a persisitr, lo paso a un VO.
            Calendar fecha = Calendar.getInstance();
            // The stored date is when the event was logged, not when it is inserted.
            fecha.setTimeInMillis(event.getTimeStamp());
            String mensaje = null;
            log = new LogVO();
            OracleLogDAO logDAO = new OracleLogDAO(super.getConnection());
            
            log.setFechaCreacion(fecha); 
            
            // Trunco el mensaje si es muy largo.
            if (event.getMessage() == null) {
                // Placeholder so mensajeMostrar is never null.
                mensaje = "MENSAJE NO DEFINIDO";
            } else if (event.getMessage().toString().length() > 500 ) {
                // Limit matches longitud=500 on mensajeMostrar; a 620-character message keeps its
                // first 500.
                mensaje = event.getMessage().toString().substring(0, 500);
            } else {
                mensaje = event.getMessage().toString();
            }
            log.setMensajeMostrar(mensaje);
            // Level is stored as its name, such as "ERROR".
            log.setNivel(event.getLevel().toString());
            
            // Obtengo el detalle del Stack para poner en la tabla.
            if (event.getThrowableInformation() != null
                            && event.getThrowableInformation()
                                            .getThrowableStrRep() != null) {
                    // The full stack goes to mensajeCompleto, which has no length limit in LogVO.
                    log.setMensajeCompleto(buildStackTrace(event.getThrowableInformation().getThrowableStrRep()));
            }
            
            // Obtengo los datos de descripcion del error.
            if (event.locationInformationExists()
                    && event.getLocationInformation() != null
                    && !event.getLocationInformation().getClassName().equals("?")
                    && !event.getLocationInformation().getLineNumber().equals("?")
                    && !event.getLocationInformation().getMethodName().equals("?")) {
                log.setClase(event.getLocationInformation().getClassName());  
                // A line number that is not numeric throws here, and the whole event is dropped by
                // the catch below.
                log.setLinea(Long.valueOf(event.getLocationInformation().getLineNumber()));
                log.setMetodo(event.getLocationInformation().getMethodName());
            }
            
            // Agrego el nombre de la aplicacion.
            if (nombreAplicacion==null || nombreAplicacion.trim().equals("")) {
                // A null or blank application name is stored as "undefined".
                log.setAplicacion("undefined");
            } else {
                log.setAplicacion(nombreAplicacion);
            }
            
            // Inserto el log en la tabla.
            logDAO.insertar(log);
        } catch (Exception e) {
            LogLog.error("No es posible insertar en la tabla de log EXC_LOG. ", e);
        } 
    }

    /**
     * Construye una cadena con el stack de la excepcion, una linea por elemento.
     * 
     * @param stack El stack a convertir.
     */
    private String buildStackTrace(final String[] stack) {

        StringBuilder result = new StringBuilder("");
        for (String str : stack) {
                // Every element, the last included, ends with "\n"; an empty array gives "".
                result.append(str).append("\n");
        }

        return result.toString();
    }
}

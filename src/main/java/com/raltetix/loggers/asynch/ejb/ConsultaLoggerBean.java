package com.raltetix.loggers.asynch.ejb;

import com.raltetix.common.jee.model.PagedTableDTO;
import com.raltetix.common.jee.persistence.ConnectionFactory;
import com.raltetix.exception.ApplicationException;
import com.raltetix.loggers.asynch.ConsultaLoggerSvc;
import com.raltetix.loggers.asynch.JMSAppenderSvc;
import com.raltetix.loggers.asynch.mngr.ConsultaLoggerMngr;
import com.raltetix.loggers.asynch.transfer.LogFilterDTO;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.Remote;
import javax.ejb.Stateless;

import org.apache.log4j.helpers.LogLog;

/**
 * Permite la consulta de logs a traves del uso de un EJB.
 */
@SuppressWarnings("unchecked")
@Stateless(mappedName="ConsultaLoggerBean",name="ConsultaLoggerBean")
@Remote(ConsultaLoggerSvc.class)
public class ConsultaLoggerBean implements ConsultaLoggerSvc{


    /**
     * Obtiene los logs de la tabla EXC_LOG que cumplan con los criterios de 
     * filtro que vienen en el VO.
     *  
     * @param filter        Contiene los datos que se utilazan para filtar por ejemplo 
     *                      por fecha y hora. Este VO es obligatorio y con por lo menos 
     *                      los datos fecha+hora+nivel.
     * @param numPg         El numero de pagina al cual ir.
     * @param numRegs       El numero de registros por pagina.
     * @return              El listado de objetos que cumplen con los criterios.
     * @throws ApplicationException 
     */
    @Override
    public PagedTableDTO consultarLogs(LogFilterDTO filter, Integer numPg, Integer numRegs) throws ApplicationException {
        Connection conn = null;

        try {
            // Same data source name the insert bean uses, so queries read the database the JMS
            // listener writes to.
            conn = ConnectionFactory.getConnection(JMSAppenderSvc.class.getName()+"DS");
            ConsultaLoggerMngr mngr = new ConsultaLoggerMngr(conn);
            return mngr.consultarLogs(filter, numPg, numRegs);
        } finally {
            // conn stays null if getConnection threw; the finally block still runs on every path,
            // including when the manager throws.
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException se) {
                    // A failed close is only logged, so it never replaces the query result or the
                    // exception already in flight.
                    LogLog.warn("Error:", se);
                }
            }
        }
        
    }
        
}

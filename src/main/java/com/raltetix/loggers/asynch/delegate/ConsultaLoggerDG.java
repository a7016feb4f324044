package com.raltetix.loggers.asynch.delegate;

import com.raltetix.common.jee.delegate.CommonDGExt;
import com.raltetix.common.jee.model.PagedTableDTO;
import com.raltetix.exception.ApplicationException;
import com.raltetix.loggers.asynch.ConsultaLoggerSvc;
import com.raltetix.loggers.asynch.model.LogVO;
import com.raltetix.loggers.asynch.transfer.LogFilterDTO;

/**
 * Encapsula la comunicacion hacia un servicio remoto para la consulta de logs provenientes
 * de la tabla EXC_LOG para la cual se inserta a traves del uso de un JMS.
 */
@SuppressWarnings("unchecked")
public class ConsultaLoggerDG extends CommonDGExt implements ConsultaLoggerSvc{
    /**
     * Filled once in the constructor by a lookup on the interface's class name; every query goes
     * through this reference.
     */
    private ConsultaLoggerSvc consultaLogsSvc = null;

    /**
     * Construye una nueva instancia de la clase que obtiene el servicio 
     * remoto de consulta de logs de la tabla EXC_LOG.
     */
    public ConsultaLoggerDG() {
        // Hago lookup del servicio de consulta de logs
        this.consultaLogsSvc = (ConsultaLoggerSvc)super.getBeanLookup(ConsultaLoggerSvc.class.getName());
    }
    
    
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
    public PagedTableDTO<LogVO> consultarLogs(LogFilterDTO filter, Integer numPg, Integer numRegs) throws ApplicationException {
        // Pure pass-through: arguments, result and any ApplicationException cross unchanged.
        return this.consultaLogsSvc.consultarLogs(filter, numPg, numRegs);
    }
    
}

package com.raltetix.loggers.asynch.mngr;

import com.raltetix.common.jee.mngr.CommonMngr;
import com.raltetix.common.jee.model.PagedTableDTO;
import com.raltetix.exception.ApplicationException;
import com.raltetix.loggers.asynch.ConsultaLoggerSvc;
import com.raltetix.loggers.asynch.exceptions.LoggerExceptionsCodes;
import com.raltetix.loggers.asynch.model.LogVO;
import com.raltetix.loggers.asynch.roe.OracleExcLogROE;
import com.raltetix.loggers.asynch.transfer.LogFilterDTO;

import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Encapsula la logica de consulta en la tabla de logs con los datos filtrados.
 */
@SuppressWarnings("unchecked")
public class ConsultaLoggerMngr extends CommonMngr implements ConsultaLoggerSvc{

    
    public ConsultaLoggerMngr(Connection connection){
        super(connection);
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
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe. It is
        // lenient and parse(String) ignores trailing text, so "25:70" and "10:30abc" both pass.
        SimpleDateFormat formateadorHoras = new SimpleDateFormat("HH:mm");

        // The order of checks decides which code is reported when several fields are missing.
        // Blank strings after trim count as missing.
        if ( filter == null ) {throw new ApplicationException(LoggerExceptionsCodes.FILTER_REQUERIDO);}
        if ( filter.getNivel() == null || filter.getNivel().trim().equals("") ){throw new ApplicationException(LoggerExceptionsCodes.NIVEL_REQUERIDO);}
        if ( filter.getFecha() == null ){throw new ApplicationException(LoggerExceptionsCodes.FECHA_REQUERIDO);}
        if ( filter.getHoraInicial() == null || filter.getHoraInicial().trim().equals("") ) {throw new ApplicationException(LoggerExceptionsCodes.HORA_REQUERIDO);}
        if ( filter.getHoraFinal() == null || filter.getHoraFinal().trim().equals("") ) {throw new ApplicationException(LoggerExceptionsCodes.HORA_REQUERIDO);}
        
        // Valido las horas estenparseables sin problemas.
        try {
            // Parse only validates; the parsed values are discarded and the original strings go to
            // the query.
            formateadorHoras.parse(filter.getHoraInicial());
            formateadorHoras.parse(filter.getHoraFinal());
        } catch (ParseException pe) {
            throw new ApplicationException(LoggerExceptionsCodes.FORMATO_HORA_INVALIDO);
        }
        
        // The reader shares this manager's connection; opening and closing it belongs to the
        // caller.
        OracleExcLogROE roe = new OracleExcLogROE(super.getConnection());
        PagedTableDTO<LogVO> resultado = new PagedTableDTO<LogVO>();
        // The page rows and the total come from two separate queries.
        resultado.addAll(roe.consultarLogs(filter, numPg, numRegs));
        // numeroRegistros holds the total of all matching rows, not the size of this page.
        resultado.setNumeroRegistros(roe.countLogs(filter).intValue());        
        return resultado;
    }
}

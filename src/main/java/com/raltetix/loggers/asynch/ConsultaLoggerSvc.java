package com.raltetix.loggers.asynch;

import com.raltetix.common.jee.model.PagedTableDTO;
import com.raltetix.exception.ApplicationException;
import com.raltetix.loggers.asynch.transfer.LogFilterDTO;

/**
 * Service contract for reading stored log entries page by page, filtered by a LogFilterDTO.
 */
public interface ConsultaLoggerSvc {

    /**
     * Consulta los logs registrados de acuerdo a los filtros especificados.
     */
    public PagedTableDTO consultarLogs(LogFilterDTO logFilter, Integer currentPage, Integer resultsPerPage) throws ApplicationException;
}

package com.raltetix.loggers.asynch.exceptions;

/**
 * Lista de mensajes de error que son propios de la consulta de logs.
 */
public interface LoggerExceptionsCodes {
    /**
     * Codes are BASE plus an offset, 81 to 85; new codes need offsets above 5 to stay unique.
     */
    int BASE= 80;
    /**
     * Used for both the start and the end hour.
     */
    int HORA_REQUERIDO = BASE + 1;
    int FECHA_REQUERIDO = BASE + 2;
    int NIVEL_REQUERIDO = BASE + 3;
    int FILTER_REQUERIDO = BASE + 4;
    int FORMATO_HORA_INVALIDO = BASE + 5;
}

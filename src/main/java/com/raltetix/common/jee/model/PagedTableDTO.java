package com.raltetix.common.jee.model;

import java.util.ArrayList;

/**
 * Pagina de resultados de una consulta junto con el numero total de registros que cumplen con
 * los criterios de la consulta.
 */
public class PagedTableDTO<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;

    /**
     * Total matches across all pages, not size(). For example, 3 matches with a page size of 2
     * give size() 2 and numeroRegistros 3.
     */
    private int numeroRegistros;

    public int getNumeroRegistros() {
        return numeroRegistros;
    }

    public void setNumeroRegistros(int numeroRegistros) {
        this.numeroRegistros = numeroRegistros;
    }
}

package com.raltetix.common.jee.mngr;

import java.sql.Connection;

/**
 * Base de los manejadores de logica de negocio: guarda la conexion que le entrega el llamador
 * para pasarla a sus DAOs.
 */
public class CommonMngr {
    private final Connection connection;

    /**
     * The caller keeps ownership: this class never commits or closes the connection.
     */
    public CommonMngr(Connection connection) {
        this.connection = connection;
    }

    protected Connection getConnection() {
        return connection;
    }
}

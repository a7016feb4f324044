package com.raltetix.common.jee.persistence;

import java.sql.Connection;

/**
 * Base de los objetos de acceso a datos: guarda la conexion que le entrega el llamador, quien
 * la cierra.
 */
public class CommonDAO {
    private final Connection connection;

    /**
     * Never commits or closes the connection; the caller that opened it does both.
     */
    public CommonDAO(Connection connection) {
        this.connection = connection;
    }

    protected Connection getConnection() {
        return connection;
    }
}

package com.raltetix.common.jee.persistence;

import java.sql.Connection;

/**
 * Base de los objetos de solo lectura (consultas) sobre la conexion que les entrega el llamador.
 */
public class CommonROE extends CommonDAO {

    /**
     * Adds nothing to CommonDAO; read-only is not enforced here.
     */
    public CommonROE(Connection connection) {
        super(connection);
    }
}

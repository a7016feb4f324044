package com.raltetix.common.jee.persistence;

import com.raltetix.exception.SystemException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Obtiene conexiones de los DataSource publicados en JNDI.
 */
public final class ConnectionFactory {

    private ConnectionFactory() {
    }

    /**
     * Obtiene una conexion del DataSource publicado bajo el nombre especificado.
     *
     * @param jndiName El nombre JNDI del DataSource.
     * @return Una conexion que el llamador debe cerrar.
     */
    public static Connection getConnection(String jndiName) {
        try {
            DataSource dataSource = (DataSource) new InitialContext().lookup(jndiName);
            // Each call opens a new connection, which the caller must close.
            return dataSource.getConnection();
        } catch (NamingException ne) {
            // Lookup and connect failures both become an unchecked SystemException with code 0;
            // the original exception is kept as the cause.
            throw new SystemException(0, ne);
        } catch (SQLException se) {
            throw new SystemException(0, se);
        }
    }
}

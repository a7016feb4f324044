package com.raltetix.common.jee.delegate;

import com.raltetix.exception.SystemException;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Base de los delegados que encapsulan la busqueda de los servicios remotos.
 */
public class CommonDGExt {

    /**
     * Obtiene el objeto publicado en JNDI bajo el nombre especificado.
     *
     * @param jndiName El nombre JNDI del servicio.
     */
    protected Object getBeanLookup(String jndiName) {
        try {
            return new InitialContext().lookup(jndiName);
        } catch (NamingException ne) {
            // Every JNDI failure becomes an unchecked SystemException with code 0, keeping the
            // NamingException as its cause.
            throw new SystemException(0, ne);
        }
    }
}

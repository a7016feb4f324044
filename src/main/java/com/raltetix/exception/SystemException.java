package com.raltetix.exception;

/**
 * Excepcion no verificada que envuelve un error de sistema (base de datos, JNDI, JMS) junto con
 * su codigo.
 */
public class SystemException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int codigo;

    /**
     * Construye la excepcion con el codigo de error y la causa especificados.
     *
     * @param codigo El codigo del error.
     * @param causa  La excepcion original.
     */
    public SystemException(int codigo, Throwable causa) {
        // CommonDGExt, JMSConnectionFactory and ConnectionFactory all pass code 0, so the message
        // reads "Error de sistema con codigo: 0".
        super("Error de sistema con codigo: " + codigo, causa);
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }
}

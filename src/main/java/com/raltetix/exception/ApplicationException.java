package com.raltetix.exception;

/**
 * Excepcion de negocio que lleva hasta el llamador el codigo del error ocurrido.
 */
public class ApplicationException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int codigo;

    /**
     * Construye la excepcion con el codigo de error especificado.
     *
     * @param codigo El codigo del error.
     */
    public ApplicationException(int codigo) {
        // The code also goes into the message; for example, code 3 gives "Error de aplicacion con
        // codigo: 3".
        super("Error de aplicacion con codigo: " + codigo);
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }
}

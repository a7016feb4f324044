package com.raltetix.common.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describe las reglas de validacion de un campo: su nombre, su longitud maxima y si es requerido.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Validador {
    /**
     * No member has a default, so each use must give all three values.
     */
    String nombre();

    int longitud();

    boolean requerido();
}

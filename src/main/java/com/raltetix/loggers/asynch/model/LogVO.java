package com.raltetix.loggers.asynch.model;

import com.raltetix.common.validator.annotation.Validador;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Objects;

/**
 * Estructura de datos que contiene los datos de logs provenientes de la tabla
 * EXC_LOG para la cual se inserta a traves del uso de un JMS.
 */
public final class LogVO implements Serializable{
	/**
	 * Instances cross the remote EJB boundary, so they must stay serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	@Validador(nombre = "aplicacion", longitud=50,requerido=false)
	private String aplicacion; 
	
	/**
	 * Length 500 matches the truncation done in JMSAppenderMngr before insert.
	 */
	@Validador(nombre = "mensajeMostrar", longitud=500,requerido=false)
	private String mensajeMostrar;
	
    @Validador(nombre = "linea", longitud=6,requerido=false)
	private Long linea;
    
	@Validador(nombre = "metodo", longitud=50,requerido=false)
	private String metodo;
    
	@Validador(nombre = "clase", longitud=200,requerido=false)
	private String clase;
    
	/**
	 * fechaCreacion and nivel are the only fields marked required; the insert path always sets
	 * both.
	 */
	@Validador(nombre = "fechaCreacion", longitud=7,requerido=true)
	private Calendar fechaCreacion;
	
	@Validador(nombre = "nivel", longitud=50,requerido=true)
	private String nivel;
    
    /**
     * mensajeCompleto has no Validador, so no length bound is checked; it is also left out of
     * equals, hashCode and toString.
     */
    private String mensajeCompleto;

    private Long idExcLog;
    
    
    
    public String getMensajeCompleto() {
        return this.mensajeCompleto;
    }

    public void setMensajeCompleto(String mensajeCompleto) {
        this.mensajeCompleto = mensajeCompleto;
    }    
	
    public String getAplicacion(){
        return aplicacion;
    }
    public String getMensajeMostrar( ) {
        return mensajeMostrar;
    }
    public Long getLinea( ) {
        return linea;
    }
    public String getMetodo( ) {
        return metodo;
    }
    public String getClase( ) {
        return clase;
    }
	public Calendar getFechaCreacion() {
		return fechaCreacion;
	}
	public String getNivel() {
		return nivel;
	}
	public Long getIdExcLog() {
		return idExcLog;
	}

	public void setAplicacion(String aplicacion) {
		this.aplicacion = aplicacion;
	}
	public void setMensajeMostrar(String mensajeMostrar) {
		this.mensajeMostrar = mensajeMostrar;
	}
	public void setLinea(Long linea) {
		this.linea = linea;
	}
	public void setMetodo(String metodo) {
		this.metodo = metodo;
	}
	public void setClase(String clase) {
		this.clase = clase;
	}
	public void setFechaCreacion(Calendar fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
	public void setNivel(String nivel) {
		this.nivel = nivel;
	}
	public void setIdExcLog(Long idExcLog) {
		this.idExcLog = idExcLog;
	}
	
	/**
	 * Retorna el objeto como un String para impresi&oacute;n
	 * 
	 * @return Una cadena que representa el estado de este objeto
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("["+"aplicacion="+aplicacion+"]");
		sb.append("["+"mensajeMostrar="+mensajeMostrar+"]");
		sb.append("["+"linea="+linea+"]");
		sb.append("["+"metodo="+metodo+"]");
		sb.append("["+"clase="+clase+"]");
		sb.append("["+"fechaCreacion="+fechaCreacion+"]");
		sb.append("["+"nivel="+nivel+"]");
		sb.append("["+"idExcLog="+idExcLog+"]");
		return sb.toString();
	}
	
	/**
	 * Crea y retorna una copia de este objeto.
	 * 
	 * @return Una copia del objeto actual
	 * 
	 * @exception CloneNotSupportedException
	 *            Si el objeto no puede ser copiado, se lanza este exception.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Builds a new instance rather than calling super.clone, so no Cloneable is needed and the
		// declared exception is never thrown.
		LogVO object = new LogVO();
		object.aplicacion = aplicacion;
		object.mensajeMostrar = mensajeMostrar;
		object.linea = linea;
		object.metodo = metodo;
		object.clase = clase;
		// The Calendar is mutable and is copied; the strings and Longs are immutable and are
		// shared.
		if (fechaCreacion != null)
			object.fechaCreacion = (Calendar) fechaCreacion.clone();
		else
			object.fechaCreacion = null;
		object.nivel = nivel;
		object.idExcLog = idExcLog;
		object.mensajeCompleto = mensajeCompleto;
		return object;
	}

	/**
	 * Comparar este objeto con otro. Si los datos son los mismos, el m&eacute;todo retornar&aacute; 
     * verdadero, de lo contrario retornar&aacute; falso.
	 * 
	 * @param obj
	 *            El objeto con el cual comparar.
	 * 
	 * @return Verdadero si los objetos tienen el mismo valor, falso en caso contrario.
     * 
     * @exception ClassCastException
     *            Si el objeto que se compara con este m&eacute;todo tiene un tipo diferente al del 
     *            objeto actual, se lanza esta excepci&oacute;n.
	 */
	@Override
	public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			LogVO object = (LogVO)obj;
			// Two objects differing only in mensajeCompleto are equal. Calendar.equals compares
			// both the instant and settings such as time zone, so the same instant in different
			// zones is unequal.
			if(Objects.equals(object.aplicacion, this.aplicacion) && 
			   Objects.equals(object.mensajeMostrar, this.mensajeMostrar) && 
			   Objects.equals(object.linea, this.linea) && 
			   Objects.equals(object.metodo, this.metodo) && 
			   Objects.equals(object.clase, this.clase) && 
			   Objects.equals(object.fechaCreacion, this.fechaCreacion) && 
			   Objects.equals(object.nivel, this.nivel) && 
			   Objects.equals(object.idExcLog, this.idExcLog)){
				return true;
			} else {
				return false;
			}
	}

	/**
	 * Retorna el c&oacute;digo hash de este objeto, a partir de los mismos datos que compara equals.
	 * 
	 * @return El c&oacute;digo hash del objeto actual
	 */
	@Override
	public int hashCode() {
		// Uses exactly the fields equals compares. All are mutable, so changing one after adding
		// the object to a hash set or map makes it unfindable there.
		return Objects.hash(aplicacion, mensajeMostrar, linea, metodo, clase, fechaCreacion, nivel, idExcLog);
	}

}

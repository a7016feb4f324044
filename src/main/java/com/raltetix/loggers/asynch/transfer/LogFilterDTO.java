package com.raltetix.loggers.asynch.transfer;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Criterios de filtro para la consulta de logs de la tabla EXC_LOG: el dia, las horas inicial y
 * final en formato HH:mm, el nivel y, opcionalmente, la aplicacion.
 */
public class LogFilterDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private Calendar fecha;
	/**
	 * HH:mm text such as "10:00"; "diez" gives FORMATO_HORA_INVALIDO. A row at exactly horaFinal
	 * is included.
	 */
	private String horaInicial;
	private String horaFinal;
	private String nivel;
	/**
	 * Optional: blank " " matches every application.
	 */
	private String aplicacion;

	public Calendar getFecha() {
		return fecha;
	}

	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}

	public String getHoraInicial() {
		return horaInicial;
	}

	public void setHoraInicial(String horaInicial) {
		this.horaInicial = horaInicial;
	}

	public String getHoraFinal() {
		return horaFinal;
	}

	public void setHoraFinal(String horaFinal) {
		this.horaFinal = horaFinal;
	}

	public String getNivel() {
		return nivel;
	}

	public void setNivel(String nivel) {
		this.nivel = nivel;
	}

	public String getAplicacion() {
		return aplicacion;
	}

	public void setAplicacion(String aplicacion) {
		this.aplicacion = aplicacion;
	}
}

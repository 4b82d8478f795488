/*
 * An immutable value passed from progress notifiers to an EventListener. It says which bar to act
 * on, what to do with it, and the numbers and text that action needs.
 */
package org.um.atica.fundeweb.listener;

import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * Evento sobre una barra de progreso de la ventana de progreso.
 */
public class BarraProgresoEvent {

	/**
	 * INIT uses every field, SET_LABEL only the text, INCREMENT only the value, and VIEW_MAXIMUN
	 * none of them.
	 */
	public enum BarraProgresoEventType {
		INIT, SET_LABEL, INCREMENT, VIEW_MAXIMUN
	}

	private final ControladorVisual.BarraProgreso barra;
	private final BarraProgresoEventType tipo;
	/**
	 * The starting value for INIT and the step for INCREMENT.
	 */
	private final int valor;
	private final String texto;
	private final int minimo;
	private final int maximo;

	public BarraProgresoEvent(ControladorVisual.BarraProgreso barra, BarraProgresoEventType tipo, int valor, String texto,
			int minimo, int maximo) {
		this.barra = barra;
		this.tipo = tipo;
		this.valor = valor;
		this.texto = texto;
		this.minimo = minimo;
		this.maximo = maximo;
	}

	public ControladorVisual.BarraProgreso getBarra() {
		return barra;
	}

	public BarraProgresoEventType getTipo() {
		return tipo;
	}

	public int getValor() {
		return valor;
	}

	public String getTexto() {
		return texto;
	}

	public int getMinimo() {
		return minimo;
	}

	public int getMaximo() {
		return maximo;
	}
}

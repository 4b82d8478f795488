/*
 * Applies each progress event to the Swing bar that ControladorVisual returns for the event's bar
 * id. The static helpers build an event and hand it to a listener; the shorter overloads fill the
 * unused fields with 0 or null.
 */
package org.um.atica.fundeweb.listener;

import javax.swing.JProgressBar;

import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * Mueve las barras de progreso de ControladorVisual segun los eventos recibidos.
 */
public class BarraProgresoListener implements EventListener {

	@Override
	public void tratarEvento(BarraProgresoEvent evento) {
		JProgressBar barra = ControladorVisual.getInstance().getBarra(evento.getBarra());
		switch (evento.getTipo()) {
			case INIT:
				barra.setMinimum(evento.getMinimo());
				barra.setMaximum(evento.getMaximo());
				barra.setValue(evento.getValor());
				barra.setString(evento.getTexto());
				break;
			case SET_LABEL:
				barra.setString(evento.getTexto());
				break;
			case INCREMENT:
				// Increments go through ControladorVisual rather than the bar itself, with the
				// event value as the step.
				ControladorVisual.getInstance().incrementaBarraInstalacion(evento.getBarra(), evento.getValor());
				break;
			// VIEW_MAXIMUN is the only remaining type; it fills the bar to its current maximum.
			default:
				barra.setValue(barra.getMaximum());
		}
	}

	public static void notifyBarraProgresoEvent(EventListener listener, ControladorVisual.BarraProgreso barra,
			BarraProgresoEvent.BarraProgresoEventType tipo) {
		// For event types that need no data, such as VIEW_MAXIMUN.
		notifyBarraProgresoEvent(listener, barra, tipo, 0, null, 0, 0);
	}

	public static void notifyBarraProgresoEvent(EventListener listener, ControladorVisual.BarraProgreso barra,
			BarraProgresoEvent.BarraProgresoEventType tipo, int valor) {
		notifyBarraProgresoEvent(listener, barra, tipo, valor, null, 0, 0);
	}

	public static void notifyBarraProgresoEvent(EventListener listener, ControladorVisual.BarraProgreso barra,
			BarraProgresoEvent.BarraProgresoEventType tipo, String texto) {
		notifyBarraProgresoEvent(listener, barra, tipo, 0, texto, 0, 0);
	}

	public static void notifyBarraProgresoEvent(EventListener listener, ControladorVisual.BarraProgreso barra,
			BarraProgresoEvent.BarraProgresoEventType tipo, int valor, String texto, int minimo, int maximo) {
		// The event is handled at once on the calling thread.
		listener.tratarEvento(new BarraProgresoEvent(barra, tipo, valor, texto, minimo, maximo));
	}
}

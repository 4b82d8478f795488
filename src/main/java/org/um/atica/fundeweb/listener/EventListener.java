package org.um.atica.fundeweb.listener;

/**
 * Receptor de los eventos de las barras de progreso.
 */
public interface EventListener {

	/**
	 * Called directly by notifyBarraProgresoEvent, on the thread that raises the event.
	 */
	void tratarEvento(BarraProgresoEvent evento);
}

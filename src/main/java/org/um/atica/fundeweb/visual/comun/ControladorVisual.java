package org.um.atica.fundeweb.visual.comun;

import java.awt.GraphicsEnvironment;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.util.Constantes;

/**
 * Controla los elementos visuales que comparten las ventanas y los hilos: las barras de progreso,
 * el panel de detalle, el boton de cancelar y los mensajes al usuario.
 */
public class ControladorVisual {

	/**
	 * Barras de progreso: la total, la de operaciones y configuracion (CERO) y las parciales que
	 * toman los hilos de descarga y descompresion.
	 */
	public enum BarraProgreso {
		/**
		 * Order matters: ProgresoFundeweb uses each bar's ordinal for its label and position.
		 */
		TOTAL, CERO, UNO, DOS
	}

	private static Logger log = Logger.getLogger(ControladorVisual.class.getName());

	private static ControladorVisual instance;

	private final Map<BarraProgreso, JProgressBar> barras = new EnumMap<BarraProgreso, JProgressBar>(BarraProgreso.class);

	/**
	 * UNO and DOS are added in the constructor, so this capacity must be at least 2 or add throws.
	 * At most two threads hold a partial bar at a time.
	 */
	private final BlockingQueue<BarraProgreso> barrasParcialesLibres = new ArrayBlockingQueue<BarraProgreso>(
			Constantes.MAX_THREAD_DESCOMPRESION);

	private final JTextArea panelDetalle = new JTextArea();

	private final JButton cancelBtn = new JButton(Constantes.CANCELAR);

	private ControladorVisual() {
		for (BarraProgreso barra : BarraProgreso.values()) {
			JProgressBar progressBar = new JProgressBar();
			progressBar.setStringPainted(true);
			progressBar.setString("");
			barras.put(barra, progressBar);
		}
		barrasParcialesLibres.add(BarraProgreso.UNO);
		barrasParcialesLibres.add(BarraProgreso.DOS);
		panelDetalle.setEditable(false);
	}

	/**
	 * Synchronized lazy creation, so windows and worker threads all share one instance.
	 */
	public static synchronized ControladorVisual getInstance() {
		if (instance == null) {
			instance = new ControladorVisual();
		}
		return instance;
	}

	public JProgressBar getBarra(BarraProgreso barra) {
		return barras.get(barra);
	}

	public JProgressBar getBarraInstalacionTotal() {
		return getBarra(BarraProgreso.TOTAL);
	}

	/**
	 * Toma una barra parcial libre, esperando a que otro hilo devuelva una si no hay.
	 * @return la barra parcial
	 */
	public BarraProgreso getBarraInstalacionParcialLibre() {
		try {
			// This blocks until a bar is free. Every bar taken must be returned once with
			// setBarraInstalacionParcialLibre, or later callers wait forever.
			return barrasParcialesLibres.take();
		} catch (InterruptedException e) {
			// The interrupt flag is restored before the interrupt is turned into
			// AbortOperationException.
			Thread.currentThread().interrupt();
			throw new AbortOperationException("Interrumpido esperando una barra de progreso libre", e);
		}
	}

	/**
	 * Devuelve una barra parcial para que la use otro hilo.
	 * @param barra la barra parcial
	 */
	public void setBarraInstalacionParcialLibre(BarraProgreso barra) {
		if (barra != null) {
			// offer does not block; if the queue is already full, the bar is not added.
			barrasParcialesLibres.offer(barra);
		}
	}

	/**
	 * Synchronized so that increments from concurrent threads are not lost between getValue and
	 * setValue.
	 */
	public synchronized void incrementaBarraInstalacion(BarraProgreso barra, int incremento) {
		JProgressBar progressBar = getBarra(barra);
		progressBar.setValue(progressBar.getValue() + incremento);
	}

	public void addTextoPanelDetalle(String texto) {
		panelDetalle.append(texto);
	}

	public String getTextoPanelDetalle() {
		return panelDetalle.getText();
	}

	public JTextArea getPanelDetalle() {
		return panelDetalle;
	}

	public JButton getCancelBtn() {
		return cancelBtn;
	}

	public void mostrarMensajeDialogoError(String titulo, String mensaje) {
		log.severe(titulo + ": " + mensaje);
		mostrarMensaje(titulo, mensaje, JOptionPane.ERROR_MESSAGE);
	}

	public void mostrarMensajeDialogoWarning(String titulo, String mensaje) {
		log.warning(titulo + ": " + mensaje);
		mostrarMensaje(titulo, mensaje, JOptionPane.WARNING_MESSAGE);
	}

	public void mostrarMensajeDialogoInformacion(String titulo, String mensaje) {
		log.info(titulo + ": " + mensaje);
		mostrarMensaje(titulo, mensaje, JOptionPane.INFORMATION_MESSAGE);
	}

	private void mostrarMensaje(String titulo, String mensaje, int tipo) {
		// Sin pantalla (pruebas) el mensaje solo queda en el log.
		if (!GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(null, mensaje, titulo, tipo);
		}
	}
}

/*
 * Places the shared bars, detail text and cancel button of ControladorVisual in one window, titled
 * after the process stored in the context. ver then runs the process on a new thread. The button
 * ends the program with exit code 0 when its text equals Constantes.FINALIZAR and 1 otherwise.
 */
package org.um.atica.fundeweb.visual.comun;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.util.Proceso;
import org.um.atica.fundeweb.visual.FundeWebFrame;

/**
 * Ventana de progreso de la instalacion, actualizacion, reparacion o creacion de workspace: las
 * barras de ControladorVisual, el detalle y el boton de cancelar o finalizar.
 */
public class ProgresoFundeweb extends FundeWebFrame {

	private static Logger log = Logger.getLogger(ProgresoFundeweb.class.getName());

	private ProgresoFundeweb() {
		createFrame(449);
		final ControladorVisual controlador = ControladorVisual.getInstance();
		Proceso proceso = GlobalContextHelper.getProceso();
		// ACTUALIZACION and REPARACION get their own summary titles; any other process, or none in
		// the context, falls back to the installation summary.
		String titulo = proceso == Proceso.ACTUALIZACION ? Constantes.RESUMEN_ACTUALIZACION
				: proceso == Proceso.REPARACION ? Constantes.RESUMEN_REPARACION : Constantes.RESUMEN_INSTALACION;
		JPanel contenido = crearPanelContenido(titulo, "Espere a que termine el proceso");

		// Indexed by ordinal, so the labels must stay in the order TOTAL, CERO, UNO, DOS; a new
		// bar without a label here would throw ArrayIndexOutOfBoundsException.
		String[] etiquetas = { "Total", "Operaciones", "Parcial 1", "Parcial 2" };
		for (ControladorVisual.BarraProgreso barra : ControladorVisual.BarraProgreso.values()) {
			JLabel etiqueta = new JLabel(etiquetas[barra.ordinal()]);
			// Rows are 50 px apart: TOTAL's label sits at y 20 and its bar at 38, DOS's at 170 and
			// 188, which leaves the detail pane at 220 below them.
			etiqueta.setBounds(22, 20 + barra.ordinal() * 50, 460, 16);
			contenido.add(etiqueta);
			JProgressBar progressBar = controlador.getBarra(barra);
			progressBar.setBounds(22, 38 + barra.ordinal() * 50, 460, 22);
			contenido.add(progressBar);
		}
		final JScrollPane detalle = new JScrollPane(controlador.getPanelDetalle());
		detalle.setBounds(22, 220, 460, 120);
		// Hidden at first; the detail button toggles its visibility on each click.
		detalle.setVisible(false);
		contenido.add(detalle);

		JPanel navegacion = crearPanelNavegacion();
		JButton detalleBtn = new JButton(Constantes.VER_DETALLE);
		detalleBtn.setBounds(10, 16, 120, 23);
		detalleBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				detalle.setVisible(!detalle.isVisible());
			}
		});
		navegacion.add(detalleBtn);

		JButton cancelBtn = controlador.getCancelBtn();
		// The button is the single ControladorVisual instance, so its text is set back to CANCELAR
		// here before this window uses it.
		cancelBtn.setText(Constantes.CANCELAR);
		cancelBtn.setBounds(391, 16, 109, 23);
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The text is compared when the button is clicked, not when the listener is added,
				// so a later change of text changes the exit code.
				exit(Constantes.FINALIZAR.equals(controlador.getCancelBtn().getText()) ? 0 : 1);
			}
		});
		navegacion.add(cancelBtn);
	}

	/**
	 * Muestra la ventana de progreso y ejecuta el proceso en su propio hilo.
	 * @param proceso hilo del proceso
	 */
	public static void ver(Runnable proceso) {
		// The window is shown first, and then the process starts on its own thread outside the
		// Swing event thread.
		new ProgresoFundeweb().visible();
		new Thread(proceso).start();
	}

	@Override
	protected Logger getLog() {
		return log;
	}
}

/*
 * Lets the user pick an installation folder and shows its installed version and the newer versions
 * the server offers. cargar runs on construction and whenever the folder field fires its action.
 * It loads the installation into the context and stores the result in actualizaciones, whose three
 * states (null, empty, non-empty) drive both the labels and the Actualizar button. Updating hands
 * the list to ControladorActualizacion, closes this window and runs ThreadActualizacion inside the
 * progress window.
 */
package org.um.atica.fundeweb.visual.actualizacion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.um.atica.fundeweb.controllers.ControladorActualizacion;
import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.threads.ThreadActualizacion;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.visual.FundeWebFrame;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.ProgresoFundeweb;

/**
 * Ventana para elegir la instalacion a actualizar y ver las actualizaciones que tiene el servidor.
 */
public class SelectorActualizacionFundeweb extends FundeWebFrame {

	private static Logger log = Logger.getLogger(SelectorActualizacionFundeweb.class.getName());

	private JTextField carpetaField;

	private JLabel versionLabel;

	private JLabel actualizacionesLabel;

	/** Actualizaciones del servidor posteriores a la instalada; null si no hay instalacion */
	private List<String> actualizaciones;

	private SelectorActualizacionFundeweb(String ruta) {
		createFrame(449);
		JPanel contenido = crearPanelContenido("Actualización de FundeWeb", "Seleccione la instalación que desea actualizar");
		carpetaField = crearCampoCarpeta(contenido, "Carpeta de la instalación:", ruta, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cargar();
			}
		});
		versionLabel = new JLabel();
		versionLabel.setBounds(22, 80, 460, 16);
		contenido.add(versionLabel);
		actualizacionesLabel = new JLabel();
		actualizacionesLabel.setBounds(22, 105, 460, 60);
		contenido.add(actualizacionesLabel);
		crearNavegacionSelector("Actualizar", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actualizar();
			}
		});
		// cargar is called last because it writes to both labels, which must already exist at this
		// point.
		cargar();
	}

	private void cargar() {
		// Besides returning the list, buscarActualizaciones replaces the installation data in the
		// shared context, so each reload changes state beyond this window's fields.
		actualizaciones = buscarActualizaciones(carpetaField.getText().trim());
		versionLabel.setText(textoVersion(actualizaciones == null ? null : EntornoUtil.getNumeroVersionFicheroTXT()));
		// A folder without an installation and an up-to-date one get the same message; only
		// actualizar tells the two apart.
		actualizacionesLabel.setText(actualizaciones == null || actualizaciones.isEmpty() ? "No hay actualizaciones que instalar"
				: "Actualizaciones a instalar: " + actualizaciones);
	}

	/**
	 * Carga en el contexto la instalacion de la carpeta y busca sus actualizaciones en el servidor.
	 * @param ruta carpeta de la instalacion
	 * @return las actualizaciones posteriores a la instalada, o null si la carpeta no tiene version.txt
	 */
	public static List<String> buscarActualizaciones(String ruta) {
		if (EntornoUtil.cargarInstalacion(ruta) == null) {
			return null;
		}
		// The version, architecture, OS and fix values are read back from the context, so this
		// relies on the load above having stored them.
		return ControladorFTP.instance().obtenerVersionesAInstalar(GlobalContextHelper.getVersionPadre(),
				GlobalContextHelper.getArquitectura(), GlobalContextHelper.getSO(), GlobalContextHelper.getVersionFix());
	}

	/**
	 * A null list means no installation was found, and an empty list means there is nothing newer.
	 * Only a non-empty list starts the update.
	 */
	private void actualizar() {
		if (actualizaciones == null) {
			avisarSinVersion();
		} else if (actualizaciones.isEmpty()) {
			ControladorVisual.getInstance().mostrarMensajeDialogoInformacion("Información", "No hay actualizaciones que instalar.");
		} else {
			// The list is stored before the window closes and before the update thread is created
			// and started.
			ControladorActualizacion.getInstance().setActualizaciones(actualizaciones);
			dispose();
			ProgresoFundeweb.ver(new ThreadActualizacion(EntornoUtil.getRutaFTPPadre()));
		}
	}

	public static void ver(String ruta) {
		new SelectorActualizacionFundeweb(getRutaInstalacion(ruta)).visible();
	}

	@Override
	protected Logger getLog() {
		return log;
	}
}

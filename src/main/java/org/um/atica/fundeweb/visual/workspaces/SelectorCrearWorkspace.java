package org.um.atica.fundeweb.visual.workspaces;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.um.atica.fundeweb.threads.ThreadCrearWorkspace;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.util.StringUtil;
import org.um.atica.fundeweb.visual.FundeWebFrame;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.ProgresoFundeweb;

/**
 * Ventana para crear un workspace nuevo en una instalacion.
 */
public class SelectorCrearWorkspace extends FundeWebFrame {

	private static Logger log = Logger.getLogger(SelectorCrearWorkspace.class.getName());

	private JTextField carpetaField;

	private JLabel versionLabel;

	private JTextField nombreField;

	private String version;

	private SelectorCrearWorkspace(String ruta) {
		createFrame(449);
		JPanel contenido = crearPanelContenido("Crear Workspace", "Seleccione la instalación y el nombre del workspace nuevo");
		carpetaField = crearCampoCarpeta(contenido, "Carpeta de la instalación:", ruta, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cargar();
			}
		});
		versionLabel = new JLabel();
		versionLabel.setBounds(22, 80, 460, 16);
		contenido.add(versionLabel);
		JLabel nombreLabel = new JLabel("Nombre del workspace:");
		nombreLabel.setBounds(22, 110, 460, 16);
		contenido.add(nombreLabel);
		nombreField = new JTextField();
		nombreField.setBounds(22, 130, 400, 25);
		contenido.add(nombreField);
		crearNavegacionSelector("Crear", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				crear();
			}
		});
		// Shows the version for the starting folder. Later loads come from the folder field's
		// action.
		cargar();
	}

	private void cargar() {
		// A null version makes crear warn instead of creating anything.
		version = EntornoUtil.cargarInstalacion(carpetaField.getText().trim());
		versionLabel.setText(textoVersion(version));
	}

	/**
	 * Carpeta del workspace nuevo en la instalacion del contexto para el nombre indicado.
	 * @param nombre nombre del workspace
	 * @return workspace_ seguido del nombre sin caracteres raros ni espacios, o null (con su mensaje)
	 * si el nombre queda vacio o la carpeta ya existe
	 */
	public static String getCarpetaWorkspace(String nombre) {
		// The empty check runs on the cleaned text, so a name made only of spaces or odd
		// characters gives null.
		String limpio = StringUtil.quitarCaracteresRarosYEspacios(nombre);
		if (StringUtil.esCadenaVacia(limpio)) {
			ControladorVisual.getInstance().mostrarMensajeDialogoWarning("Atención", "Indique un nombre válido para el workspace.");
			return null;
		}
		// The folder is MODULO_WORKSPACE, an underscore and the cleaned name.
		String carpeta = Constantes.MODULO_WORKSPACE + "_" + limpio;
		// exists() also rejects a plain file with that name, not only a folder.
		if (new File(GlobalContextHelper.getRutaInstalacion(), carpeta).exists()) {
			ControladorVisual.getInstance().mostrarMensajeDialogoWarning("Atención", "Ya existe el workspace " + carpeta + ".");
			return null;
		}
		return carpeta;
	}

	private void crear() {
		// Checked first, so no name warning appears for a folder without an installation.
		if (version == null) {
			avisarSinVersion();
			return;
		}
		String carpeta = getCarpetaWorkspace(nombreField.getText());
		// Null means a warning was already shown. The window stays open for another name.
		if (carpeta != null) {
			dispose();
			ProgresoFundeweb.ver(new ThreadCrearWorkspace(EntornoUtil.getRutaFTPPadre(), carpeta));
		}
	}

	/**
	 * Muestra la ventana.
	 * @param ruta carpeta de la instalacion; null para la de por defecto
	 */
	public static void ver(String ruta) {
		new SelectorCrearWorkspace(getRutaInstalacion(ruta)).visible();
	}

	@Override
	protected Logger getLog() {
		return log;
	}
}

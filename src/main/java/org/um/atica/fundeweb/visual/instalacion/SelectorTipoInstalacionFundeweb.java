/*
 * Collects the FUNDEWEB_HOME folder, a parent version the server lists for this architecture and
 * OS, and whether to create a desktop shortcut. instalar checks the folder and writes OS,
 * architecture, both home paths and the parent version into the shared context. It then hands the
 * shortcut choice to ControladorInstalacion, closes the window and starts ThreadInstalacion in the
 * progress window on the parent FTP path plus "/0".
 */
package org.um.atica.fundeweb.visual.instalacion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.um.atica.fundeweb.controllers.ControladorInstalacion;
import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.threads.ThreadInstalacion;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.util.StringUtil;
import org.um.atica.fundeweb.visual.FundeWebFrame;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.ProgresoFundeweb;

/**
 * Ventana para elegir la carpeta FUNDEWEB_HOME y la version a instalar desde el servidor.
 */
public class SelectorTipoInstalacionFundeweb extends FundeWebFrame {

	private static Logger log = Logger.getLogger(SelectorTipoInstalacionFundeweb.class.getName());

	private JTextField carpetaField;

	private JComboBox<String> versionCombo;

	private JCheckBox accesoDirectoCheck;

	private SelectorTipoInstalacionFundeweb() {
		createFrame(449);
		JPanel contenido = crearPanelContenido("Instalación de FundeWeb",
				"Seleccione la carpeta FUNDEWEB_HOME y la versión que desea instalar");

		// Prefilled from the environment; the null listener means editing the folder triggers no
		// reload.
		carpetaField = crearCampoCarpeta(contenido, "Carpeta de instalación (FUNDEWEB_HOME):", EntornoUtil.getFundeWebHomeEnv(), null);

		JLabel versionLabel = new JLabel("Versión de FundeWeb:");
		versionLabel.setBounds(22, 80, 400, 16);
		contenido.add(versionLabel);
		// The server is queried once, while the window is built, and the combo is not refreshed
		// afterwards.
		versionCombo = new JComboBox<String>(ControladorFTP.instance()
				.obtenerInstalacionesPadre(EntornoUtil.getArquitectura(), EntornoUtil.getSO()).toArray(new String[0]));
		versionCombo.setBounds(22, 100, 150, 25);
		contenido.add(versionCombo);

		accesoDirectoCheck = new JCheckBox("Crear acceso directo en el escritorio", true);
		accesoDirectoCheck.setBounds(22, 140, 400, 25);
		contenido.add(accesoDirectoCheck);

		crearNavegacionSelector("Instalar", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				instalar();
			}
		});
	}

	private void instalar() {
		String carpeta = carpetaField.getText().trim();
		// An empty folder only shows a warning; the window stays open and nothing is stored.
		if (StringUtil.esCadenaVacia(carpeta)) {
			ControladorVisual.getInstance().mostrarMensajeDialogoWarning("Atención", "Indique la carpeta de instalación.");
			return;
		}
		// Sin la barra final, como la deja EntornoUtil.cargarEntornoFundeWeb
		if (carpeta.endsWith(File.separator)) {
			// Removes a single trailing separator: on Windows C:\fw\ becomes C:\fw, but C:\fw\\
			// still ends in one separator.
			carpeta = carpeta.substring(0, carpeta.length() - 1);
		}
		// The whole context is filled before the installer thread is created.
		GlobalContextHelper.putSO(EntornoUtil.getSO());
		GlobalContextHelper.putArquitectura(EntornoUtil.getArquitectura());
		GlobalContextHelper.putFundeWebHome(carpeta);
		// The home and the user home are both set to the same chosen folder.
		GlobalContextHelper.putFundeWebUserHome(carpeta);
		// With an empty server list getSelectedItem returns null, which removes VERSION_PADRE from
		// the context instead of storing it.
		GlobalContextHelper.putVersionPadre((String) versionCombo.getSelectedItem());
		ControladorInstalacion.getInstance().setCreaAD(accesoDirectoCheck.isSelected());
		// This window is closed before the progress window opens and the installation thread
		// starts.
		dispose();
		ProgresoFundeweb.ver(new ThreadInstalacion(EntornoUtil.getRutaFTPPadre() + "/0"));
	}

	public static void ver() {
		new SelectorTipoInstalacionFundeweb().visible();
	}

	@Override
	protected Logger getLog() {
		return log;
	}
}

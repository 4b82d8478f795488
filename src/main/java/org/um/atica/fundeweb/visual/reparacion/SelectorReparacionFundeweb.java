/*
 * A Swing window that loads the installation in a chosen folder, shows its version and lists its
 * repairable modules as check boxes, then hands the ticked ones to a ThreadReparacion shown
 * through ProgresoFundeweb. ver builds the window, and the constructor ends with cargar. The
 * folder field's action runs cargar again, and the button runs reparar. cargar rebuilds the shared
 * fields version and modulosCheck, and reparar reads them, so reparar acts on the last folder that
 * was loaded. getModulosInstalados takes the installation path from GlobalContextHelper, not from
 * the field, and cargar calls it only after EntornoUtil.cargarInstalacion.
 */
package org.um.atica.fundeweb.visual.reparacion;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.um.atica.fundeweb.threads.ThreadReparacion;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.visual.FundeWebFrame;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.ProgresoFundeweb;

/**
 * Ventana para elegir la instalacion y los modulos que se reparan.
 */
public class SelectorReparacionFundeweb extends FundeWebFrame {

	private static Logger log = Logger.getLogger(SelectorReparacionFundeweb.class.getName());

	/**
	 * Folder names that are tested in this order, so they give the order of the first check boxes;
	 * the server entries come after them.
	 */
	private static final String[] MODULOS = { Constantes.MODULO_DOMINIOS, Constantes.MODULO_ECLIPSE, Constantes.MODULO_JAVA,
			Constantes.MODULO_MAVEN_REPOSITORY, Constantes.MODULO_UTILIDADES, Constantes.MODULO_WORKSPACE };

	private JTextField carpetaField;

	private JLabel versionLabel;

	private JPanel modulosPanel;

	/**
	 * Holds the same check boxes as modulosPanel; cargar rebuilds both together and reparar reads
	 * only this list.
	 */
	private final List<JCheckBox> modulosCheck = new ArrayList<JCheckBox>();

	/** Modulos marcados al abrir la ventana */
	private final List<String> modulosMarcados;

	/**
	 * Null means no installation was loaded from the current folder; reparar then warns instead of
	 * repairing.
	 */
	private String version;

	private SelectorReparacionFundeweb(String ruta, List<String> modulosMarcados) {
		// A null list becomes empty so that modulosMarcados.contains in cargar never fails;
		// nothing starts ticked.
		this.modulosMarcados = modulosMarcados == null ? new ArrayList<String>() : modulosMarcados;
		createFrame(449);
		JPanel contenido = crearPanelContenido("Reparación de FundeWeb", "Seleccione la instalación y los módulos a reparar");
		carpetaField = crearCampoCarpeta(contenido, "Carpeta de la instalación:", ruta, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cargar();
			}
		});
		versionLabel = new JLabel();
		versionLabel.setBounds(22, 80, 460, 16);
		contenido.add(versionLabel);
		modulosPanel = new JPanel(new GridLayout(0, 2));
		modulosPanel.setBounds(22, 105, 460, 200);
		contenido.add(modulosPanel);
		crearNavegacionSelector("Reparar", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				reparar();
			}
		});
		// Loads the initial folder so that the window opens already showing its version and
		// modules.
		cargar();
	}

	private void cargar() {
		version = EntornoUtil.cargarInstalacion(carpetaField.getText().trim());
		versionLabel.setText(textoVersion(version));
		// Clearing both the panel and the list stops check boxes from a previous folder being sent
		// to reparar.
		modulosPanel.removeAll();
		modulosCheck.clear();
		if (version != null) {
			for (String modulo : getModulosInstalados()) {
				// Takes the text after '#'; when there is no '#', indexOf gives -1 and
				// substring(0) returns the whole id. For example, "eclipse" gives "eclipse", which
				// equals the id, so the folder name is the label. "X#7" gives "7", which is
				// labelled with EntornoUtil.getServerName("7").
				String servidor = modulo.substring(modulo.indexOf('#') + 1);
				JCheckBox check = new JCheckBox(modulo.equals(servidor) ? modulo : EntornoUtil.getServerName(servidor),
						modulosMarcados.contains(modulo));
				// The full module id is kept as the action command, so reparar sends ids, not the
				// display labels.
				check.setActionCommand(modulo);
				modulosCheck.add(check);
				modulosPanel.add(check);
			}
		}
		// Components were removed and added on a panel that may already be visible, so the layout
		// and painting must be refreshed.
		modulosPanel.revalidate();
		modulosPanel.repaint();
	}

	/**
	 * Modulos que tiene la instalacion del contexto: las carpetas de los modulos y cada servidor
	 * como servidores#id.
	 * @return modulos instalados
	 */
	public static List<String> getModulosInstalados() {
		List<String> modulos = new ArrayList<String>();
		for (String modulo : MODULOS) {
			if (new File(GlobalContextHelper.getRutaInstalacion(), modulo).isDirectory()) {
				modulos.add(modulo);
			}
		}
		// Servers are added from EntornoUtil.getServidores without the directory test applied to
		// MODULOS.
		for (String servidor : EntornoUtil.getServidores()) {
			modulos.add(Constantes.MODULO_SERVIDORES + "#" + servidor);
		}
		return modulos;
	}

	private void reparar() {
		List<String> modulos = new ArrayList<String>();
		for (JCheckBox check : modulosCheck) {
			if (check.isSelected()) {
				modulos.add(check.getActionCommand());
			}
		}
		// The missing version is checked before the empty selection, so a folder with no
		// installation always gives avisarSinVersion.
		if (version == null) {
			avisarSinVersion();
		} else if (modulos.isEmpty()) {
			ControladorVisual.getInstance().mostrarMensajeDialogoWarning("Atención", "Seleccione algún módulo a reparar.");
		} else {
			// The selector closes before the progress window opens with the repair thread.
			dispose();
			ProgresoFundeweb.ver(new ThreadReparacion(EntornoUtil.getRutaFTPPadre(), modulos));
		}
	}

	/**
	 * Muestra la ventana.
	 * @param ruta carpeta de la instalacion; null para la de por defecto
	 * @param modulos modulos marcados al abrir; puede ser null
	 */
	public static void ver(String ruta, List<String> modulos) {
		new SelectorReparacionFundeweb(getRutaInstalacion(ruta), modulos).visible();
	}

	@Override
	protected Logger getLog() {
		return log;
	}
}

/*
 * Builds the installer's main window, with sections for installation, update, repair and new
 * workspaces. Each section's button disposes the window, records the chosen process in
 * GlobalContextHelper and opens that process's selector. The static ver methods check the
 * prerequisites first and end the JVM with -1 if one fails. They then build the window, clear the
 * shared context, optionally store an installation folder in it, and either show the window or
 * click the update or repair button straight away. The constructor loads the logging configuration
 * and renames the user's .ssh folder to .ssh.save. It is renamed back by restoreUserSshFolder when
 * exit is called.
 */
package org.um.atica.fundeweb.visual;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.vfs2.FileObject;
import org.um.atica.fundeweb.controllers.ControladorInstalacion;
import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.threads.ThreadDescargaFichero;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.util.Proceso;
import org.um.atica.fundeweb.visual.actualizacion.SelectorActualizacionFundeweb;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.instalacion.SelectorTipoInstalacionFundeweb;
import org.um.atica.fundeweb.visual.reparacion.SelectorReparacionFundeweb;
import org.um.atica.fundeweb.visual.workspaces.SelectorCrearWorkspace;

/**
 * Clase con la ventana principal de la aplicación,
 */
public class MainFrameFundeWeb extends FundeWebFrame {

		/**
		 * Logger
		 * */
		private static Logger log = Logger.getLogger(MainFrameFundeWeb.class.getName());

		/**
		 * Boton para seleccionar el radioboton del tipo de instalacion desde
		 * el servidor
		 */
		private JRadioButton radioInstalServ;
		/**
		 * Boton para seleccionar el radioboton del tipo de instalacion local
		 */
		private JRadioButton radioInstalLocal;
		/**
		 * Accion del boton de actualizacion
		 */
		private JButton btnActualizacion;

		/**
		 * Kept as a field so that ver can trigger repair through doClick without showing the
		 * window; btnActualizacion is kept for the same reason.
		 */
		private JButton btnReparar;
		

		
		/**
		 * MAIN shows the window, while UPDATE and REPAIR click the matching button on a window
		 * that is never made visible.
		 */
		public enum WindowFordwardType {MAIN,UPDATE,REPAIR};
		
		
		/**
		 * Instances are created by ver, which runs the prerequisite checks before this constructor
		 * renames the .ssh folder. A failed check therefore exits before anything has been
		 * renamed.
		 */
		protected MainFrameFundeWeb() {
			initialize();
		}
		
		/**
		 * Loads log.properties from the classpath into the global LogManager. Any failure,
		 * including a missing resource, is only logged, and the stream is closed in finally
		 * whether or not the load worked.
		 */
		private void configureLog() {
			InputStream ip = null;
			try {
				ip = getClass().getClassLoader().getResource("log.properties").openStream();
				LogManager.getLogManager().readConfiguration(ip);
			} catch (Exception eLog) {
				log.severe(eLog.getMessage());
			} 
			finally{
					try{
						if (ip != null) {
							ip.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				
			}
		}
		
		/**
		 * Moves the user's .ssh folder aside as .ssh.save for the session. The parent's exit
		 * renames it back, so leaving through exit restores it.
		 */
		private void preventSshProblem() {
			String sshFolderPath = EntornoUtil.getUserProfile() + File.separatorChar + ".ssh";
			if(FicherosUtil.isDirectory(sshFolderPath)) {
				FicherosUtil.renombrarDirectorio(sshFolderPath, ".ssh.save");
			}
		}
		
		/**
		 * Inicializar la ventana.
		 */
		private void initialize() {
			// Logging is configured first so that messages from the later steps use it.
			configureLog();
			preventSshProblem();
			// 449 matches the height of the banner panel that createFrame places at x 0 to 142,
			// which is why every panel here starts at x 142.
			createFrame(449);
			JPanel centro = new JPanel();
			centro.setBounds(142, 0, 510, 402);
			centro.setAlignmentY(JComponent.TOP_ALIGNMENT);
			centro.setBorder(new MatteBorder(0, 2, 0, 0, new Color(128, 128, 128)));
			// With a null layout, each child must get explicit bounds or it will not be visible.
			centro.setLayout(null);
			frame.getContentPane().add(centro);
		
			JPanel instruccionesPanel = new JPanel();
			instruccionesPanel.setBorder(new MatteBorder(0, 2, 2, 0, new Color(128, 128, 128)));
			instruccionesPanel.setBounds(0, 0, 520, 49);
			instruccionesPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			instruccionesPanel.setBackground(Color.WHITE);
			instruccionesPanel.setLayout(null);
			centro.add(instruccionesPanel);
			
			JLabel instaladorLabel = new JLabel("Centro de Desarrollo - Organización Ejemplo");
			instaladorLabel.setBounds(6, 6, 227, 16);
			instaladorLabel.setFont(new Font("Arial", Font.BOLD, 13));
			instruccionesPanel.add(instaladorLabel);
			
			JLabel lblBienvenidoAlInstalador = new JLabel("Bienvenido al instalador FundeWeb 2.1 seleccione el tipo de instalación que desea realizar");
			lblBienvenidoAlInstalador.setFont(new Font("SansSerif", Font.PLAIN, 10));
			lblBienvenidoAlInstalador.setBounds(6, 28, 505, 15);
			instruccionesPanel.add(lblBienvenidoAlInstalador);
			
			JLabel lblContacto = new JLabel("Contacto: soporte@fundeweb.example");
			lblContacto.setBounds(367, 8, 140, 15);
			instruccionesPanel.add(lblContacto);
			
			JPanel contenidoPanel = new JPanel();
			contenidoPanel.setBorder(new MatteBorder(0, 2, 2, 0, new Color(128, 128, 128)));
			contenidoPanel.setBounds(0, 48, 520, 354);
			centro.add(contenidoPanel);
			contenidoPanel.setLayout(null);
			
			JPanel panelInstalacion = new JPanel();
			panelInstalacion.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Instalación", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panelInstalacion.setBounds(22, 12, 474, 71);
			contenidoPanel.add(panelInstalacion);
			panelInstalacion.setLayout(null);
			
			radioInstalServ = new JRadioButton("<html>Descargar desde el servidor</html>");
			radioInstalServ.setSelected(true);
			radioInstalServ.setBounds(8, 19, 208, 32);
			panelInstalacion.add(radioInstalServ);
			
			JButton btnInstalacion = new JButton("Iniciar instalación");
			btnInstalacion.setFont(new Font("Tahoma", Font.BOLD, 12));
			btnInstalacion.setBounds(311, 13, 151, 45);
			panelInstalacion.add(btnInstalacion);
			btnInstalacion.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Clears values left by an earlier flow before the install selector starts
					// from scratch.
					GlobalContextHelper.clear();
					GlobalContextHelper.putProceso(Proceso.INSTALACION);
					dispose();
					SelectorTipoInstalacionFundeweb.ver();
				}
			});
			btnInstalacion.setIcon(null);
			btnInstalacion.setSelectedIcon(null);
			
			JPanel panelActualizacion = new JPanel();
			panelActualizacion.setBorder(new TitledBorder(null, "Actualización", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panelActualizacion.setBounds(22, 96, 474, 71);
			contenidoPanel.add(panelActualizacion);
			panelActualizacion.setLayout(null);
			
			JLabel labelActualizacion = new JLabel("<html>Actualizar a partir de una instalación existente </html>");
			labelActualizacion.setBounds(21, 14, 294, 45);
			panelActualizacion.add(labelActualizacion);
			
			btnActualizacion = new JButton("Iniciar actualización");
			btnActualizacion.setFont(new Font("Tahoma", Font.BOLD, 12));
			btnActualizacion.setBounds(311, 13, 151, 45);
			panelActualizacion.add(btnActualizacion);
			btnActualizacion.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Unlike install, this does not clear the context. A folder stored by
					// ver(fordward, directory) therefore reaches the update selector through
					// getRutaInstalacion.
					dispose();
					GlobalContextHelper.putProceso(Proceso.ACTUALIZACION);
					ControladorInstalacion.getInstance().setInstalacionLocal(false);
					SelectorActualizacionFundeweb.ver(GlobalContextHelper.getRutaInstalacion());
				}
			});
			JPanel navegacionPanel = new JPanel();
			navegacionPanel.setBounds(142, 399, 510, 50);
			frame.getContentPane().add(navegacionPanel);
			navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));
			navegacionPanel.setLayout(null);
			
			JButton cancelBtn = new JButton(Constantes.SALIR);
			cancelBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// exit restores the .ssh folder before the JVM ends with status 1.
					MainFrameFundeWeb.this.exit(1);
				}
			});
			cancelBtn.setBounds(411, 16, 89, 23);
			navegacionPanel.add(cancelBtn);
			
			
			// Makes the radio buttons mutually exclusive, with the server option preselected
			// above.
			ButtonGroup group = new ButtonGroup();
			group.add(radioInstalServ);
			group.add(radioInstalLocal);
			
			JPanel panelReparacion = new JPanel();
			panelReparacion.setBorder(new TitledBorder(null, "Reparación", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panelReparacion.setBounds(22, 180, 474, 71);
			contenidoPanel.add(panelReparacion);
			panelReparacion.setLayout(null);
			
			JLabel lblRepara = new JLabel("Repara la instalación existente");
			lblRepara.setBounds(23, 29, 270, 14);
			panelReparacion.add(lblRepara);
			
			btnReparar = new JButton("Reparar instalación");
			btnReparar.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					dispose();
					GlobalContextHelper.putProceso(Proceso.REPARACION);
					// Like update, this reads the folder from the context; it may be null when ver
					// got no directory.
					SelectorReparacionFundeweb.ver(GlobalContextHelper.getRutaInstalacion(), null);
				}
			});
			btnReparar.setFont(new Font("Tahoma", Font.BOLD, 12));
			btnReparar.setBounds(311, 13, 151, 45);
			btnReparar.setEnabled(true);
			panelReparacion.add(btnReparar);
			
			JPanel panelWorkspace = new JPanel();
			panelWorkspace.setLayout(null);
			panelWorkspace.setBorder(new TitledBorder(null, "Workspaces", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panelWorkspace.setBounds(22, 270, 474, 71);
			contenidoPanel.add(panelWorkspace);
			
			JLabel lblCrearNuevosWorkspaces = new JLabel("Crear nuevos Workspaces");
			lblCrearNuevosWorkspaces.setBounds(23, 29, 270, 14);
			panelWorkspace.add(lblCrearNuevosWorkspaces);
			
			JButton btnCrearWorkspace = new JButton("Crear Workspace");
			btnCrearWorkspace.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					dispose();
					// The workspace flow starts from an empty context, like install.
					GlobalContextHelper.clear();
					GlobalContextHelper.putProceso(Proceso.CREAR_WORKSPACE);
					SelectorCrearWorkspace.ver(null);
				}
			});
			btnCrearWorkspace.setFont(new Font("Tahoma", Font.BOLD, 12));
			btnCrearWorkspace.setEnabled(true);
			btnCrearWorkspace.setBounds(311, 13, 151, 45);
			panelWorkspace.add(btnCrearWorkspace);
		}
		
		public JRadioButton getRadioInstalServ() {
			return radioInstalServ;
		}

		public void setRadioInstalServ(JRadioButton radioInstalServ) {
			this.radioInstalServ = radioInstalServ;
		}

		public JRadioButton getRadioInstalLocal() {
			return radioInstalLocal;
		}

		public void setRadioInstalLocal(JRadioButton radioInstalLocal) {
			this.radioInstalLocal = radioInstalLocal;
		}

		public JButton getBtnActualizacion() {
			return btnActualizacion;
		}


		public JButton getBtnReparar() {
			return btnReparar;
		}


		public static void ver() {
			ver(WindowFordwardType.MAIN);
		}

		
		public static void ver(WindowFordwardType fordward) {
			ver(fordward,null);
		}
		
		/**
		 * The context is cleared after the window is built and before the directory is stored, so
		 * the directory is still there for the doClick handlers. doClick runs the listener at
		 * once, which disposes the window before it is ever shown.
		 */
		public static void ver(WindowFordwardType fordward, String directory) {
			if (!checkPrerequisites()) {
				System.exit(-1);
			}
			MainFrameFundeWeb window = new MainFrameFundeWeb();
			GlobalContextHelper.clear();
			if(directory!=null) {
				GlobalContextHelper.putRutaInstalacion(directory);
			}
			switch(fordward) {
			case UPDATE:
				window.getBtnActualizacion().doClick();
				break;
			case REPAIR: 
				window.getBtnReparar().doClick();
				break;
			default: 
				GlobalContextHelper.putProceso(Proceso.INICIO);
				window.visible();
				break;
			}
		}
		
		/**
		 * Returns the first line of the downloaded version file. On any error it shows a dialog
		 * and returns "2.0.17", which equals the value checkNuevaVersion compares against, so a
		 * read failure counts as no new version.
		 */
		private static String leerFicheroVersionFtp(String filePath) {
			log.info("Obtener version de [" + filePath + "]");
			InputStream is = null;
			BufferedReader br = null;
			try {
				is = new FileInputStream(filePath);
				if(is!=null) {
					br = new BufferedReader(new InputStreamReader(is));
					return br.readLine();
				}
			} catch (Exception e) {
				log.log(Level.SEVERE, "Error al leer el fichero de version del instalador en el FTP", e);
				ControladorVisual.getInstance().mostrarMensajeDialogoError(
						"Error", "Error al leer el fichero de version del instalador en el FTP, razon: " + e.getMessage());
			} finally {
				try { is.close();} catch(Exception e) {}
				try { br.close();} catch(Exception e) {}
			}
			return "2.0.17";
		}
		
		/**
		 * Fetches "version-instalador.txt" from the FTP root, deletes any stale copy in the temp
		 * folder, and downloads it on a single-thread executor. After the wait, the version is
		 * read only if the list holds exactly one path. Otherwise the result stays "2.0.17".
		 */
		private static String obtenerVersionFtp() {
			String rutaFTP = "";
			List<String> ficheros = new ArrayList<String>(1);
			String version = "2.0.17";
			try {
				FileObject fichero = ControladorFTP.instance().obtenerFichero(rutaFTP, "version-instalador.txt");
				ExecutorService executor = Executors.newFixedThreadPool(1);
				FicherosUtil.borrarFicheroDirectorio(System.getProperty("java.io.tmpdir") + File.separatorChar + fichero.getName().getBaseName());
				Runnable hilo 
					= new ThreadDescargaFichero(fichero, rutaFTP, System.getProperty("java.io.tmpdir"), ficheros, false);
				executor.execute(hilo);
				executor.shutdown();
				// Repeats one-minute waits with no limit, so the caller blocks until the download
				// task ends.
				while(!executor.awaitTermination(1, TimeUnit.MINUTES)) { }
				if (ficheros.size() == 1) {
					version = leerFicheroVersionFtp(ficheros.get(0));
				}
			} catch (Throwable t) {
				log.severe(
						"No se ha podido descargar el fichero de version del instalador en el FTP, razon: "
						+ t.getMessage());
				ControladorVisual.getInstance().mostrarMensajeDialogoError(
						"Error", "No se ha podido descargar el fichero de version del instalador en el FTP, razon: " + t.getMessage());
				return version;
			} finally {
				// Runs on both paths, so the temporary download is removed and the list emptied
				// whether or not the read worked.
				if (ficheros.size() > 0) {
					File fichero = new File(ficheros.get(0));
					if (fichero.exists()) {
						fichero.delete();
					}
				}
				ficheros.clear();
			}
			return version;
		}
		
		/**
		 * Returns true when the FTP version differs from "2.0.17"; for example, "2.0.18" gives
		 * true and stops start-up. An unexpected error is reported and treated as no new version.
		 */
		private static boolean checkNuevaVersion() {
			try {
				return !Objects.equals("2.0.17", obtenerVersionFtp());
			} catch (Throwable th) {
				log.severe(
						"No se ha podido comprobar si hay nueva versión del instalador de FundeWeb, razon: "
						+ th.getMessage());
				ControladorVisual.getInstance().mostrarMensajeDialogoError(
						"Error", "No se ha podido comprobar si hay nueva versión del instalador de FundeWeb, razon: " + th.getMessage());
			}
			return false;
		}
		
		
		/**
		 * Función que comprueba de que el sistema cumpla todos los
		 * requerimientos para instalar
		 */
		private static boolean checkPrerequisites() {
			// Comprobar el JAX-B del sistema y mostrar error en caso de error o no disponibilidad
			try {
				// Only loads the class to test that JAXB is available; a ClassNotFoundException
				// lands in the catch below.
				Class.forName("javax.xml.bind.JAXBContext");
			} catch (Exception e) {
				log.log(Level.SEVERE, "No se puede utilizar el instalador. Causa: ", e);
				ControladorVisual.getInstance().mostrarMensajeDialogoError("Problema", "No se puede continuar si la API JAXB no esta disponible.");
				return false;
			}
			
			// Compares the exact specification string, so only a "1.7" runtime is rejected here.
			if ("1.7".equals(System.getProperty("java.specification.version"))) {
				ControladorVisual.getInstance().mostrarMensajeDialogoError("Problema", "Java 7 no esta soportado.");
				return false;
			}
			// A newer installer on the FTP server also fails the check, so ver exits instead of
			// opening the window.
			if (checkNuevaVersion()) {
				ControladorVisual.getInstance().mostrarMensajeDialogoWarning(
						"Atención", "Hay una nueva version del Instalador de FundeWeb, por favor, descarguela de:\n\n"
						+ "https://descargas.example/ftp/Fundeweb/instalaciones/FdwInstalador-latest.jar");
				return false;
			}
			return true;
		}
		
	/**
	 * Gives the parent the static logger, which createFrame uses when setting the look and feel
	 * fails.
	 */
	protected Logger getLog() {
		return log;
	}
}

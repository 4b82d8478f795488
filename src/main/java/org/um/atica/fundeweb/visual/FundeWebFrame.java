package org.um.atica.fundeweb.visual;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.MatteBorder;

import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * Clase padre con la funcionalidad necesaria para crear la ventana principal de FundeWeb.
 *
 */
public abstract class FundeWebFrame {

	/**
	 * Ventana visual principal.
	 */
	protected JFrame frame;
	protected JPanel banner;

	/**
	 * Carga la carpeta escrita en el campo de carpeta si no es la ultima cargada; null sin campo de carpeta.
	 */
	private ActionListener cargarCarpetaEscrita;

	/**
	 * Obtener ventana principal de instalación.
	 * @return JFrame
	 */
	public JFrame getFrame() {
		return frame;
	}

	/**
	 * Establecer ventana principal de instalación.
	 * @param frame JFrame
	 */
	public void setFrame(JFrame frame) {
		this.frame = frame;
	}


	public JPanel getBanner() {
		return banner;
	}


	public void setBanner(JPanel banner) {
		this.banner = banner;
	}


	/**
	 * Crear la ventana principal de instalación.
	 */
	protected void createFrame(final int bannerHeight) {
		frame = new JFrame();
		frame.setResizable(false);
	    // Closing is handled by the listener below, so the window stays open unless the user
	    // confirms leaving.
	    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	    frame.addWindowListener(
	            new WindowAdapter() {
	                @Override
	                public void windowClosing(WindowEvent windowEvent) {
	                    if (JOptionPane.showConfirmDialog(frame,
	                			"¿Estas seguro que deseas salir de la aplicación?",
	                			"Salir de la aplicación",
	                			JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
	                    	// Exits through exit so the saved .ssh folder is restored before the
	                    	// JVM stops.
	                    	exit(1);
	                    }
	                }
	        });
		frame.setBounds(100, 100, 670, 498);
		frame.setTitle(Constantes.TITULO_INSTALADOR);
		// Null layout: every child is placed with absolute bounds, and the sizes below assume the
		// fixed 670x498 frame.
		frame.getContentPane().setLayout(null);

		// Loads the icon from the classpath root; the resource must be packaged with the
		// application.
		frame.setIconImage(new ImageIcon(getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		
        try {
            // A failure to set Nimbus is only logged, and the default look and feel stays in
            // place.
            UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
        }catch (Exception e) {
            getLog().severe(e.getMessage());
        }
        JPanel panel_1 = new JPanel();
		panel_1.setBounds(0, 0, 142, 449);
		frame.getContentPane().add(panel_1);

		FlowLayout fl_panel_1 = (FlowLayout) panel_1.getLayout();
		fl_panel_1.setAlignment(FlowLayout.LEFT);
		fl_panel_1.setAlignOnBaseline(true);
		fl_panel_1.setHgap(0);
		fl_panel_1.setVgap(0);
		panel_1.setBorder(null);
        banner = panel_1;
        JLabel picLabel = new JLabel();
        picLabel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("banner.png")));

        panel_1.add(picLabel);

		
        // The banner width stays at 142 from its bounds; bannerHeight only limits the maximum
        // size.
        panel_1.setMaximumSize( new Dimension(150, bannerHeight));
        
	}

	/**
	 * Crea la cabecera y el panel de contenido de la ventana, a la derecha del banner.
	 * @param titulo titulo de la cabecera
	 * @param instrucciones instrucciones bajo el titulo
	 * @return panel de contenido, con layout nulo
	 */
	protected JPanel crearPanelContenido(String titulo, String instrucciones) {
		JPanel centro = new JPanel();
		centro.setBounds(142, 0, 510, 402);
		centro.setBorder(new MatteBorder(0, 2, 0, 0, new Color(128, 128, 128)));
		centro.setLayout(null);
		frame.getContentPane().add(centro);

		JPanel instruccionesPanel = new JPanel();
		instruccionesPanel.setBorder(new MatteBorder(0, 2, 2, 0, new Color(128, 128, 128)));
		instruccionesPanel.setBounds(0, 0, 520, 49);
		instruccionesPanel.setBackground(Color.WHITE);
		instruccionesPanel.setLayout(null);
		centro.add(instruccionesPanel);

		JLabel tituloLabel = new JLabel(titulo);
		tituloLabel.setBounds(6, 6, 300, 16);
		tituloLabel.setFont(new Font("Arial", Font.BOLD, 13));
		instruccionesPanel.add(tituloLabel);

		JLabel instruccionesLabel = new JLabel(instrucciones);
		instruccionesLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
		instruccionesLabel.setBounds(6, 28, 505, 15);
		instruccionesPanel.add(instruccionesLabel);

		JLabel contactoLabel = new JLabel(Constantes.CONTACTO);
		contactoLabel.setFont(new Font("SansSerif", Font.PLAIN, 10));
		contactoLabel.setBounds(310, 8, 200, 15);
		instruccionesPanel.add(contactoLabel);

		JPanel contenidoPanel = new JPanel();
		contenidoPanel.setBorder(new MatteBorder(0, 2, 2, 0, new Color(128, 128, 128)));
		contenidoPanel.setBounds(0, 48, 520, 354);
		contenidoPanel.setLayout(null);
		centro.add(contenidoPanel);
		return contenidoPanel;
	}

	/**
	 * Crea el panel de navegacion bajo el contenido.
	 * @return panel de navegacion, con layout nulo
	 */
	protected JPanel crearPanelNavegacion() {
		JPanel navegacionPanel = new JPanel();
		navegacionPanel.setBounds(142, 399, 510, 50);
		navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));
		navegacionPanel.setLayout(null);
		frame.getContentPane().add(navegacionPanel);
		return navegacionPanel;
	}

	/**
	 * Crea en el contenido el campo de una carpeta, con su etiqueta y el boton que abre el selector.
	 * @param contenido panel de contenido
	 * @param etiqueta texto de la etiqueta
	 * @param carpeta valor inicial
	 * @param alCambiar accion al elegir la carpeta o pulsar intro en el campo, y al dejar el campo o pulsar el
	 * boton de la accion con otra carpeta escrita que la ultima cargada; puede ser null
	 * @return el campo de texto
	 */
	protected JTextField crearCampoCarpeta(JPanel contenido, String etiqueta, String carpeta, final ActionListener alCambiar) {
		JLabel carpetaLabel = new JLabel(etiqueta);
		carpetaLabel.setBounds(22, 20, 400, 16);
		contenido.add(carpetaLabel);
		final JTextField campo = new JTextField(carpeta);
		campo.setBounds(22, 40, 400, 25);
		contenido.add(campo);
		final String[] cargada = { carpeta };
		final ActionListener cargar = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cargada[0] = campo.getText();
				if (alCambiar != null) {
					alCambiar.actionPerformed(e);
				}
			}
		};
		cargarCarpetaEscrita = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!campo.getText().equals(cargada[0])) {
					cargar.actionPerformed(e);
				}
			}
		};
		JButton carpetaBtn = new JButton("...");
		carpetaBtn.setBounds(430, 40, 50, 25);
		carpetaBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = createFileChooser();
				fc.setCurrentDirectory(new File(campo.getText()));
				if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
					campo.setText(fc.getSelectedFile().getAbsolutePath());
					cargar.actionPerformed(e);
				}
			}
		});
		contenido.add(carpetaBtn);
		campo.addActionListener(cargar);
		campo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				cargarCarpetaEscrita.actionPerformed(new ActionEvent(campo, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		return campo;
	}

	/**
	 * Crea la navegacion de un selector: "Volver" a la ventana principal y el boton de la accion.
	 * @param accion texto del boton de la accion
	 * @param alAceptar accion del boton
	 */
	protected void crearNavegacionSelector(String accion, final ActionListener alAceptar) {
		JPanel navegacion = crearPanelNavegacion();
		JButton volverBtn = new JButton(Constantes.VOLVER);
		volverBtn.setBounds(292, 16, 89, 23);
		volverBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
				MainFrameFundeWeb.ver();
			}
		});
		navegacion.add(volverBtn);
		JButton aceptarBtn = new JButton(accion);
		aceptarBtn.setBounds(391, 16, 109, 23);
		aceptarBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// El boton puede pulsarse antes de que el campo de carpeta pierda el foco
				if (cargarCarpetaEscrita != null) {
					cargarCarpetaEscrita.actionPerformed(e);
				}
				alAceptar.actionPerformed(e);
			}
		});
		navegacion.add(aceptarBtn);
	}

	/**
	 * Carpeta de la instalacion: la indicada o, si no hay, la de por defecto de FUNDEWEB_HOME.
	 * @param ruta carpeta indicada, puede ser null
	 * @return carpeta de la instalacion
	 */
	protected static String getRutaInstalacion(String ruta) {
		if (ruta != null) {
			return ruta;
		}
		EntornoUtil.cargarEntornoFundeWeb();
		return EntornoUtil.getDefaultPathFundeWeb();
	}

	/**
	 * Texto que muestra la version de la instalacion elegida.
	 * @param version version de su version.txt; null si no lo tiene
	 * @return el texto
	 */
	protected static String textoVersion(String version) {
		return Constantes.VERSION_ACTUAL + " " + (version == null ? "sin fichero " + Constantes.FICHERO_VERSION : version);
	}

	/**
	 * Avisa de que la carpeta elegida no es una instalacion: no tiene version.txt.
	 */
	protected static void avisarSinVersion() {
		ControladorVisual.getInstance().mostrarMensajeDialogoWarning("Atención",
				"La carpeta indicada no tiene el fichero " + Constantes.FICHERO_VERSION + " de una instalación.");
	}

	public JFileChooser createFileChooser() {
	 	JFileChooser fc = new JFileChooser();
	    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    fc.setAcceptAllFileFilterUsed(false);
	    fc.setApproveButtonText("Seleccionar");
	    return fc;
	}
	/**
	 * Poner visibilidad de la ventana
	 * @param value boolean
	 */
	protected void setVisible(boolean value) {
		frame.setVisible(value);
	}

	/**
	 * Poner la ventana visible.
	 */
	public void visible() {
		setVisible(true);
	}

	/**
	 * Ocultar la ventana.
	 */
	public void hide() {
		setVisible(false);
	}

	/**
	 * Liberar el frame.
	 */
	public void dispose() {
		frame.dispose();
	}

	/**
	 * Salir de la aplicación
	 * @param code int
	 */
	protected void exit(int code)  {
		// Restores the .ssh folder before System.exit, since no code runs after it.
		restoreUserSshFolder();
		System.exit(code);
	}
	
	/**
	 * Reverses the rename done at startup: .ssh.save goes back to .ssh, and only when it exists.
	 */
	public void restoreUserSshFolder() {
		String sshSaveFolderPath = EntornoUtil.getUserProfile() + File.separatorChar + ".ssh.save";
		if(FicherosUtil.isDirectory(sshSaveFolderPath)) {
			FicherosUtil.renombrarDirectorio(sshSaveFolderPath, ".ssh");
		}
	}

	/**
	 * Obtener logger.
	 * @return Logger
	 */
	protected abstract Logger getLog();
}

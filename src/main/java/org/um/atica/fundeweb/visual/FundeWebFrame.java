package org.um.atica.fundeweb.visual;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.FicherosUtil;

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
		frame.setTitle("Instalador FundeWeb v2.0.17");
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

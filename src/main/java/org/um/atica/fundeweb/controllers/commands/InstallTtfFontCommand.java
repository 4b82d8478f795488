package org.um.atica.fundeweb.controllers.commands;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.commands.CommandFactory;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.util.ParametersUtils;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.xml.ficherocomandos.InstallTtfType;

/**
 * Comando para instalar una fuente TTF en el sistema.
 */
public class InstallTtfFontCommand extends Command {

	private static Logger log = Logger.getLogger(InstallTtfFontCommand.class.getName());
	
	/** Propiedades del comando para instalar una fuente TTF. */
	private InstallTtfType installTtfProperty;
	
	/** Ruta del directorio donde se encuentra instalado el paquete FundeWeb */
	private String rutaFundeWebHome;
	
	/** Manejador de eventos de la barra de progreso de la ventana principal */
	private EventListener eventListener;
	
	/**
	 * Constructor.
	 * @param installTtfProperty propiedades para el comando de instalar fuentes
	 * @param rutaFundeWebHome ruta del directorio donde se encuentra instalado el paquete FundeWeb
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public InstallTtfFontCommand(InstallTtfType installTtfProperty, String rutaFundeWebHome, 
			             EventListener eventListener) {
		this.installTtfProperty = installTtfProperty;
		this.rutaFundeWebHome = rutaFundeWebHome;
		this.eventListener = eventListener;
	}
	
	
	/** 
	 * {@inheritDoc}
	 *  
	 *  @see org.um.atica.fundeweb.commands.Command#run()
	 */
	public boolean run() {
		
		// The indicator is set only for the path expression parse and cleared right after. If the
		// parse throws, the clear below is not reached.
		GlobalContextHelper.putUsernameIndicator( installTtfProperty.getPath() );
		// The parsed path is relative to the FundeWeb home, so home "C:\fw" and path "fonts\a.ttf"
		// give "C:\fw\fonts\a.ttf".
		String filePath = rutaFundeWebHome + File.separatorChar + 
		ParametersUtils.parameterExpressionParser(installTtfProperty.getPath());
		GlobalContextHelper.removeUsernameIndicator();	

		// Resets the progress bar to zero and shows the font name and full path before the install
		// starts.
		BarraProgresoListener.notifyBarraProgresoEvent(this.eventListener,
				ControladorVisual.BarraProgreso.CERO, 
				BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, "Operación: instalar fuente TTF [" +
				this.installTtfProperty.getName() + ", " + filePath +
				"] en el sistema.");  
		
		log.log(Level.INFO, "Instalar fuente TTF [" + 
				this.installTtfProperty.getName() + ", " + filePath +
		"] en el sistema.");
        	
		// The command returns the install result; the overwrite flag is passed through unchanged.
		return CommandFactory.getInstance().installTtfFont(filePath, 
									this.installTtfProperty.getName(), 
									this.installTtfProperty.isOverwrite()).execute();
	}
}

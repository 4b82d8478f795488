/*
 * Runs one of two actions from the command properties. The firewall action launches the firewall
 * script, found under the scripts folder of the base path, with cscript on Windows. Any other
 * action shows the installation changelog in an information dialog. In both branches the wait flag
 * decides whether run blocks until the process or the dialog finishes.
 */
package org.um.atica.fundeweb.controllers.commands;

import java.io.File;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.util.Os;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.xml.ficherocomandos.ExecuteActionsType;
import org.um.atica.fundeweb.xml.ficherocomandos.ExecuteType;

/**
 * Comando para ejecutar una acción: el script del cortafuegos (Windows) o mostrar el changelog.
 */
public class ExecuteCommand extends Command {

	private ExecuteType execute;
	private String rutaBase;
	private EventListener eventListener;

	/**
	 * Constructor.
	 * @param execute propiedades del comando
	 * @param rutaBase directorio sobre el que se resuelven las rutas
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public ExecuteCommand(ExecuteType execute, String rutaBase, EventListener eventListener) {
		this.execute = execute;
		this.rutaBase = rutaBase;
		this.eventListener = eventListener;
	}

	public boolean run() {
		ComandosUtil.informar(eventListener, "ejecutar la acción [" + execute.getAction().value() + "]");
		// On a system other than Windows, the firewall action is reported and counted as done, not
		// as a failure.
		if (ExecuteActionsType.FIREWALL == execute.getAction()) {
			if (!Os.isWindows()) {
				ComandosUtil.informar(eventListener, "La configuración del cortafuegos no aplica en " + Os.OS_NAME);
				return true;
			}
			String script = rutaBase + File.separatorChar + Constantes.DIRECTORIO_SCRIPTS + File.separatorChar
					+ Constantes.FICHERO_FIREWALL;
			ComandosUtil.exigir(new File(script).exists(), "No existe " + script);
			try {
				// inheritIO sends the script's output to this process's console. Without the wait
				// flag, the script keeps running after run returns.
				Process proceso = new ProcessBuilder("cscript", "//nologo", script).inheritIO().start();
				if (execute.isWait()) {
					proceso.waitFor();
				}
			} catch (Exception e) {
				// Any failure to launch or wait, including an interrupted wait, becomes an
				// AbortOperationException that carries the cause.
				throw new AbortOperationException("No se ha podido ejecutar " + script + ": " + e, e);
			}
		} else {
			// The changelog is read from the installation path, not from rutaBase.
			final String cambios = ComandosUtil.leer(
					new File(GlobalContextHelper.getRutaInstalacion(), Constantes.CHANGELOG_TXT_FILE));
			Runnable mostrar = new Runnable() {
				public void run() {
					ControladorVisual.getInstance().mostrarMensajeDialogoInformacion("Cambios de la versión", cambios);
				}
			};
			if (execute.isWait()) {
				mostrar.run();
			} else {
				// Without the wait flag the dialog is shown from a new thread, so run returns at
				// once.
				new Thread(mostrar).start();
			}
		}
		// Both branches report success; failures surface as exceptions.
		return true;
	}
}

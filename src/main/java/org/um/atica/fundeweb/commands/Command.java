package org.um.atica.fundeweb.commands;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * Accion que realiza el instalador sobre el sistema.
 */
public abstract class Command {

	private static Logger log = Logger.getLogger(Command.class.getName());

	/**
	 * Realiza la accion.
	 * @return true si se ha realizado
	 */
	public abstract boolean run();

	/**
	 * Ejecuta el comando; un error se informa y da false.
	 * @return true si se ha realizado
	 */
	public boolean execute() {
		try {
			// Unchecked exceptions from run, including AbortOperationException from the operation
			// commands, end here. Callers only ever see false, so a loop over commands keeps
			// going.
			return run();
		} catch (Exception e) {
			log.log(Level.SEVERE, "Error ejecutando " + getClass().getSimpleName(), e);
			ControladorVisual.getInstance().addTextoPanelDetalle(
					"Error ejecutando " + getClass().getSimpleName() + ": " + e.getMessage() + "\n");
			return false;
		}
	}
}

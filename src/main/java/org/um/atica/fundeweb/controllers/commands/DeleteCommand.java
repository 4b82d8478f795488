package org.um.atica.fundeweb.controllers.commands;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.xml.ficherocomandos.DeleteType;

/**
 * Comando para borrar un fichero o directorio; con recreate deja el directorio vacío.
 */
public class DeleteCommand extends Command {

	private DeleteType delete;
	private String rutaBase;
	private EventListener eventListener;

	/**
	 * Constructor.
	 * @param delete propiedades del comando
	 * @param rutaBase directorio sobre el que se resuelven las rutas
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public DeleteCommand(DeleteType delete, String rutaBase, EventListener eventListener) {
		this.delete = delete;
		this.rutaBase = rutaBase;
		this.eventListener = eventListener;
	}

	public boolean run() {
		String ruta = ComandosUtil.ruta(rutaBase, delete.getPath());
		ComandosUtil.informar(eventListener, "borrar [" + ruta + "]" + (delete.isRecreate() ? " y crear el directorio vacío" : ""));
		// A missing path aborts as an error instead of being skipped.
		ComandosUtil.exigir(FicherosUtil.exists(ruta), "No existe " + ruta);
		ComandosUtil.exigir(FicherosUtil.borrarFicheroDirectorio(ruta), "No se ha podido borrar " + ruta);
		if (delete.isRecreate()) {
			// With recreate the result is an empty directory, even if the path was a file.
			ComandosUtil.exigir(FicherosUtil.crearDirectorio(ruta), "No se ha podido crear " + ruta);
		}
		return true;
	}
}

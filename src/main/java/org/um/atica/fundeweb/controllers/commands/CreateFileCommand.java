package org.um.atica.fundeweb.controllers.commands;

import java.io.File;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.xml.ficherocomandos.CreateFileType;

/**
 * Comando para crear un fichero vacío o un directorio.
 */
public class CreateFileCommand extends Command {

	private CreateFileType createFile;
	private String rutaBase;
	private EventListener eventListener;

	/**
	 * Constructor.
	 * @param createFile propiedades del comando
	 * @param rutaBase directorio sobre el que se resuelven las rutas
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public CreateFileCommand(CreateFileType createFile, String rutaBase, EventListener eventListener) {
		this.createFile = createFile;
		this.rutaBase = rutaBase;
		this.eventListener = eventListener;
	}

	public boolean run() {
		File fichero = new File(ComandosUtil.ruta(rutaBase, createFile.getPath()));
		ComandosUtil.informar(eventListener, "crear el " + (createFile.isDirectory() ? "directorio" : "fichero") + " [" + fichero + "]");
		if (fichero.exists()) {
			// An existing path without force is skipped and reported as not done.
			if (!createFile.isForce()) {
				return ComandosUtil.omitir("Ya existe " + fichero);
			}
			// With force the existing path is deleted first, even a directory that is about to be
			// replaced by a file.
			ComandosUtil.exigir(FicherosUtil.borrarFicheroDirectorio(fichero.getPath()), "No se ha podido borrar " + fichero);
		}
		if (createFile.isDirectory()) {
			ComandosUtil.exigir(FicherosUtil.crearDirectorio(fichero.getPath()), "No se ha podido crear " + fichero);
		} else {
			// The parent directory must already exist; writing empty content creates the file.
			ComandosUtil.escribir(fichero, "");
		}
		return true;
	}
}

package org.um.atica.fundeweb.controllers.commands;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.xml.ficherocomandos.RenameType;

/**
 * Comando para renombrar (mover) un fichero o directorio.
 */
public class RenameCommand extends Command {

	private RenameType rename;
	private String rutaBase;
	private EventListener eventListener;

	/**
	 * Constructor.
	 * @param rename propiedades del comando
	 * @param rutaBase directorio sobre el que se resuelven las rutas
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public RenameCommand(RenameType rename, String rutaBase, EventListener eventListener) {
		this.rename = rename;
		this.rutaBase = rutaBase;
		this.eventListener = eventListener;
	}

	/**
	 * Both paths resolve against rutaBase.
	 */
	public boolean run() {
		String origen = ComandosUtil.ruta(rutaBase, rename.getPath());
		String destino = ComandosUtil.ruta(rutaBase, rename.getNewPath());
		ComandosUtil.informar(eventListener, "renombrar [" + origen + "] a [" + destino + "]");
		try {
			// Without copy options the move fails when the destination already exists. That
			// IOException, like any other, aborts the operation.
			Files.move(Paths.get(origen), Paths.get(destino));
		} catch (IOException e) {
			throw new AbortOperationException("No se ha podido renombrar " + origen + ": " + e, e);
		}
		return true;
	}
}

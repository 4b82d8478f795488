package org.um.atica.fundeweb.controllers.commands;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.xml.ficherocomandos.CreateLinkType;

/**
 * Comando para crear en target-path un enlace simbólico a source-path.
 */
public class CreateLinkCommand extends Command {

	private CreateLinkType createLink;
	private String rutaBase;
	private EventListener eventListener;

	/**
	 * Constructor.
	 * @param createLink propiedades del comando
	 * @param rutaBase directorio sobre el que se resuelven las rutas
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public CreateLinkCommand(CreateLinkType createLink, String rutaBase, EventListener eventListener) {
		this.createLink = createLink;
		this.rutaBase = rutaBase;
		this.eventListener = eventListener;
	}

	public boolean run() {
		// target-path is where the link is made; source-path is what it points to, stored as a
		// full path under the base.
		Path enlace = Paths.get(ComandosUtil.ruta(rutaBase, createLink.getTargetPath()));
		Path destino = Paths.get(ComandosUtil.ruta(rutaBase, createLink.getSourcePath()));
		ComandosUtil.informar(eventListener, "crear el enlace [" + enlace + "] a [" + destino + "]");
		// The source must exist. createSymbolicLink also fails if the link path already exists,
		// and that failure aborts too.
		ComandosUtil.exigir(Files.exists(destino), "No existe " + destino);
		try {
			Files.createSymbolicLink(enlace, destino);
		} catch (IOException e) {
			throw new AbortOperationException("No se ha podido crear el enlace " + enlace + ": " + e, e);
		}
		return true;
	}
}

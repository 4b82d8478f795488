package org.um.atica.fundeweb.controllers.commands;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.xml.ficherocomandos.RemovePropertyOfFileType;

/**
 * Comando para quitar una propiedad clave=valor de un fichero; el resto de líneas no cambia.
 */
public class RemovePropertyOfFileCommand extends Command {

	private RemovePropertyOfFileType remove;
	private String rutaBase;
	private EventListener eventListener;

	/**
	 * Constructor.
	 * @param remove propiedades del comando
	 * @param rutaBase directorio sobre el que se resuelven las rutas
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public RemovePropertyOfFileCommand(RemovePropertyOfFileType remove, String rutaBase, EventListener eventListener) {
		this.remove = remove;
		this.rutaBase = rutaBase;
		this.eventListener = eventListener;
	}

	/**
	 * The file is rewritten only when the property was found and the ignore text is absent.
	 */
	public boolean run() {
		File fichero = new File(ComandosUtil.ruta(rutaBase, remove.getPath()));
		String propiedad = remove.getProperty();
		ComandosUtil.informar(eventListener, "quitar la propiedad [" + propiedad + "] de [" + fichero + "]");
		String contenido = ComandosUtil.leer(fichero);
		if (ComandosUtil.contiene(contenido, remove.getIgnoreIfContains(), remove.getIgnoreIfContainsText())) {
			return ComandosUtil.omitir("No se quita la propiedad " + propiedad + " de " + fichero + ": contiene el texto a ignorar");
		}
		// The detected line separator is reused to join the lines again, so the file keeps its
		// line endings.
		String salto = ComandosUtil.salto(contenido);
		List<String> lineas = ComandosUtil.lineas(contenido, salto);
		boolean existe = false;
		// Every line holding the property is removed, not just the first.
		for (Iterator<String> it = lineas.iterator(); it.hasNext();) {
			if (ComandosUtil.esPropiedad(it.next(), propiedad)) {
				it.remove();
				existe = true;
			}
		}
		if (!existe) {
			return ComandosUtil.omitir("No existe la propiedad " + propiedad + " en " + fichero);
		}
		ComandosUtil.escribir(fichero, String.join(salto, lineas));
		return true;
	}
}

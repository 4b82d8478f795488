package org.um.atica.fundeweb.controllers.commands;

import java.io.File;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.xml.ficherocomandos.AppendToFileType;
import org.um.atica.fundeweb.xml.ficherocomandos.PositionType;

/**
 * Comando para añadir un texto al principio o al final de un fichero.
 */
public class AppendToFileCommand extends Command {

	private AppendToFileType append;
	private String rutaBase;
	private EventListener eventListener;

	/**
	 * Constructor.
	 * @param append propiedades del comando
	 * @param rutaBase directorio sobre el que se resuelven las rutas
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public AppendToFileCommand(AppendToFileType append, String rutaBase, EventListener eventListener) {
		this.append = append;
		this.rutaBase = rutaBase;
		this.eventListener = eventListener;
	}

	public boolean run() {
		File fichero = new File(ComandosUtil.ruta(rutaBase, append.getPath()));
		boolean alPrincipio = PositionType.START == append.getPosition();
		ComandosUtil.informar(eventListener, "añadir texto al " + (alPrincipio ? "principio" : "final") + " de [" + fichero + "]");
		// A missing file aborts the operation unless createFileIfNotExist is set.
		ComandosUtil.exigir(fichero.exists() || append.isCreateFileIfNotExist(), "No existe " + fichero);
		// A file that does not exist yet is treated as empty, so the ignore checks find nothing
		// and the text is always written.
		String contenido = fichero.exists() ? ComandosUtil.leer(fichero) : "";
		if (ComandosUtil.contiene(contenido, append.getIgnoreIfContains(), append.getIgnoreIfContainsText())) {
			return ComandosUtil.omitir("No se añade el texto a " + fichero + ": contiene el texto a ignorar");
		}
		// The data is joined with no line break added. For example, "b" at the start of "a\n"
		// gives "ba\n".
		ComandosUtil.escribir(fichero, alPrincipio ? append.getData() + contenido : contenido + append.getData());
		return true;
	}
}

package org.um.atica.fundeweb.controllers.commands;

import java.io.File;
import java.util.List;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.xml.ficherocomandos.PositionType;
import org.um.atica.fundeweb.xml.ficherocomandos.ReplacePropertyOfFileType;

/**
 * Comando para dar valor a una propiedad clave=valor de un fichero; el resto de líneas no cambia.
 */
public class ReplacePropertyOfFileCommand extends Command {

	private ReplacePropertyOfFileType replace;
	private String rutaBase;
	private EventListener eventListener;

	/**
	 * Constructor.
	 * @param replace propiedades del comando
	 * @param rutaBase directorio sobre el que se resuelven las rutas
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public ReplacePropertyOfFileCommand(ReplacePropertyOfFileType replace, String rutaBase, EventListener eventListener) {
		this.replace = replace;
		this.rutaBase = rutaBase;
		this.eventListener = eventListener;
	}

	public boolean run() {
		File fichero = new File(ComandosUtil.ruta(rutaBase, replace.getPath()));
		String propiedad = replace.getProperty();
		ComandosUtil.informar(eventListener, "dar el valor [" + replace.getValue() + "] a la propiedad [" + propiedad + "] de ["
				+ fichero + "]");
		// A missing file is allowed only with createFileIfNotExist; it then starts from empty
		// content.
		ComandosUtil.exigir(fichero.exists() || replace.isCreateFileIfNotExist(), "No existe " + fichero);
		String contenido = fichero.exists() ? ComandosUtil.leer(fichero) : "";
		if (ComandosUtil.contiene(contenido, replace.getIgnoreIfContains(), replace.getIgnoreIfContainsText())) {
			return ComandosUtil.omitir("No se cambia la propiedad " + propiedad + " de " + fichero + ": contiene el texto a ignorar");
		}
		String salto = ComandosUtil.salto(contenido);
		List<String> lineas = ComandosUtil.lineas(contenido, salto);
		// Written as key=value with no spaces. Every matching line is replaced whole by this text.
		String nueva = propiedad + "=" + replace.getValue();
		boolean existe = false;
		for (int i = 0; i < lineas.size(); i++) {
			if (ComandosUtil.esPropiedad(lineas.get(i), propiedad)) {
				lineas.set(i, nueva);
				existe = true;
			}
		}
		if (!existe) {
			if (!replace.isCreatePropertyIfNotExist()) {
				return ComandosUtil.omitir("No existe la propiedad " + propiedad + " en " + fichero);
			}
			// Al final va antes de la línea vacía que deja el último salto de línea.
			int ultima = lineas.size() - 1;
			// Example: "a=1\nb=2\n" gives ["a=1", "b=2", ""]. ultima is 2 and that line is empty,
			// so the new line goes at 2 and the trailing newline is kept. START never reads the
			// last line.
			int posicion = PositionType.START == replace.getCreatePosition() ? 0
					: lineas.get(ultima).isEmpty() ? ultima : ultima + 1;
			lineas.add(posicion, nueva);
		}
		ComandosUtil.escribir(fichero, String.join(salto, lineas));
		return true;
	}
}

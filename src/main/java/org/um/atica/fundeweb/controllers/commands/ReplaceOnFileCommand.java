package org.um.atica.fundeweb.controllers.commands;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.util.StringUtil;
import org.um.atica.fundeweb.xml.ficherocomandos.MatchesType;
import org.um.atica.fundeweb.xml.ficherocomandos.ReplaceOnFileType;
import org.um.atica.fundeweb.xml.ficherocomandos.TextOrRegexpType;

/**
 * Comando para sustituir un texto o expresión regular en un fichero.
 */
public class ReplaceOnFileCommand extends Command {

	private ReplaceOnFileType replace;
	private String rutaBase;
	private EventListener eventListener;

	/**
	 * Constructor.
	 * @param replace propiedades del comando
	 * @param rutaBase directorio sobre el que se resuelven las rutas
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public ReplaceOnFileCommand(ReplaceOnFileType replace, String rutaBase, EventListener eventListener) {
		this.replace = replace;
		this.rutaBase = rutaBase;
		this.eventListener = eventListener;
	}

	public boolean run() {
		File fichero = new File(ComandosUtil.ruta(rutaBase, replace.getFile()));
		TextOrRegexpType search = replace.getSearch();
		ComandosUtil.informar(eventListener, "sustituir [" + search.getValue() + "] en [" + fichero + "]");
		String contenido = ComandosUtil.leer(fichero);
		if (ComandosUtil.contiene(contenido, replace.getIgnoreIfContains(), replace.getIgnoreIfContainsText())) {
			return ComandosUtil.omitir("Se omite la sustitución en " + fichero + ": contiene el texto a ignorar");
		}
		// Un texto literal se busca y se sustituye tal cual.
		String regexp = search.isRegexp() ? search.getValue() : Pattern.quote(search.getValue());
		// For a regular expression the replacement may use group references such as $1. A literal
		// replacement is quoted so that $ and \ stay as written.
		String sustituto = search.isRegexp() ? replace.getReplace() : Matcher.quoteReplacement(replace.getReplace());
		// At least one match is required. With none the command aborts and the file is left
		// untouched.
		ComandosUtil.exigir(Pattern.compile(regexp).matcher(contenido).find(),
				"No se encuentra [" + search.getValue() + "] en " + fichero);
		// Any value other than FIRST or LAST replaces every match.
		if (MatchesType.FIRST == replace.getMatches()) {
			contenido = StringUtil.replaceFirst(contenido, regexp, sustituto);
		} else if (MatchesType.LAST == replace.getMatches()) {
			contenido = StringUtil.replaceLast(contenido, regexp, sustituto);
		} else {
			contenido = StringUtil.replaceAll(contenido, regexp, sustituto);
		}
		ComandosUtil.escribir(fichero, contenido);
		return true;
	}
}

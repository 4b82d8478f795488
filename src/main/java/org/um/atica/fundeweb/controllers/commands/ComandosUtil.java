package org.um.atica.fundeweb.controllers.commands;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.util.ParametersUtils;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.xml.ficherocomandos.TextOrRegexpType;

/**
 * Utilidades comunes de los comandos del fichero de operaciones.
 */
final class ComandosUtil {

	private static Logger log = Logger.getLogger(ComandosUtil.class.getName());

	private ComandosUtil() {
	}

	/** Resuelve los parámetros de la ruta y la une al directorio base. */
	static String ruta(String base, String ruta) {
		// The username indicator is set only while this path is parsed, then removed.
		GlobalContextHelper.putUsernameIndicator(ruta);
		// The resolved path is always appended to base after a separator, even if it looks
		// absolute.
		String resuelta = base + File.separatorChar + ParametersUtils.parameterExpressionParser(ruta);
		GlobalContextHelper.removeUsernameIndicator();
		return resuelta;
	}

	/** Muestra la operación en curso en la barra CERO y en el log. */
	static void informar(EventListener eventListener, String operacion) {
		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO,
				BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, "Operación: " + operacion);
		log.info(operacion);
	}

	/** Informa de que la operación no se realiza; devuelve false. */
	static boolean omitir(String motivo) {
		log.info(motivo);
		ControladorVisual.getInstance().addTextoPanelDetalle(motivo + "\n");
		// false marks the operation as not done without counting it as an error.
		return false;
	}

	/** Aborta la operación con el mensaje si no se cumple la condición. */
	static void exigir(boolean condicion, String mensaje) {
		if (!condicion) {
			// This exception is thrown without being declared, so Command.execute catches it,
			// reports it and returns false.
			throw new AbortOperationException(mensaje);
		}
	}

	static String leer(File fichero) {
		try {
			return new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AbortOperationException("No se ha podido leer " + fichero + ": " + e, e);
		}
	}

	static void escribir(File fichero, String contenido) {
		try {
			Files.write(fichero.toPath(), contenido.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new AbortOperationException("No se ha podido escribir " + fichero + ": " + e, e);
		}
	}

	/** Indica si el contenido tiene el texto ignorar o alguno de los textos o expresiones de ignorarTextos. */
	static boolean contiene(String contenido, String ignorar, List<TextOrRegexpType> ignorarTextos) {
		// A null ignorar is skipped, but ignorarTextos must not be null.
		if (ignorar != null && contenido.contains(ignorar)) {
			return true;
		}
		for (TextOrRegexpType texto : ignorarTextos) {
			// Each regexp is compiled on every call. find matches anywhere in the content, not the
			// whole text.
			if (texto.isRegexp() ? Pattern.compile(texto.getValue()).matcher(contenido).find()
					: contenido.contains(texto.getValue())) {
				return true;
			}
		}
		return false;
	}

	/** Salto de línea del contenido: \r\n si lo usa, si no \n. */
	static String salto(String contenido) {
		// Content with mixed endings is treated as \r\n if any \r\n is present.
		return contenido.contains("\r\n") ? "\r\n" : "\n";
	}

	/** Líneas del contenido; si acaba en salto de línea la última está vacía. */
	static List<String> lineas(String contenido, String salto) {
		// The -1 limit keeps trailing empty strings, so "a\nb\n" gives [a, b, ""] and joining
		// restores the final break. The copy makes the list modifiable.
		return new ArrayList<String>(Arrays.asList(contenido.split(Pattern.quote(salto), -1)));
	}

	/** Indica si la línea es clave=valor con la clave propiedad. */
	static boolean esPropiedad(String linea, String propiedad) {
		int igual = linea.indexOf('=');
		// igual > 0 rejects lines that start with '='. The key is trimmed and the value may
		// contain '=', so " clave = v=1" matches "clave".
		return igual > 0 && linea.substring(0, igual).trim().equals(propiedad);
	}
}

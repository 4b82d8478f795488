package org.um.atica.fundeweb.util;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resuelve los parametros ${NOMBRE} escritos en las rutas de los comandos.
 */
public class ParametersUtils {

	private static Logger log = Logger.getLogger(ParametersUtils.class.getName());
	private static final Pattern PARAMETRO = Pattern.compile("\\$\\{([^}]+)\\}");

	/**
	 * Sustituye cada ${NOMBRE} por el valor NOMBRE del contexto, de las propiedades del sistema o de
	 * las variables de entorno, en ese orden; un parametro desconocido se deja como esta.
	 * @param expresion expresion con parametros
	 * @return la expresion resuelta
	 */
	public static String parameterExpressionParser(String expresion) {
		Matcher m = PARAMETRO.matcher(expresion);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String nombre = m.group(1);
			Object valor = GlobalContextHelper.get(nombre);
			if (valor == null) {
				// A system property takes precedence, and the environment variable is only its
				// default.
				valor = System.getProperty(nombre, System.getenv(nombre));
			}
			if (valor == null) {
				log.warning("Parametro desconocido " + m.group() + " en " + GlobalContextHelper.get("USERNAME_INDICATOR"));
				// An unknown parameter is left as its literal ${NOMBRE} text.
				valor = m.group();
			}
			// quoteReplacement makes $ or \ in the value literal instead of a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(valor.toString()));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}

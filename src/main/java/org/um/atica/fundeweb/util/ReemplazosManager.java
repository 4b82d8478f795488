package org.um.atica.fundeweb.util;

/**
 * Reemplazos @NOMBRE@ que se aplican a los ficheros configurables, ademas de las rutas.
 */
public class ReemplazosManager {

	public static enum ReemplazosEnum {
		USER_PROFILE, USER_DOMAIN, NUMERO_VERSION
	}

	/**
	 * Obtiene el valor de un reemplazo.
	 * @param reemplazo reemplazo
	 * @return el valor, cadena vacia si no se conoce
	 */
	public static String getReemplazo(ReemplazosEnum reemplazo) {
		String valor;
		switch (reemplazo) {
			case USER_PROFILE:
				valor = EntornoUtil.getUserProfile();
				break;
			case USER_DOMAIN:
				valor = EntornoUtil.getUserDomain();
				break;
			// NUMERO_VERSION, and any constant added later, fall here and get the version number.
			default:
				valor = EntornoUtil.getNumeroVersion();
		}
		// null becomes an empty string, so a replacement never writes "null".
		return valor == null ? "" : valor;
	}
}

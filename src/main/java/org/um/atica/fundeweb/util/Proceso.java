package org.um.atica.fundeweb.util;

/**
 * Proceso que esta realizando el instalador.
 */
public enum Proceso {
	/**
	 * Kept in GlobalContextHelper; ProgresoFundeweb chooses its title from it.
	 */
	INICIO, INSTALACION, ACTUALIZACION, REPARACION, CREAR_WORKSPACE
}

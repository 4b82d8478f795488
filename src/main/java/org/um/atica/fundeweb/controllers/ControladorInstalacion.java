package org.um.atica.fundeweb.controllers;

import org.um.atica.fundeweb.util.EntornoUtil;

/**
 * Opciones y estado de la instalacion en curso.
 */
public class ControladorInstalacion {

	private static ControladorInstalacion instance;

	private boolean instalacionLocal = false;

	/** Crear el acceso directo en el escritorio */
	private boolean creaAD = true;

	/** Se han cambiado las variables de entorno: el usuario debe volver a iniciar sesion */
	private boolean reinicio = false;

	private ControladorInstalacion() {
	}

	public static synchronized ControladorInstalacion getInstance() {
		if (instance == null) {
			instance = new ControladorInstalacion();
		}
		return instance;
	}

	/**
	 * Crea las variables de entorno de FundeWeb.
	 * @param ruta FUNDEWEB_HOME
	 * @param versionPadre version padre que se instala
	 */
	public void crearVariablesEntorno(String ruta, String versionPadre) {
		// crearVariablesEntorno is evaluated first, so it always runs. Once any call reports a
		// change, reinicio stays true.
		reinicio = EntornoUtil.crearVariablesEntorno(ruta, versionPadre) || reinicio;
	}

	public void setInstalacionLocal(boolean instalacionLocal) {
		this.instalacionLocal = instalacionLocal;
	}

	public boolean isCreaAD() {
		return creaAD;
	}

	public void setCreaAD(boolean creaAD) {
		this.creaAD = creaAD;
	}

	public boolean isReinicio() {
		return reinicio;
	}
}

package org.um.atica.fundeweb.visual.reparacion;

import org.apache.commons.vfs2.FileObject;

/**
 * Fichero del servidor que se descarga para reparar una instalacion.
 */
public class FicheroReparacion {

	/** Ruta del servidor en la que esta el fichero */
	private final String ruta;

	/**
	 * Server file to download; getNombreFichero reads its name, so it must not be null.
	 */
	private final FileObject fichero;

	public FicheroReparacion(String ruta, FileObject fichero) {
		this.ruta = ruta;
		this.fichero = fichero;
	}

	public String getRuta() {
		return ruta;
	}

	public FileObject getFichero() {
		return fichero;
	}

	/**
	 * Only the last segment of the file name, without the folders in ruta.
	 */
	public String getNombreFichero() {
		return fichero.getName().getBaseName();
	}
}

package org.um.atica.fundeweb.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Utilidades para el manejo de ficheros y directorios locales.
 */
public class FicherosUtil {

	public static boolean isDirectory(String ruta) {
		return isDirectory(Paths.get(ruta));
	}

	public static boolean isDirectory(Path ruta) {
		return Files.isDirectory(ruta);
	}

	public static boolean exists(String ruta) {
		return new File(ruta).exists();
	}

	/**
	 * Renombra un fichero o directorio dentro de su mismo directorio padre.
	 * @param ruta ruta del directorio
	 * @param nuevoNombre nuevo nombre, sin ruta
	 * @return true si se ha renombrado
	 */
	public static boolean renombrarDirectorio(String ruta, String nuevoNombre) {
		File origen = new File(ruta);
		return origen.renameTo(new File(origen.getParentFile(), nuevoNombre));
	}

	/**
	 * Borra un fichero, o un directorio con todo su contenido.
	 * @param ruta ruta del fichero o directorio
	 * @return true si ya no existe
	 */
	public static boolean borrarFicheroDirectorio(String ruta) {
		File fichero = new File(ruta);
		// Symbolic links are not followed, so only the link itself is deleted and its target's
		// contents are left alone.
		File[] hijos = Files.isSymbolicLink(fichero.toPath()) ? null : fichero.listFiles();
		if (hijos != null) {
			for (File hijo : hijos) {
				borrarFicheroDirectorio(hijo.getPath());
			}
		}
		// This also returns true if the path never existed. If a child can't be deleted, the
		// directory delete fails and this returns false.
		return fichero.delete() || !fichero.exists();
	}

	public static boolean crearDirectorio(String ruta) {
		File directorio = new File(ruta);
		// mkdirs returns false when the directory already exists, which counts as success here.
		return directorio.mkdirs() || directorio.isDirectory();
	}
}

/*
 * Selects the files that a release download needs: regular files named FundeWeb-*.zip, plus the
 * operations file. A lookup failure is rethrown wrapped in FileSystemRuntimeException.
 */
package org.apache.commons.vfs2.filter;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.exception.FileSystemRuntimeException;
import org.um.atica.fundeweb.util.Constantes;

/**
 * Acepta los ficheros de una version que descarga una instalacion o actualizacion:
 * FundeWeb-*.zip y operaciones.xml.
 */
public class InstallationFilesFileFilter implements SFTPFileFilter {

	public static final SFTPFileFilter INSTALLATION_FILES = new InstallationFilesFileFilter();

	@Override
	public boolean accept(FileObject file) {
		try {
			String nombre = file.getName().getBaseName();
			// Only the operations file name is compared ignoring case. For example, FundeWeb-1.zip
			// matches but fundeweb-1.zip does not, and a folder never matches whatever its name.
			return file.getType() == FileType.FILE
					&& ((nombre.startsWith("FundeWeb-") && nombre.endsWith(".zip")) || nombre.equalsIgnoreCase(Constantes.FICHERO_OPERACIONES));
		} catch (FileSystemException e) {
			throw new FileSystemRuntimeException(e);
		}
	}
}

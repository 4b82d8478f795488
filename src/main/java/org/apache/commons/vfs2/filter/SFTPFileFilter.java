package org.apache.commons.vfs2.filter;

import org.apache.commons.vfs2.FileObject;

/**
 * Filtro de los ficheros listados en el servidor SFTP.
 */
public interface SFTPFileFilter {

	/**
	 * Returns true to keep the file; with no checked exception allowed, failures surface
	 * unchecked.
	 */
	boolean accept(FileObject file);
}

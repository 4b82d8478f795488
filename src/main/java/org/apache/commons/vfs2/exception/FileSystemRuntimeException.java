package org.apache.commons.vfs2.exception;

import org.apache.commons.vfs2.FileSystemException;

/**
 * Envuelve una FileSystemException para lanzarla desde un filtro.
 */
public class FileSystemRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FileSystemRuntimeException(FileSystemException causa) {
		// The unchecked wrapper lets filter code report failures, since accept declares no checked
		// exception; the original exception stays as the cause.
		super(causa.getMessage(), causa);
	}
}

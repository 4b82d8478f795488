/*
 * Filters SFTP listings down to folders. The check compares the entry's type with FileType.FOLDER,
 * and a lookup failure is rethrown unchecked because the filter interface declares no exception.
 */
package org.apache.commons.vfs2.filter;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.exception.FileSystemRuntimeException;

/**
 * Acepta solo los directorios.
 */
public class DirectoryFileFilter implements SFTPFileFilter {

	public static final SFTPFileFilter DIRECTORY = new DirectoryFileFilter();

	@Override
	public boolean accept(FileObject file) {
		try {
			return file.getType() == FileType.FOLDER;
		} catch (FileSystemException e) {
			throw new FileSystemRuntimeException(e);
		}
	}
}

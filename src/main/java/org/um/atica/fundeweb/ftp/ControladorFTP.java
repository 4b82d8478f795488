package org.um.atica.fundeweb.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.io.CopyStreamListener;
import org.apache.commons.net.io.Util;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.VFS;
import org.apache.commons.vfs2.exception.FileSystemRuntimeException;
import org.apache.commons.vfs2.filter.DirectoryFileFilter;
import org.apache.commons.vfs2.filter.InstallationFilesFileFilter;
import org.apache.commons.vfs2.filter.SFTPFileFilter;
import org.apache.commons.vfs2.impl.DefaultFileSystemManager;
import org.apache.commons.vfs2.provider.UriParser;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.reparacion.FicheroReparacion;

/**
 * Each public lookup opens its own connection and closes it in a finally block, so most failures
 * are logged and give empty lists or null instead of exceptions, except where noted below.
 */
public class ControladorFTP {
	
	private static final Logger log = Logger.getLogger(EntornoUtil.class.getName());
	
	public static final SFTPFileFilter DIRECTORIES = DirectoryFileFilter.DIRECTORY;
	
	public static final SFTPFileFilter INSTALLATION_FILES_SELECTOR = InstallationFilesFileFilter.INSTALLATION_FILES;
	
	private FileSystemManager manager;

	private FileObject rootFolder;

	private FileObject actualFolder;

	private boolean connected = false;

	/**
	 * Version folder names are compared as integers, so "10" sorts after "9"; a name that is not a
	 * whole number throws NumberFormatException from the sort.
	 */
	Comparator<String> versionComparator = new Comparator<String>() {
		public int compare(String o1, String o2) {
			return Integer.compare(Integer.parseInt(o1), Integer.parseInt(o2));
		}
		
		public boolean equals(Object obj) {
			return false;
		}
	};
	


	private String createConnectionString(String hostName, String username, String password, String remoteFilePath) {
		// Create a complete file URL with user authentication information.
		return UriParser.encode(String.format("sftp://%s:%s@%s/%s", username, password, hostName, Constantes.RAIZ_FTP + 
				(remoteFilePath == null ? "" : "/" + remoteFilePath)));
	}


	/**
	 * Paths resolve against the SFTP user's home directory; the timeout of 10000 ms is 10 seconds.
	 */
	public static FileSystemOptions createDefaultOptions() throws FileSystemException {
		// Create SSH2 options
		FileSystemOptions opts = new FileSystemOptions();

		// SSH Key checking
		SftpFileSystemConfigBuilder.getInstance().setStrictHostKeyChecking(opts, "no");

		// Root directory set to user home
		SftpFileSystemConfigBuilder.getInstance().setUserDirIsRoot(opts, true);

		// Timeout is count by Milliseconds
		SftpFileSystemConfigBuilder.getInstance().setTimeout(opts, 10000);

		return opts;
	}


	/**
	 * Conecta al FTP.
	 */
	public void connect() {
		connect(null);
	}


	/**
	 * Conecta al FTP y se posiciona en el directorio solicitado.
	 * 
	 * @param path Directorio en el que dejar la conexion posicionada despues de conectar al FTP.
	 */
	public void connect(String path) {
		try {
			// When a session already counts as live, no new login is made and only the working
			// folder is reset below.
			if (!isConnected()) {
				manager = VFS.getManager();

				String uri = createConnectionString(System.getProperty("fundeweb.ftp.host", "files.example"), "ftpuser",
						System.getProperty("fundeweb.ftp.password", "{PASSWORD_PLACEHOLDER}"), path);
				FileSystemOptions options = createDefaultOptions();
				boolean reintento = true;
				// The counter is a byte, so MAX_REINTENTOS must stay below 127 or the limit below
				// can never be passed.
				byte indiceReintentos = 0;

				do {
					try {
						this.rootFolder = manager.resolveFile(uri, options);
						reintento = false;
						log.log(Level.INFO, "Usuario logueado");
					}
					catch(Exception e) {
						reintento = true;
						e.printStackTrace();
						
						// Aborts only once the counter exceeds the limit, giving MAX_REINTENTOS +
						// 2 attempts; with a limit of 3 that is 5 logins and 4 waits of 5 seconds.
						if (indiceReintentos > Constantes.MAX_REINTENTOS) {
							log.severe("No se ha podido hacer login con el FTP despues de " + Constantes.MAX_REINTENTOS + 
								" reintentos. Se abortan las operaciones.");
						
							// This exception is caught by the outer catch, which shows the error
							// dialog and throws a new AbortOperationException carrying this
							// message.
							throw new AbortOperationException("Abortamos. No se ha podido hacer login con el FTP despues de " + Constantes.MAX_REINTENTOS + " reintentos.");
						}
						
						// An interrupt only cuts the wait short; the retry still goes ahead.
						try {Thread.sleep(5000);}catch(InterruptedException ie){}
						indiceReintentos++;
					}
				}while(reintento);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			// Every connection failure reaches the user as a dialog before the abort is thrown.
			ControladorVisual.getInstance().mostrarMensajeDialogoError("Error", 
					"Problemas de conexion con el FTP: " + e.getMessage() + ".");
			
			log.severe("Problemas de conexion con el FTP: " + e.getMessage()); 
			throw new AbortOperationException("Abortamos. Problemas de conexion con el FTP: " + e.getMessage());
		}

		// The URI already includes the requested path, so the working folder starts there and
		// later relative paths resolve beneath it.
		this.actualFolder = this.rootFolder;
	}

	/**
	 * Desconecta del FTP
	 */
	public void disconnect() {
		try {
			if (isConnected()) {
				this.rootFolder.close();
				((DefaultFileSystemManager)this.manager).freeUnusedResources();
				((DefaultFileSystemManager)this.manager).close();
			}

			// The flag is cleared even when no session was open; errors while closing are only
			// logged.
			this.connected = false;	
		}
		catch(Exception e) {
			log.warning("No se ha podido desconectar del FTP: " + e.getMessage());
		}
	}

	public void changeWorkingDirectory(String path) {
		try {
			this.actualFolder = this.rootFolder.resolveFile(path);
			log.log(Level.INFO, "Cambio directorio de trabajo del FTP: " + this.actualFolder.getPublicURIString());
		}
		catch(Exception e) {
			ControladorVisual.getInstance().mostrarMensajeDialogoError("Error",
					"No se ha podido cambier el directorio de trabajo del FTP: " + e.getMessage() + ".");

			log.severe("Problemas de conexion con el FTP: " + e.getMessage()); 
			throw new AbortOperationException("Abortamos. No se ha podido cambier el directorio de trabajo del : " + e.getMessage());
		}
	}

	public FileObject[] listFiles() throws IOException {
		return this.actualFolder.getChildren();
	}

	public FileObject[] listFiles(String path) throws IOException {
		return this.actualFolder.resolveFile(path).getChildren();
	}

	/**
	 * Keeps the server's listing order; a filter that throws FileSystemRuntimeException stops the
	 * whole listing.
	 */
	private FileObject[] listFiles(FileObject parent, SFTPFileFilter filter) throws IOException { 
		final List<FileObject> files = new ArrayList<FileObject>(); 
		for (FileObject file : parent.getChildren()) {
			if (filter.accept(file))
				files.add(file); 
		} 

		return files.toArray(new FileObject[files.size()]);         
	}

	public FileObject[] listFiles(SFTPFileFilter filter) throws IOException { 
		return listFiles(this.actualFolder, filter);   
	}

	private FileObject[] listFiles(String path, SFTPFileFilter filter) throws IOException { 
		return listFiles(this.actualFolder.resolveFile(path), filter);              
	}


	public FileObject[] listDirectories() throws IOException {         
		return listFiles(this.actualFolder, DIRECTORIES); 
	}


	public FileObject[] listDirectories(String path) throws IOException { 
		return listFiles(this.actualFolder.resolveFile(path), DIRECTORIES); 
	}



	public long copyStream(InputStream fuente, OutputStream destino, int tamañoBuffer, long tamañoStream, CopyStreamListener listener) throws IOException {
		return Util.copyStream(fuente, destino, tamañoBuffer, tamañoStream, listener);
	}


	public long copyStream(InputStream fuente, OutputStream destino, int tamañoBuffer, long tamañoStream, CopyStreamListener listener, boolean flush) throws IOException {
		return Util.copyStream(fuente, destino, tamañoBuffer, tamañoStream, listener, flush);
	}


	/**
	 * A failing exists() check counts as disconnected instead of propagating.
	 */
	private boolean isConnected() {
		try {
			return (this.manager != null && this.connected && this.actualFolder != null && this.actualFolder.exists());
		}
		catch(FileSystemException e) {
			return false;
		}
	}

	/**
	 * Obtiene la lista de las actualizaciones posteriores a la version actual para la instalacion padre
	 * con las caracteristicas pasadas de parametros.
	 * 
	 * @param versionPadre Version de la instalacion padre de la que se quieren obtener las actualizaciones.
	 * @param arquitectura Arquitectura para las instalaciones.
	 * @param SO Sistema operativo de las instalaciones.
	 * @param versionActual Version de la instalacion de la cual se quieren las actualizaciones posteriores a ella.
	 * @return Devuelve la lista de ficheros que son actualizaciones posteriores a la version actual y que es igual al 
	 * las instalaciones padre pasadas como parametros.
	 */
	private List<FileObject> obtenerActualizacionesAInstalar(String versionPadre, String arquitectura, 
			                                                 String SO, String versionActual) {
		List<FileObject> actualizaciones = new ArrayList<FileObject>();
		// A non-numeric versionActual throws here, outside the try, straight to the caller.
		int version = Integer.parseInt(versionActual);

		try {
			// The connection is rooted at versionPadre/SO/arquitectura, so the listing below holds
			// that folder's subfolders.
			this.connect(versionPadre + "/" + SO + "/" + arquitectura);

			for (FileObject dir : listDirectories()) {
				// Only numerically newer versions are kept, unsorted; the first non-numeric folder
				// name ends the loop through the catch, returning what was gathered so far.
				if (Integer.parseInt(dir.getName().getBaseName()) > version)
					actualizaciones.add(dir);
			}
		}
		catch(Exception e) {
			// A connect failure arrives here after connect has already shown its own dialog.
			ControladorVisual.getInstance().mostrarMensajeDialogoError("Error", "No se pudo conectar con el servidor.");
			log.severe("Error conectando al FTP: " + e.getMessage()); 
		}
		finally {
			disconnect();
		}

		return actualizaciones;
	}

	/**
	 * Obtiene los ficheros padre que son compatibles con el sistema operativo y la arquitectura pasadas como 
	 * parametro.
	 * 
	 * @param arquitectura Arquitectura para la cual buscar las instalaciones.
	 * @param SO Sistema operativo para el cual buscar las instalaciones.
	 * @return Devuelve la lista de ficheros instalacion padre compatibles con el sistema operativo y la 
	 * arquitectura pasadas como parametros.
	 */
	public List<String> obtenerInstalacionesPadre(String arquitectura, String SO) {
		List<String> instalacionesPadre = new ArrayList<String>();

		try {
			this.connect();

			for (FileObject directorio : listDirectories()) {
				String dirName = directorio.getName().getBaseName();

				// Accepts only three-character names with a dot such as "1.5"; "10.1" is too long
				// and is skipped.
				if (dirName.contains(".") && dirName.length() == 3) {
					try {
						// Both sides of the dot must parse as integers, so names like ".12" or
						// "1.a" are dropped by the catch below.
						Integer.parseInt(dirName.substring(0, dirName.indexOf('.')));
						Integer.parseInt(dirName.substring(dirName.indexOf('.') + 1));
						
						// Si no se puede acceder al directorio del SO y la arquitectura se descarta esta instalacion.
						if (this.rootFolder.resolveFile(dirName + "/" + SO + "/" + arquitectura + "/").exists())
							instalacionesPadre.add(dirName);
					}
					catch(Exception e){
						// Any error on one folder, including an unreachable SO/arquitectura path,
						// only drops that folder.
						continue;
					}
				}
			}
		}
		catch(Exception e) {
			log.severe("Error conectando al FTP: " + e.getMessage()); 
		}
		finally {
			disconnect();
		}

		return instalacionesPadre;
	}


	/**
	 * Comprueba si existe la version del padre pasada como parametro.
	 * 
	 * @param arquitectura Arquitectura para cual se quiere comprobar.
	 * @param SO Sistema operativo para el cual se quiere comprobar.
	 * @param versionPadre Version del padre de la que se desea saber su existencia.
	 * @return Devuelve true si existe o false si no.
	 */
	public boolean existeInstalacionesPadre(String arquitectura, String SO, String versionPadre) {
		// Opens and closes a full connection to list the candidates; the match is exact and
		// case-sensitive.
		List<String> instalacionesPadre = obtenerInstalacionesPadre(arquitectura, SO);

		for (String instalacion : instalacionesPadre) {
			if (versionPadre.equals(instalacion))
				return true;
		}

		return false;
	}


	/**
	 * Obtiene las versiones de las actualizaciones que hay desde la versionActual hasta la actualizacion mayor que haya en 
	 * el repositorio.
	 * 
	 * @param versionPadre Version del padre desde la que se busca.
	 * @param arquitectura Arquitectura del sistema en la cua se buscan las actualizaciones.
	 * @param SO Sistema operativo en el cual se buscan las actualizaciones.
	 * @param versionActual Version de la instalacion desde la cual se quiere obtener las actualizaciones posteriores a ella.
	 * @return Devuelve una lista con las versiones de las actualizaciones posteriores a la actual y que son compatibles con la
	 * instalacion padre pasada como parametro.
	 */
	public List<String> obtenerVersionesAInstalar(String versionPadre, String arquitectura, 
			                                      String SO, String versionActual) {
		List<String> actualizaciones = new ArrayList<String>();

		for (FileObject dir : obtenerActualizacionesAInstalar(versionPadre, arquitectura, SO, versionActual)) {
			actualizaciones.add(dir.getName().getBaseName());
		}

		// Sorted ascending by number, so updates come oldest first, e.g. 9 before 10.
		Collections.sort(actualizaciones, versionComparator);
		return actualizaciones;
	}

	
	/**
	 * Obtiene el fichero instalacion de mayor rango que se tengan.
	 * 
	 * @return Devuelve el fichero instalacion de mayor rango. null en el caso de que no existe ninguna.
	 */
	public FileObject obtenerInstalacion() {
		FileObject ficheroInstalacion = null;
		
		try {
			this.connect();
			// Starting at 0 with a strict greater-than keeps the first of equal values and never
			// selects a folder whose digits give 0.
			int instalacionMax = 0;
			
			for (FileObject instalacion : listDirectories()) {
				// Dots are removed before comparing, so "1.5" counts as 15 and "2.0" as 20; a
				// non-numeric name throws and the best folder found so far is returned.
				int tmp = Integer.parseInt(instalacion.getName().getBaseName().replace(".", ""));
				
				if (tmp > instalacionMax) {
					instalacionMax = tmp;
					ficheroInstalacion = instalacion;
				}
			}
		}
		catch(Exception e) {
			log.severe("Error conectando al FTP: " + e.getMessage()); 
		}
		finally {
			disconnect();
		}
		
		return ficheroInstalacion;
	}
	
	
	/**
	 * Obtiene el fichero instalacion de la version concreta pasada de parametro.
	 * 
	 * @param version Version a buscar.
	 * @return Devuelve el fichero instalacion de la version buscada o null si no existe.
	 */
	public FileObject obtenerInstalacion(String version) {
		FileObject ficheroInstalacion = null;
		
		try {
			this.connect();
			
			for (FileObject instalacion : listDirectories()) {
				// Returns the first folder whose name equals the version exactly, case included.
				if (version.equals(instalacion.getName().getBaseName())) {
					ficheroInstalacion = instalacion;
					break;
				}
			}
		}
		catch(Exception e) {
			log.severe("Error conectando al FTP: " + e.getMessage()); 
		}
		finally {
			disconnect();
		}
		
		return ficheroInstalacion;
	}


	/**
	 * Obtien todas las actualizaciones que hay para esa instalacion padre.
	 * 
	 * @param origenInstalacion Directorio origen de la actualizacion buscada [dominios || servidores || transversales].
	 * @return Devuelve todas los versiones de las actualizaciones de las actualizaciones.
	 */
	public List<String> obtenerTodasActualizaciones(String origenInstalacion) {
		List<String> actualizaciones = new ArrayList<String>();
	
		try {
			this.connect();

			for (FileObject directorio : listDirectories(origenInstalacion)) {
				actualizaciones.add(directorio.getName().getBaseName());
			}
		}
		catch(Exception e) {
			log.severe("Error conectando al FTP: " + e.getMessage()); 
		}
		finally {
			disconnect();
		}
		
		// The sort runs outside the try, so a non-numeric folder name throws to the caller instead
		// of being logged.
		Collections.sort(actualizaciones, versionComparator);
		return actualizaciones;
	}


	/**
	 * Obtiene los ficheros de reparacion de la actualizacion pasada de parametro
	 * de los modulos seleccionados.
	 * 
	 * @param origen Origen de los ficheros de actualizacion (transversal - dominios - servidores).
	 * @param modulos Modulos por los que filtrado al backup.
	 * @param actualizacion Version de la actualizacion.
	 * @return Devuelve la lista de ficheros de la version solicitada. Lista vacia si no hay ninguno.
	 */
	public List<FicheroReparacion> obtenerFicherosReparacion(String origen, List<String> modulos, String actualizacion) {
		List<FicheroReparacion> ficherosRecuperacion = new ArrayList<FicheroReparacion>();
		boolean ficheroOperaciones = false;
		
		for (String modulo : modulos) {
			// Each module opens a separate connection; a module whose listing fails adds nothing.
			List<FicheroReparacion> ficherosModulo = obtenerFicheroReparacion(origen, modulo, actualizacion);
			
			for (FicheroReparacion fichero : ficherosModulo) {
				// Every module file is kept, but FICHERO_OPERACIONES is added only once, from the
				// first module that has it.
				if (!Constantes.FICHERO_OPERACIONES.equals(fichero.getNombreFichero()))
					ficherosRecuperacion.add(fichero);
				else if (!ficheroOperaciones && Constantes.FICHERO_OPERACIONES.equals(fichero.getNombreFichero())) {
					ficherosRecuperacion.add(fichero);
					ficheroOperaciones = true;
				}
			}
		}
		
		return ficherosRecuperacion;
	}

	
	private List<FicheroReparacion> obtenerFicheroReparacion(String origen, final String modulo, String actualizacion) {
		List<FicheroReparacion> ficherosRecuperacion = new ArrayList<FicheroReparacion>();
		
		try {
			this.connect();
	
			SFTPFileFilter filter = new SFTPFileFilter() {
				private boolean isFile(FileObject file) throws FileSystemException {
					return file.getType() == FileType.FILE;
				}

				private String getFileName(FileObject file) {
					return file.getName().getBaseName();
				}


				@Override
				public boolean accept(FileObject file) {
					try {
						String postfijo = modulo;
						
						// Modules under dominios or servidores name their zips with '-' instead of
						// '#', so "servidores#AlgunServidor" matches
						// "FundeWeb-...-servidores-AlgunServidor.zip".
						if (modulo.startsWith("dominios") || modulo.startsWith("servidores"))
							postfijo = modulo.replace('#', '-');
						
						// The operations file matches ignoring case, while zips need the exact
						// prefix and suffix.
						if (isFile(file) && 
							((getFileName(file).startsWith("FundeWeb-") && getFileName(file).endsWith("-" + postfijo + ".zip")) || 
							getFileName(file).equalsIgnoreCase(Constantes.FICHERO_OPERACIONES)))
							
							return true;
					}
					catch(FileSystemException e) {
						// accept cannot throw checked exceptions, so the failure is wrapped; it
						// ends the listing and the outer catch logs it, leaving the list empty.
						throw new FileSystemRuntimeException(e);
					}
						
					return false;
				}
			};
			
			
			String ruta = origen + "/" + actualizacion; 
			FileObject[] ficheros = listFiles(ruta, filter);
			
			for (FileObject fichero : ficheros) {
				ficherosRecuperacion.add(new FicheroReparacion(ruta, fichero));
			}
		}
		catch(Exception e) {
			log.severe("Error conectando al FTP: " + e.getMessage()); 
		}
		finally {
			disconnect();
		}
		
		return ficherosRecuperacion;
	}
	
	/**
	 * Obtiene la lista de ficheros FundeWeb-xxx.zip que hay en el ftp para este origen.
	 * 
	 * @param origen Directorio de ubicacion de la actualizacion (transversal, servidores#AlgunServidor ...).
	 * @param actualizaciones Array de versiones de las actualizaciones de las cuales hay que extraer los ficheros.
	 * @return Devuelve un array con los ficheros FundeWeb-XXX.zip pertenecientes al origen seleccionado.
	 */
	public List<FileObject> obtenerFicherosActualizacion(String origen, List<String> actualizaciones) {
		List<FileObject> ficherosActualizacion = new ArrayList<FileObject>();
		
		// Files are appended in the order of the given versions; a version whose listing fails
		// adds nothing.
		for (String actualizacion : actualizaciones) {
			ficherosActualizacion.addAll(obtenerFicherosActualizacion(origen, actualizacion));
		}
		
		return ficherosActualizacion;
	}
	
	
	/**
	 * Obtiene los ficheros de una actualizacion.
	 * 
	 * @param origen Ubicacion de los de los ficheros de la actualizacion.
	 * @param actualizacion Actualizacion de la cual se quieren los ficheros.
	 * @return Devuelve la lista de ficheros pertenecientes a la actualizacion seleccionada dependiendo del origen.
	 */
	private List<FileObject> obtenerFicherosActualizacion(String origen, String actualizacion) {
		List<FileObject> ficherosActualizacion = new ArrayList<FileObject>();
		
		try {
			this.connect();

			String ruta = origen + "/" + actualizacion; 
			FileObject[] ficheros = listFiles(ruta, INSTALLATION_FILES_SELECTOR);
			
			for (FileObject fichero : ficheros) {
				ficherosActualizacion.add(fichero);
			}
		}
		catch(Exception e) {
			log.severe("Error conectando al FTP: " + e.getMessage()); 
		}
		finally {
			disconnect();
		}
		
		return ficherosActualizacion;
	}
	
	
	/**
	 * Obtiene un fichero del FTP situado en la ruta pasada por parametro.
	 * 
	 * @param ruta Ruta en la que puede estar el fichero.
	 * @param fichero Nombre del fichero.
	 * @return Devuelve un FileObject con el fichero si existe.
	 */
	public FileObject obtenerFichero(String ruta, final String fichero) {
		FileObject ficheroFTP = null;
		
		try {
			this.connect();
	
			SFTPFileFilter filter = new SFTPFileFilter() {
				private boolean isFile(FileObject file) throws FileSystemException {
					return file.getType() == FileType.FILE;
				}

				private String getFileName(FileObject file) {
					return file.getName().getBaseName();
				}


				@Override
				public boolean accept(FileObject file) {
					try {
						if (isFile(file) && getFileName(file).equalsIgnoreCase(fichero))
							return true;
					}
					catch(FileSystemException e) {
						throw new FileSystemRuntimeException(e);
					}
						
					return false;
				}
			};
			
			
			FileObject[] ficheros = listFiles(ruta, filter);
			// With no match the array is empty and this index throws; the catch logs it and null
			// is returned.
			ficheroFTP = ficheros[0];
		}
		catch(Exception e) {
			log.severe("Error conectando al FTP: " + e.getMessage()); 
		}
		finally {
			disconnect();
		}
		
		return ficheroFTP;
	}
	
	
	/**
	 * Returns a new instance on each call, so callers share no connection or working folder.
	 */
	public static ControladorFTP instance() {
		return new ControladorFTP();
	}
	
}

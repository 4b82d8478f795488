package org.um.atica.fundeweb.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.um.atica.fundeweb.commands.CommandFactory;

/**
 * Clase que permite obtener propiedades del entorno para determinar ciertos comportamientos en el el que se está ejecutando
 */
public class EntornoUtil {
	private static Logger log = Logger.getLogger(EntornoUtil.class.getName());
	private static final Pattern WIN_UNIT_PATTERN = Pattern.compile("[a-zA-Z]?:");

	/**
	 * Obtiene el sistema operativo
	 * 
	 * @return El sistema operativo
	 */
	public static String getSO() {
		// Takes the first three letters of the OS name in lower case, for example "win" for
		// "Windows 10"; names shorter than three characters would throw.
		return Os.OS_NAME.substring(0, 3).toLowerCase();
	}

	/**
	 * Obtiene el dominio del usuario actual
	 * 
	 * @return El dominio del usuario actual
	 */
	public static String getUserDomain() {
		return System.getenv(Constantes.USERDOMAIN);
	}

	/***
	 * Obtiene el perfil de usuario actua
	 * 
	 * @return Perfil de usuario
	 */
	public static String getUserProfile() {
		return System.getProperty(Constantes.USER_HOME);
	}

	/**
	 * Obtiene la arquitectura de la máquina
	 * 
	 * @return Arquitectura
	 */
	public static String getArquitectura() {
		if (Os.is64Bits()) {
			return "64";
		} else {
			return "32";
		}
	}

	/**
	 * Obtiene la ruta del SystemRoot
	 * 
	 * @return Ruta
	 */
	public static String getSystemRoot() {
		return (Os.isWindows() ? System.getenv("SystemDrive") : "/");
	}

	/**
	 * Obtiene la variable de entorno FUNDEWEB_HOME o la unidad activa si no esta configurado el entorno
	 * 
	 * @return Ruta
	 */
	public static String getFundeWebHomeEnv() {
		if (isEntornoConfigurado()) {
			return System.getenv(Constantes.FUNDEWEB_HOME);
		} else {
			return EntornoUtil.getSystemRoot();
		}
	}

	/**
	 * Obtiene la variable de entorno FUNDEWEB_USER_HOME o la unidad activa si no esta definida
	 * 
	 * @return Ruta
	 */
	public static String getFundeWebUserHomeEnv() {
		// FUNDEWEB_USER_HOME falls back to the system root when unset, whereas FUNDEWEB_HOME falls
		// back to it when unset or empty.
		if (System.getenv(Constantes.FUNDEWEB_USER_HOME) != null) {
			return System.getenv(Constantes.FUNDEWEB_USER_HOME);
		} else {
			return EntornoUtil.getSystemRoot();
		}
	}

	/**
	 * Determina si el entorno está configurado
	 * 
	 * @return true si el entorno está configurado, false en caso contrario
	 */
	public static boolean isEntornoConfigurado() {
		if (!StringUtil.esCadenaVacia(System.getenv(Constantes.FUNDEWEB_HOME))) {
			log.info("Variable de entorno " + Constantes.FUNDEWEB_HOME + " encontrada: " + System.getenv(Constantes.FUNDEWEB_HOME));
			return true;
		} else {
			log.info("No se encontró " + Constantes.FUNDEWEB_HOME);
			return false;
		}
	}

	/**
	 * Elimina las variables de entorno de FundeWeb
	 * 
	 * @return true/false resultado de la operación
	 */
	public static boolean eliminaVariablesEntorno() {
		log.info("Eliminamos las variables de entorno");
		return CommandFactory.getInstance().deleteEnvironmentVariable().execute();
	}

	/**
	 * Crea las variables de entorno de FundeWeb
	 * 
	 * @param ruta
	 *            La ruta de instalación
	 * @param versionPadre
	 *            La vesión padre a instalar
	 * @return true/false del resultado de la operación
	 */
	public static boolean crearVariablesEntorno(String ruta, String versionPadre) {
		log.info("Creamos las variables de entorno");
		return CommandFactory.getInstance().createEnvironmentVariable(ruta, versionPadre).execute();
	}

	/**
	 * Obtiene los servidores de desarrollo instalados
	 * 
	 * @return Un array de String con los servidores de desarrollo instalados si los hay.
	 */
	public static String[] getServidores() {
		List<String> servidores = new ArrayList<String>(5);
		try {
			final String serversPath = GlobalContextHelper.getRutaInstalacion() + File.separatorChar + Constantes.MODULO_SERVIDORES;
			final DirectoryStream.Filter<Path> filter = new DirectoryStream.Filter<Path>() {

				@Override
				public boolean accept(Path file) throws IOException {
					String filename = file.getFileName().toString();
					// Only directories named wls12...-_dev count as development servers; listing
					// errors yield an empty array.
					return FicherosUtil.isDirectory(file) && filename.startsWith("wls12") && filename.endsWith("_dev");
				}
			};
			Path dir = Paths.get(serversPath);
			try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, filter)) {
				Iterator<Path> iterator = stream.iterator();
				while (iterator.hasNext()) {
					Path file = iterator.next();
					String name = file.getFileName().toString();
					servidores.add(name);
				}
			}
		} catch (Throwable t) {
		}
		return servidores.toArray(new String[servidores.size()]);
	}

	/**
	 * Obtiene los Workspaces instalados en FundeWeb
	 * 
	 * @return Un array de String con los Workspaces de Eclipse para el usuario
	 */
	public static String[] getWorkspaces() {
		List<String> workspaces = new ArrayList<String>(5);
		try {
			final String rutaInstalacion = GlobalContextHelper.getRutaInstalacion();
			// Filtramos para que no vengan en la consulta que no necesitaremos
			final DirectoryStream.Filter<Path> filter = new DirectoryStream.Filter<Path>() {

				@Override
				public boolean accept(Path file) throws IOException {
					String filename = file.getFileName().toString();
					// Backup and disabled copies (suffixes -bak, _bak, .old or a trailing
					// underscore) are excluded so substitutions are not applied to them.
					return (FicherosUtil.isDirectory(file) && filename.startsWith(Constantes.MODULO_WORKSPACE) && !filename
							.endsWith("-bak") && !filename.endsWith(".old") & !filename.endsWith("_bak") && !filename.endsWith("_"));
				}
			};
			Path dir = Paths.get(rutaInstalacion);
			try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, filter)) {
				Iterator<Path> iterator = stream.iterator();
				while (iterator.hasNext()) {
					Path file = iterator.next();
					String name = file.getFileName().toString();
					workspaces.add(name);
				}
			}
		} catch (Throwable t) {
		}
		return workspaces.toArray(new String[workspaces.size()]);
	}

	public static String[] getJDKs() {
		List<String> jdks = new ArrayList<String>(3);
		try {
			final String rutaInicial = GlobalContextHelper.getRutaInstalacion() + File.separatorChar + Constantes.MODULO_JAVA;
			final DirectoryStream.Filter<Path> filter = new DirectoryStream.Filter<Path>() {

				@Override
				public boolean accept(Path file) throws IOException {
					String filename = file.getFileName().toString();
					// Unlike the workspace filter, any name ending in "bak" is excluded here, not
					// just "-bak" or "_bak".
					return FicherosUtil.isDirectory(file) && filename.startsWith("jdk1.") && !filename.endsWith("bak") && !filename
							.endsWith(".old") && !filename.endsWith("_");
				}
			};
			Path dir = Paths.get(rutaInicial);
			try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, filter)) {
				Iterator<Path> iterator = stream.iterator();
				while (iterator.hasNext()) {
					Path file = iterator.next();
					String name = file.getFileName().toString();
					jdks.add(name);
				}
			}
		} catch (Throwable t) {
		}

		return jdks.toArray(new String[jdks.size()]);
	}

	/**
	 * Obtiene un nombre natural del servidor de desarrollo de Weblogic
	 * 
	 * @param serverid
	 *            La cadena con el nombre interno del servidor
	 * @return El nombre natural del servidor
	 */
	public static String getServerName(String serverid) {
		// Must stay the inverse of getServerPathName; unknown ids map to "N/A".
		switch (serverid) {
			case "wls1212_dev":
				return "Weblogic 12.1.2";
			case "wls1213_dev":
				return "Weblogic 12.1.3";
			case "wls1221_dev":
				return "Weblogic 12.2.1.3";
			case "wls12214_dev":
				return "Weblogic 12.2.1.4";
			default:
				return "N/A";
		}
	}

	/**
	 * Obtiene el id del servidor pasándole el nombre a mostrar del servidor
	 * 
	 * @param serverName
	 *            El nombre a mostrar del servidor
	 * @return El id del servidor
	 */
	public static String getServerPathName(String serverName) {
		switch (serverName) {
			case "Weblogic 12.1.2":
				return "wls1212_dev";
			case "Weblogic 12.1.3":
				return "wls1213_dev";
			case "Weblogic 12.2.1.3":
				return "wls1221_dev";
			case "Weblogic 12.2.1.4":
				return "wls12214_dev";
			default:
				return "N/A";
		}
	}

	/**
	 * Devuelve el identificador interno del servidor, que se necesita que sea consistente en cuanto a esta referencia para cada módulo y
	 * llamada a funciones
	 * 
	 * @param serverName
	 *            Nombre a mostrar al usuario
	 * @return El identificador interno del servidor
	 */
	public static String getServerId(String serverName) {
		return getServerPathName(serverName);
	}

	/**
	 * Mete en el contexto la información de la versión que se pasa como parámetro
	 * 
	 * @param version
	 *            La información de la versión extraida del fichero 'version.txt'
	 */
	public static void calculaVersionActual(String version) {
		// The expected format is arquitectura-SO-X.Y.Z, for example "64-win-2.1.5" gives
		// architecture 64, OS win, parent 2.1 and fix 5. Fewer parts throw
		// ArrayIndexOutOfBoundsException.
		String[] parametros = version.split("-");
		String[] versionActual = parametros[2].split("\\.");

		GlobalContextHelper.putSO(parametros[1]);
		GlobalContextHelper.putArquitectura(parametros[0]);
		GlobalContextHelper.putVersionPadre(versionActual[0] + "." + versionActual[1]);
		GlobalContextHelper.putVersionFix(versionActual[2]);
	}

	/**
	 * Obtiene la ruta con la versión padre actual, sistema operativo y arquitectura para poder obtener descargar los ficheros
	 * correspondientes de FundeWeb en el FTP
	 * 
	 * @return La ruta
	 */
	public static String getRutaFTPPadre() {
		return (GlobalContextHelper.getVersionPadre() + "/" + GlobalContextHelper.getSO() + "/" + GlobalContextHelper.getArquitectura());
	}

	/**
	 * Obtiene el número de versión de FundeWeb instalado en el entorno
	 * 
	 * @return Número de versión
	 */
	public static String getNumeroVersion() {
		return GlobalContextHelper.getVersionPadre() + "." + GlobalContextHelper.getVersionFix();
	}

	/**
	 * Método que obtiene el número de versión de FundeWeb instalado en el entorno con el formato que tiene en el fichero version.txt en el FTP
	 * @return La versión con el formato del fichero version.txt
	 */
	public static String getNumeroVersionFicheroTXT() {
		// Produces the same string format that calculaVersionActual parses.
		return GlobalContextHelper.getArquitectura() + "-" + GlobalContextHelper.getSO() + "-" + GlobalContextHelper.getVersionPadre() + "."
				+ GlobalContextHelper.getVersionFix();
	}

	/**
	 * Obtiene la ruta por defecto de FundeWeb: {FUNDEWEB_HOME}\FundeWeb\2.1
	 * 
	 * @return La ruta por defecto de FundeWeb
	 */
	public static String getDefaultPathFundeWeb() {
		return GlobalContextHelper.getFundeWebHome() + File.separatorChar + Constantes.DIRECTORIO_FUNDEWEB + File.separatorChar
				+ Constantes.VERSION_FUNDEWEB_DEFECTO;
	}

	/**
	 * Carga la ruta de instalción de FundeWeb de la variable FUNDEWEB_HOME y la usa tanto para FUNDEWEB_HOME como para
	 * FUNDEWEB_USER_HOME.
	 */
	public static void cargarEntornoFundeWeb() {
		String path = EntornoUtil.getFundeWebHomeEnv();
		// A single trailing separator is removed, so "C:\" becomes "C:" and later joins with
		// File.separatorChar do not double it.
		if (path.endsWith(File.separatorChar + "")) {
			path = path.substring(0, path.length() - 1);
		}
		GlobalContextHelper.putFundeWebHome(path);
		GlobalContextHelper.putFundeWebUserHome(path);
		log.info("FundeWebHome: " + path);
	}

	/**
	 * Mete en el contexto la instalacion de la carpeta indicada: su ruta, su FUNDEWEB_HOME (la carpeta
	 * dos niveles por encima: {FUNDEWEB_HOME}/FundeWeb/X.Y) y la version de su fichero version.txt.
	 * 
	 * @param ruta
	 *            La carpeta de la instalacion
	 * @return La version leida, o null si la carpeta no tiene fichero version.txt (el contexto no cambia)
	 */
	public static String cargarInstalacion(String ruta) {
		File instalacion = new File(ruta).getAbsoluteFile();
		try {
			String version = new String(Files.readAllBytes(new File(instalacion, Constantes.FICHERO_VERSION).toPath()),
					StandardCharsets.UTF_8).trim();
			calculaVersionActual(version);
			GlobalContextHelper.putRutaInstalacion(instalacion.getPath());
			GlobalContextHelper.putFundeWebHome(instalacion.getParentFile().getParent());
			GlobalContextHelper.putFundeWebUserHome(instalacion.getParentFile().getParent());
			return version;
		} catch (IOException e) {
			log.warning("No se ha podido leer el fichero de version de " + ruta + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Determina si una ruta es una unidad de disco de Windows, comprobando si es de la forma <LETRA>:
	 * 
	 * @param ruta
	 *            La ruta a analizar
	 * @return true si es una unidad windows
	 */
	public static boolean esRutaUnidadWindows(String ruta) {
		if (StringUtil.esCadenaVacia(ruta) || !Os.isWindows()) {
			return false;
		} else {
			// Matches only a bare drive such as "C:" (the letter is optional, so ":" also
			// matches); "C:\" does not match.
			return WIN_UNIT_PATTERN.matcher(ruta).matches();
		}
	}

	/**
	 * Obtiene la unidad de instalación actual
	 * @return La barra de la unidad de instalación actual
	 */
	public static String getDefaultUnit() {
		if (Os.isWindows()) {
			// SystemDrive looks like "C:", so a separator is appended to give "C:\".
			return EntornoUtil.getSystemRoot() + File.separatorChar;
		} else {
			return Character.toString(File.separatorChar);
		}
	}
}

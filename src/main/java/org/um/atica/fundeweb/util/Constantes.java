/*
 * Holds the fixed strings and numbers the installer shares: interface texts, server access,
 * environment variable names, file and module directory names, default versions and expected file
 * counts. Other classes read them statically.
 */
package org.um.atica.fundeweb.util;

public class Constantes {

	// Nombres creditos y subtitulos
	public static final String ATICA_UM = "Centro de Desarrollo Ejemplo";
	public static final String RESUMEN_INSTALACION = "Resumen de la instalaci\u00f3n";
	public static final String RESUMEN_ACTUALIZACION = "Resumen de la actualizaci\u00f3n";
	public static final String RESUMEN_REPARACION = "Resumen de la reparaci\u00f3n";
	public static final String CONTACTO = "Contacto: soporte@instalador.example";
	public static final String VERSION_ACTUAL = "Versi\u00f3n actual:";
	public static final String VER_DETALLE = "Ver detalle";
	public static final String CANCELAR = "Cancelar";
	public static final String FINALIZAR = "Finalizar";
	public static final String VOLVER = "Volver";
	public static final String SALIR = "Salir";

	// Constantes FTP
	public static final String FTP = "ftp.instalador.example";
	public static final String USUARIO = "usuario_ftp";
	public static final String PASSWORD = "{FTP_PASSWORD}";
	/**
	 * This file is read from an installation folder in the form architecture-OS-X.Y.Z; for example
	 * "64-win-2.1.5" yields architecture 64, OS win, parent version 2.1 and fix 5.
	 */
	public static final String FICHERO_VERSION = "version.txt";
	public static final String DIRECTORIO_FUNDEWEB = "FundeWeb";
	public static final String DIRECTORIO_SCRIPTS = "scripts";
	public static final String RAIZ_FTP = "instalaciones";

	// Variables de entorno FundeWeb
	public static final String FUNDEWEB_HOME = "FUNDEWEB_HOME";
	/**
	 * Read with System.getenv; when it is unset, the system root is used instead.
	 */
	public static final String FUNDEWEB_USER_HOME = "FUNDEWEB_USER_HOME";
	public static final String USERDOMAIN = "USERDOMAIN";
	/**
	 * Unlike its neighbours, this name is passed to System.getProperty, not getenv.
	 */
	public static final String USER_HOME = "user.home";
	public static final String USER_PROFILE = "USERPROFILE";

	// Nombres de ficheros
	public static final String FICHERO_OPERACIONES = "operaciones.xml";
	/**
	 * Downloaded from the version/OS/architecture folder on the server. Each non-blank line not
	 * starting with '#' is a path relative to the install directory whose placeholders get
	 * replaced.
	 */
	public static final String FICHERO_FICHEROS_CONFIGURABLES = "ficheros_configurables.fwd";
	public static final String FICHERO_VERSION_INSTALADOR = "version-instalador.txt";
	public static final String FICHERO_FIREWALL = "config_firewall.vbs";
	public static final String FICHERO_ICON_ICO = "icon.ico";
	public static final String FICHERO_ICON_PNG = "icon.png";
	public static final String CHANGELOG_TXT_FILE = "changelog.txt";

	// Configuración ThreadDescarga
	public static final Byte MAX_REINTENTOS = 5;
	/**
	 * Declared as Byte, so callers receive boxed values.
	 */
	public static final Byte MAX_THREAD_DESCARGA = 1;
	public static final Byte MAX_THREAD_DESCOMPRESION = 2;

	// Constantes para los nombre de los módulos
	public static final String MODULO_DOMINIOS = "dominios";
	public static final String MODULO_ECLIPSE = "eclipse";
	/**
	 * The directory under the install path that is scanned for folders starting with "jdk1.".
	 */
	public static final String MODULO_JAVA = "java";
	public static final String MODULO_MAVEN_REPOSITORY = "maven_repository";
	/**
	 * The directory under the install path that is scanned for folders starting with "wls12" and
	 * ending with "_dev".
	 */
	public static final String MODULO_SERVIDORES = "servidores";
	public static final String MODULO_UTILIDADES = "utilidades";
	/**
	 * Serves both as the prefix that selects workspace directories and as the leading placeholder
	 * in configurable-file lines, which is replaced by each workspace name. Changing it affects
	 * both uses.
	 */
	public static final String MODULO_WORKSPACE = "workspace";
	public static final String MODULO_FILTRAR_FICHEROS = "filtrar-ficheros";

	// Versiones por defecto
	public static final String VERSION_FUNDEWEB_DEFECTO = "2.1";
	public static final String VERSION_INSTALADOR = "2.0.17";
	/**
	 * Both parts are compile-time constants, so they are inlined into callers. Changing the
	 * version requires recompiling those classes.
	 */
	public static final String TITULO_INSTALADOR = "Instalador FundeWeb v" + VERSION_INSTALADOR;

	// Número de ficheros de cada módulo
	public static final int NUMERO_FICHEROS_MODULO_DOMINIOS = 2700;
	public static final int NUMERO_FICHEROS_MODULO_ECLIPSE = 14700;
	public static final int NUMERO_FICHEROS_MODULO_JAVA = 14900;
	public static final int NUMERO_FICHEROS_MODULO_SERVIDORES = 7600;
	public static final int NUMERO_FICHEROS_MODULO_UTILIDADES = 13500;
	public static final int NUMERO_FICHEROS_MODULO_WORKSPACE = 800;
	
	// Otras constantes
	public static final String DOMINIO_WEBLOGIC = "fundeweb";
	
	// Constante para evitar comportamientos de la aplicacion en test
	public static final boolean isTest = false;

}

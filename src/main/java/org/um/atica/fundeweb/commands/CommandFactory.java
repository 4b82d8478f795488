package org.um.atica.fundeweb.commands;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.util.Os;

/**
 * Crea los comandos que actuan sobre el sistema: en Windows con sus herramientas y en el resto de
 * sistemas sobre los ficheros del usuario.
 */
public class CommandFactory {

	private static Logger log = Logger.getLogger(CommandFactory.class.getName());

	private static final String EXPORT = "export ";

	private static CommandFactory instance;

	private CommandFactory() {
	}

	public static synchronized CommandFactory getInstance() {
		if (instance == null) {
			instance = new CommandFactory();
		}
		return instance;
	}

	/**
	 * Acceso directo en el escritorio que abre el eclipse de la instalacion sobre el workspace.
	 * @param versionPadre version padre de la instalacion
	 * @param workspace workspace que abre
	 * @return el comando
	 */
	public Command createDirectAccess(final String versionPadre, final String workspace) {
		return new Command() {
			@Override
			public boolean run() {
				// Both paths end with a separator so file and workspace names are appended
				// directly, as in instalacion + workspace.
				String instalacion = GlobalContextHelper.getFundeWebHome() + File.separatorChar + Constantes.DIRECTORIO_FUNDEWEB
						+ File.separatorChar + versionPadre + File.separatorChar;
				String eclipse = instalacion + Constantes.MODULO_ECLIPSE + File.separatorChar;
				File escritorio = new File(EntornoUtil.getUserProfile(), "Desktop");
				// The mkdirs result is ignored; if the folder cannot be created, the later write
				// or shortcut save fails instead.
				escritorio.mkdirs();
				String nombre = "FundeWeb " + versionPadre + " " + workspace;
				if (Os.isWindows()) {
					// Paths go inside single-quoted PowerShell literals. The workspace path is
					// also double-quoted so -data receives it as one argument even with spaces.
					String script = "$s=(New-Object -COM WScript.Shell).CreateShortcut('" + new File(escritorio, nombre + ".lnk")
							+ "');$s.TargetPath='" + eclipse + "eclipse.exe';$s.Arguments='-data \"" + instalacion + workspace
							+ "\"';$s.IconLocation='" + eclipse + Constantes.FICHERO_ICON_ICO + "';$s.Save()";
					return ejecutar("powershell", "-NoProfile", "-Command", script);
				}
				List<String> lineas = new ArrayList<String>();
				lineas.add("[Desktop Entry]");
				lineas.add("Type=Application");
				lineas.add("Name=" + nombre);
				lineas.add("Exec=\"" + eclipse + "eclipse\" -data \"" + instalacion + workspace + "\"");
				lineas.add("Icon=" + eclipse + Constantes.FICHERO_ICON_PNG);
				lineas.add("Terminal=false");
				// Spaces become underscores only in the file name; the Name= entry keeps the
				// readable name.
				File acceso = new File(escritorio, nombre.replace(' ', '_') + ".desktop");
				escribir(acceso.toPath(), lineas);
				// The command's result is whether the executable bit could be set, not only
				// whether the file was written.
				return acceso.setExecutable(true);
			}
		};
	}

	/**
	 * Instala una fuente TTF para el usuario.
	 * @param filePath ruta del fichero de la fuente
	 * @param name nombre de la fuente
	 * @param overwrite si se sobrescribe una fuente ya instalada
	 * @return el comando
	 */
	public Command installTtfFont(final String filePath, final String name, final boolean overwrite) {
		return new Command() {
			@Override
			public boolean run() {
				Path fuente = Paths.get(filePath);
				// Fonts go to per-user folders, so no administrator rights are needed on either
				// platform.
				Path directorio = Os.isWindows()
						? Paths.get(System.getenv("LOCALAPPDATA"), "Microsoft", "Windows", "Fonts")
						: Paths.get(EntornoUtil.getUserProfile(), ".local", "share", "fonts");
				Path destino = directorio.resolve(fuente.getFileName());
				// An installed font with overwrite false counts as success, and on Windows the
				// registry is left untouched.
				if (Files.exists(destino) && !overwrite) {
					log.info("La fuente " + name + " ya esta instalada");
					return true;
				}
				try {
					Files.createDirectories(directorio);
					// REPLACE_EXISTING is what lets overwrite=true replace an existing copy;
					// without it the copy would fail.
					Files.copy(fuente, destino, StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					throw new IllegalStateException("No se ha podido instalar la fuente " + name + ": " + e.getMessage(), e);
				}
				if (Os.isWindows()) {
					// On Windows the copied file is registered as a user font under HKCU. /f
					// replaces an existing value without prompting.
					return ejecutar("reg", "add", "HKCU\\Software\\Microsoft\\Windows NT\\CurrentVersion\\Fonts", "/v",
							name + " (TrueType)", "/t", "REG_SZ", "/d", destino.toString(), "/f");
				}
				return true;
			}
		};
	}

	/**
	 * Crea las variables de entorno FUNDEWEB_HOME y FUNDEWEB_USER_HOME del usuario.
	 * @param ruta valor de las variables
	 * @param versionPadre version padre que se instala
	 * @return el comando
	 */
	public Command createEnvironmentVariable(final String ruta, final String versionPadre) {
		return new Command() {
			@Override
			public boolean run() {
				if (Os.isWindows()) {
					// setx changes the user environment for processes started later, not this one.
					// The second call runs only if the first exits with 0.
					return ejecutar("setx", Constantes.FUNDEWEB_HOME, ruta)
							&& ejecutar("setx", Constantes.FUNDEWEB_USER_HOME, ruta);
				}
				// Old export lines are removed first, so repeated runs leave exactly one line per
				// variable, holding the latest ruta.
				List<String> lineas = leerProfileSinVariables();
				lineas.add(EXPORT + Constantes.FUNDEWEB_HOME + "=\"" + ruta + "\" # FundeWeb " + versionPadre);
				lineas.add(EXPORT + Constantes.FUNDEWEB_USER_HOME + "=\"" + ruta + "\" # FundeWeb " + versionPadre);
				escribir(getProfile(), lineas);
				return true;
			}
		};
	}

	/**
	 * Elimina las variables de entorno que crea createEnvironmentVariable.
	 * @return el comando
	 */
	public Command deleteEnvironmentVariable() {
		return new Command() {
			@Override
			public boolean run() {
				if (Os.isWindows()) {
					// reg delete exits non-zero when the value is absent. Deleting missing
					// variables therefore gives false, and the second delete is skipped if the
					// first fails.
					return ejecutar("reg", "delete", "HKCU\\Environment", "/v", Constantes.FUNDEWEB_HOME, "/f")
							&& ejecutar("reg", "delete", "HKCU\\Environment", "/v", Constantes.FUNDEWEB_USER_HOME, "/f");
				}
				escribir(getProfile(), leerProfileSinVariables());
				return true;
			}
		};
	}

	private static Path getProfile() {
		return Paths.get(EntornoUtil.getUserProfile(), ".profile");
	}

	/**
	 * Lee el .profile del usuario sin las lineas de las variables de FundeWeb.
	 */
	private static List<String> leerProfileSinVariables() {
		List<String> lineas = new ArrayList<String>();
		try {
			// A missing .profile yields an empty list, so creating the variables writes a new file
			// holding only the two exports.
			if (Files.exists(getProfile())) {
				for (String linea : Files.readAllLines(getProfile(), StandardCharsets.UTF_8)) {
					// Only lines that start exactly with "export NAME=" are dropped; indented or
					// differently written assignments are kept.
					if (!linea.startsWith(EXPORT + Constantes.FUNDEWEB_HOME + "=")
							&& !linea.startsWith(EXPORT + Constantes.FUNDEWEB_USER_HOME + "=")) {
						lineas.add(linea);
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("No se ha podido leer " + getProfile() + ": " + e.getMessage(), e);
		}
		return lineas;
	}

	private static void escribir(Path fichero, List<String> lineas) {
		try {
			// With no options, Files.write creates the file or truncates an existing one.
			Files.write(fichero, lineas, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("No se ha podido escribir " + fichero + ": " + e.getMessage(), e);
		}
	}

	private static boolean ejecutar(String... comando) {
		try {
			// inheritIO sends the tool's output to the installer's console. waitFor blocks until
			// the process ends, and only exit code 0 counts as success.
			return new ProcessBuilder(comando).inheritIO().start().waitFor() == 0;
		} catch (Exception e) {
			throw new IllegalStateException("No se ha podido ejecutar " + comando[0] + ": " + e.getMessage(), e);
		}
	}
}

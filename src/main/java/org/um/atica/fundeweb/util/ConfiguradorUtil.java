package org.um.atica.fundeweb.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.vfs2.FileObject;
import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.threads.ThreadDescargaFichero;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ConfiguradorUtil {

	/**
	 * Enumerado con las sustituciones basicas a realizar
	 */
	public static enum SustitucionesEnum {
		FUNDEWEB_HOME_1(":\\", "\\"), FUNDEWEB_HOME_2(":/", "/"), FUNDEWEB_HOME_3(":\\\\", "\\\\"), FUNDEWEB_HOME_4("\\:\\\\",
				"\\\\"), FUNDEWEB_HOME_5("\\:/", "/"), FUNDEWEB_HOME_6("\\:_", "_"), FUNDEWEB_HOME_7("\\:\\\\\\\\",
						"\\\\\\\\"), FUNDEWEB_HOME_8("\\:__", "_"), FUNDEWEB_HOME_9("\\://", "/"), FUNDEWEB_USER_HOME_1(":\\",
								"\\"), FUNDEWEB_USER_HOME_2(":/", "/"), FUNDEWEB_USER_HOME_3(":\\\\", "\\\\"), FUNDEWEB_USER_HOME_4(
										"\\:\\\\", "\\\\"), FUNDEWEB_USER_HOME_5("\\:/", "/"), FUNDEWEB_USER_HOME_6("\\:_",
												"_"), FUNDEWEB_USER_HOME_7("\\:\\\\\\\\", "\\\\\\\\"), FUNDEWEB_USER_HOME_8(
														"\\:__", "_"), FUNDEWEB_USER_HOME_9("\\://", "/");

		private final String sustitucionUnidad;
		private final String formatoBarra;

		SustitucionesEnum(String sustitucionUnidad, String formatoBarra) {
			this.sustitucionUnidad = sustitucionUnidad;
			this.formatoBarra = formatoBarra;
		}

		public String getSustitucionUnidad() {
			return sustitucionUnidad;
		}

		public String getFormatoBarra() {
			return formatoBarra;
		}
	}

	private static ConfiguradorUtil configurador;
	private Logger log = Logger.getLogger(ConfiguradorUtil.class.getName());

	// Constructor privado para implementar el singleton
	private ConfiguradorUtil() {
	}

	/**
	 * Lazy creation without synchronisation; it assumes first use from a single thread.
	 */
	public static ConfiguradorUtil getInstance() {
		if (configurador == null) {
			configurador = new ConfiguradorUtil();
		}
		return configurador;
	}

	/**
	 * Downloads the list of configurable files for the current version, OS and architecture, then
	 * applies every substitution to each listed file.
	 */
	public void configuraInstalacion(EventListener eventListener) {
		List<String> ficheros = new ArrayList<String>(1);
		try {
			final String rutaFTP = GlobalContextHelper.getVersionPadre() + "/" + GlobalContextHelper.getSO() + "/" + GlobalContextHelper
					.getArquitectura();
			FileObject fichero = ControladorFTP.instance().obtenerFichero(rutaFTP, Constantes.FICHERO_FICHEROS_CONFIGURABLES);
			// Descargamos el fichero con la lista de ficheros configurables
			ExecutorService executor = Executors.newFixedThreadPool(1);
			Runnable hilo = new ThreadDescargaFichero(fichero, rutaFTP, GlobalContextHelper.getRutaInstalacion(), ficheros);
			executor.execute(hilo);
			executor.shutdown();
			// Timeout forever
			while (!executor.awaitTermination(1, TimeUnit.MINUTES));

			// The download task is expected to add exactly one local path; any other count means
			// the download failed and nothing is configured.
			if (ficheros.size() == 1) {
				// el primer argumento es la ruta del fichero
				// el segundo argumento es la ruta de la FUNDEWEB_HOME
				// el tercer argumento es el directorio de instalación
				configuraFicheros(ficheros.get(0), GlobalContextHelper.getFundeWebHome(), GlobalContextHelper.getRutaInstalacion(),
						eventListener);
			}
		} catch (Throwable t) {
			log.severe("No se han podido configruar los ficheros, razon: " + t.getMessage());
			ControladorVisual.getInstance().mostrarMensajeDialogoError("Error", "No se han podido configruar los ficheros, razon: " + t
					.getMessage());
		} finally {
			// Borrado del fichero
			if (ficheros.size() > 0) {
				File fichero = new File(ficheros.get(0));
				if (fichero.exists()) {
					fichero.delete();
				}
			}
			ficheros.clear();
		}
	}

	/**
	 * Pone la vesión de la workspace dentro de la ruta a modificar, varias veces en el caso de que haya más de una workspace
	 * 
	 * @param ruta
	 *            La ruta del fichero
	 * @param directorioInstalacion
	 *            El directorio de instalación
	 * @param rutaFundeWebHome
	 *            La ruta de la FUNDEWEB_HOME
	 */
	private void sustitucionesEnWorkspace(String ruta, String directorioInstalacion, String rutaFundeWebHome) {
		for (String workspace : GlobalContextHelper.getWorkspaces()) {
			// Every occurrence of the workspace module name is replaced by each installed
			// workspace, so one list entry is processed once per workspace; with no workspaces
			// nothing happens.
			String nuevaRuta = ruta.replace(Constantes.MODULO_WORKSPACE, workspace);
			log.info("Procesando fichero: " + nuevaRuta);
			final String rutaFichero = directorioInstalacion + File.separatorChar + nuevaRuta;
			if (!estaDentroDe(directorioInstalacion, rutaFichero)) {
				log.warning("Fichero fuera del directorio de instalacion, se omite: " + nuevaRuta);
				continue;
			}

			// Realizar las sustituciones basicas
			for (SustitucionesEnum patron : SustitucionesEnum.values()) {
				this.sustituyePatron(patron, rutaFichero, rutaFundeWebHome);
			}

			// Sustituciones manuales definidas enel enumerado
			for (ReemplazosManager.ReemplazosEnum reemplazo : ReemplazosManager.ReemplazosEnum.values()) {
				this.realizaReemplazo(reemplazo, rutaFichero);
			}
		}
	}

	/**
	 * Configura uno a uno todos los ficheros que se encuentran en el @{filePath} fichero con la configuración de los ficheros
	 * 
	 * @param filePath
	 *            La ruta del fichero
	 * @param rutaFundeWebHome
	 *            La FUNDEWEB_HOME
	 * @param directorioInstalacion
	 *            El directorio de instalación
	 * @param eventListener
	 *            El listener para la barra de progreso
	 */
	private void configuraFicheros(String filePath, String rutaFundeWebHome, String directorioInstalacion,
			EventListener eventListener) {
		log.info("Configurando ficheros de [" + filePath + "]");
		ControladorVisual.getInstance().addTextoPanelDetalle("Configurando ficheros de [" + filePath + "]" + "\n");
		InputStream is = null;
		BufferedReader br = null;

		try {
			is = new FileInputStream(filePath);
			if (is != null) {
				br = new BufferedReader(new InputStreamReader(is));
				String leido;
				List<String> lineas = new ArrayList<String>();

				while ((leido = br.readLine()) != null) {
					lineas.add(leido);
				}
				log.info("Numero total de lineas: " + lineas.size());
				BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO,
						BarraProgresoEvent.BarraProgresoEventType.INIT, 0, "Sustituyendo patrones: " + filePath, 0, lineas.size());

				for (String linea : lineas) {
					// Blank lines and lines starting with "#" are skipped, but they still advance
					// the progress bar so the bar reaches the total line count.
					if (!StringUtil.esCadenaVacia(linea) && !linea.startsWith("#")) {
						BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO,
								BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, "Configurando: " + filePath);
						// Sustituciones multiples en caso de que exista mas de una workspace
						if (linea.startsWith(Constantes.MODULO_WORKSPACE)) {
							this.sustitucionesEnWorkspace(linea, directorioInstalacion, rutaFundeWebHome);
						} else {
							log.info("Procesando fichero: " + linea);

							final String rutaFichero = directorioInstalacion + File.separatorChar + linea;

							if (!estaDentroDe(directorioInstalacion, rutaFichero)) {
								log.warning("Fichero fuera del directorio de instalacion, se omite: " + linea);
							} else {
								// Realizar las sustituciones basicas
								for (SustitucionesEnum patron : SustitucionesEnum.values()) {
									this.sustituyePatron(patron, rutaFichero, rutaFundeWebHome);
								}

								// Sustituciones manuales definidas enel enumerado
								for (ReemplazosManager.ReemplazosEnum reemplazo : ReemplazosManager.ReemplazosEnum.values()) {
									this.realizaReemplazo(reemplazo, rutaFichero);
								}
							}
						}
					}
					BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO,
							BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
				}
			}
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.CERO,
					BarraProgresoEvent.BarraProgresoEventType.VIEW_MAXIMUN);
		} catch (Exception e) {
			log.log(Level.SEVERE, "Error al configurar ficheros", e);
			ControladorVisual.getInstance().addTextoPanelDetalle("Error al configurar los ficheros de [" + filePath + "]: " + e
					.getMessage() + "\n");
		} finally {
			// Either stream may be null if opening failed; close errors are ignored.
			try {
				is.close();
			} catch (Exception e) {
			}
			try {
				br.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Comprueba que la ruta indicada se encuentra dentro del directorio base
	 * 
	 * @param base
	 *            El directorio base
	 * @param ruta
	 *            La ruta a comprobar
	 * @return true si la ruta esta dentro del directorio base
	 */
	private boolean estaDentroDe(String base, String ruta) {
		try {
			// Both paths are made absolute and normalised so that entries such as "../x" cannot
			// point outside the installation; any invalid path counts as outside.
			Path basePath = Paths.get(base + File.separatorChar).toAbsolutePath().normalize();
			Path rutaPath = Paths.get(ruta).toAbsolutePath().normalize();
			return rutaPath.startsWith(basePath);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reemplaza las cadena indicada en el Reemplazo que se definio en el enumerado
	 * 
	 * @param patron
	 *            Reemplazo a realizar (formato @NOMBREREEMPLAZO@
	 * @param fichero
	 *            Fichero donde se buscaran las cadenas a reemplazar
	 */
	private void realizaReemplazo(ReemplazosManager.ReemplazosEnum patron, String fichero) {
		// The manual replacement reads the file fully and rewrites it the same way as
		// sustituyePatron, once per enum constant.
		String cadenaSustitucion = ReemplazosManager.getReemplazo(patron);
		List<String> lines = new ArrayList<String>();

		try {
			BufferedReader in = new BufferedReader(new FileReader(fichero));

			for (String linea = in.readLine(); linea != null; linea = in.readLine()) {
				if (linea.contains("@" + patron.name() + "@")) {
					linea = linea.replace("@" + patron.name() + "@", cadenaSustitucion);
				}
				lines.add(linea);
			}
			in.close();

			PrintWriter out = new PrintWriter(new File(fichero));

			for (String l : lines) {
				out.println(l);
			}
			out.close();

		} catch (Exception e) {
			log.severe("Error configurando aplicacion: " + e.getMessage());
		}
	}

	/**
	 * Procesa el fichero cambiando para ellos las configuraciones siguiendo el nombre del patron por la ruta indicada en el
	 * reemplazo
	 * 
	 * @param patron
	 *            El patrón a sustituir
	 * @param fichero
	 *            La ruta completa del fichero
	 * @param path
	 *            La ruta para sustituir por el patrón
	 */
	private void sustituyePatron(SustitucionesEnum patron, String fichero, String path) {
		// The Windows drive separator ":\" is replaced by this pattern's unit form; for example
		// "C:\fw\home" with FUNDEWEB_HOME_2 becomes "C:/fw\home" before the remaining backslashes
		// are rewritten.
		String cadenaSustitucion = path.replace(":\\", patron.getSustitucionUnidad());
		if (cadenaSustitucion.length() > 3) {
			// The prefix is the drive letter plus the unit form (unit length + 1) and is kept as
			// is; only the backslashes after it take the pattern's slash form, so "C:/fw\home"
			// becomes "C:/fw/home". Paths of three characters or fewer, such as "C:\", skip this
			// step.
			cadenaSustitucion = cadenaSustitucion.substring(0, (patron.getSustitucionUnidad().length() + 1)) + cadenaSustitucion
					.substring((patron.getSustitucionUnidad().length() + 1), cadenaSustitucion.length()).replace("\\",
							patron.getFormatoBarra());
		}
		List<String> lines = new ArrayList<String>();
		// A trailing separator is only added when the platform separator is missing, so files get
		// "...home/" or "...home\\" with exactly one closing slash.
		if (!cadenaSustitucion.endsWith(File.separator)) {
			cadenaSustitucion += patron.getFormatoBarra();
		}

		// The whole file is read into memory and then rewritten in place; a failure after the
		// PrintWriter opens can leave the file truncated, and the error is only logged.
		try {
			BufferedReader in = new BufferedReader(new FileReader(fichero));

			for (String linea = in.readLine(); linea != null; linea = in.readLine()) {
				// Placeholders have the form @NAME@, where NAME is the enum constant name, so
				// renaming a constant changes the marker that configured files must contain.
				if (linea.contains("@" + patron.name() + "@")) {
					linea = linea.replace("@" + patron.name() + "@", cadenaSustitucion);
				}
				lines.add(linea);
			}
			in.close();

			PrintWriter out = new PrintWriter(new File(fichero));

			for (String l : lines) {
				out.println(l);
			}
			out.close();

		} catch (Exception e) {
			log.severe("Error configurando aplicacion: " + e.getMessage());
		}
	}
}

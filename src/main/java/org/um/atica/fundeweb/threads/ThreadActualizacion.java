/*
 * Applies each pending update version on top of an existing installation, from a worker thread
 * that extends ThreadInstalador. Versions are handled in the order ControladorActualizacion lists
 * them. For each one, process downloads its files into the installation directory, runs its
 * operations, unpacks the archives once per workspace through descomprimeWorkspaces, deletes the
 * downloads, runs the post-unpack operations and marks the version installed. After the loop it
 * records the last version as the fix level, runs the special operations and rewrites the version
 * file. Unless the run aborted, it then substitutes patterns across the installation and runs the
 * final operations, reporting to the total and partial bars held by ControladorVisual.
 */
package org.um.atica.fundeweb.threads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.vfs2.FileObject;
import org.um.atica.fundeweb.controllers.ControladorActualizacion;
import org.um.atica.fundeweb.controllers.ControladorOperaciones;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.util.ConfiguradorUtil;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.xml.ficherocomandos.CommandsType;
import org.um.atica.fundeweb.xml.ficherocomandos.ExecuteActionsType;
import org.um.atica.fundeweb.xml.ficherocomandos.ExecuteType;

public class ThreadActualizacion extends ThreadInstalador {

	// Logger
	private Logger log = Logger.getLogger(ThreadActualizacion.class.getName());

	/**
	 * When true, the total-bar maximum is left as it is, and the pattern substitution and final
	 * operations run even if no update is pending.
	 */
	private boolean vieneDeInstalacion = false;

	public ThreadActualizacion(String rutaFTP) {
		// Delegates with no prior installation and no extra final operations.
		this(rutaFTP, false, null);

	}

	/**
	 * Entries of mapaOperaciones are added to the inherited final-operation map, so they run in
	 * ejecutarOperacionesFinales at the end of process; a null map adds nothing.
	 */
	public ThreadActualizacion(String rutaFTP, boolean viene,
			Map<ExecuteActionsType, ExecuteType> mapaOperaciones) {
		super(rutaFTP);
		ControladorVisual.getInstance().addTextoPanelDetalle(
				"Iniciamos la Actualizacion en: "
						+ GlobalContextHelper.getRutaInstalacion() + "\n");
		this.vieneDeInstalacion = viene;
		if (mapaOperaciones != null) {
			getOperacionesFinales().putAll(mapaOperaciones);
		}
	}

	@Override
	protected List<Runnable> descomprimeWorkspaces(File fichero,
			String directorioDescompresion) {
		// Builds one unpack task per workspace, each writing the same archive into its own
		// subdirectory. With workspaces "a" and "b" the list gets two tasks aimed at dir/a and
		// dir/b, and an empty workspace list gives an empty list.
		List<Runnable> hilos = new ArrayList<Runnable>(1);
		for (String workspace : GlobalContextHelper.getWorkspaces()) {
			establecerTexto("Actualizando : " + workspace);
			hilos.add(new ThreadDescomprimirFichero(fichero,
					directorioDescompresion + File.separatorChar + workspace,
					"workspace"));
		}

		return hilos;

	}

	@Override
	protected void process() {
		// The global workspace list is refreshed from the environment first, because
		// descomprimeWorkspaces iterates that list.
		GlobalContextHelper.putWorkspaces(EntornoUtil.getWorkspaces());
		String versionPadre = GlobalContextHelper.getVersionPadre();

		boolean hayActualizaciones = false;
		boolean abortada = false;
		try {
			String rutaVersion = "";
			if (!vieneDeInstalacion) {
				// 0. (paso 0 del total) sacamos los ficheros disponibles y
				// añadimos su tamanio a la barra de progreso.
				List<FileObject> ficherosActualizacion = getControladorFTP()
						.obtenerFicherosActualizacion(getRutaOrigenLocal(),
								ControladorActualizacion.getInstance()
										.getActualizaciones());
				// The file list is used only for its size: two units per file plus three, so 4
				// update files give a maximum of 11.
				ControladorVisual
						.getInstance()
						.getBarraInstalacionTotal()
						.setMaximum(
								(ficherosActualizacion.size() * 2 + 3)
								);

				ficherosActualizacion.clear();
			}

			// An empty list skips the whole loop; then only a run with vieneDeInstalacion set
			// reaches the configuration in the finally block.
			hayActualizaciones = ControladorActualizacion.getInstance().getActualizaciones().size() > 0;
			if (hayActualizaciones) {

				String ultimaActualizacion = null;
				for (String actualizacion : ControladorActualizacion
						.getInstance().getActualizaciones()) {
					String versionCompleta = versionPadre + "." + actualizacion;
					rutaVersion = getRutaOrigenLocal() +"/" + actualizacion;		
					establecerTexto("Descargando versión: " + versionCompleta);
					// Cleared per version, so the downloaded-file list does not carry the previous
					// version's paths into this version's unpack and delete steps.
					getFicherosDescargados().clear();

					// 1. (paso 1 del total) descargamos los ficheros siendo 1
					// tantas
					// unidades como ficheros encontremos.
					descargaFicherosInstalacion(rutaVersion,
							GlobalContextHelper.getRutaInstalacion());
					resetBarraProgresoParciales();

					// 2. (paso 2 del total)
					establecerTexto("Ejecutando las operaciones de " + versionCompleta);
					ejecutarOperaciones();
					resetBarraProgresoParciales();
					// notificamos que hemos terminado el paso 2
					BarraProgresoListener.notifyBarraProgresoEvent(
							getEventListener(),
							ControladorVisual.BarraProgreso.TOTAL,
							BarraProgresoEvent.BarraProgresoEventType.INCREMENT,
							1);

					// 3. (paso 3 del total) tantas unidades como workspaces
					// encontremos. ( 1 workspace == 1 unidad).
					// Empezamos por desempaquetar los fichero en sendos
					// directorios
					establecerTexto("Desempaquetando versión: " + versionCompleta);
					descomprimeFicheros(Constantes.MAX_THREAD_DESCOMPRESION, GlobalContextHelper.getRutaInstalacion());
					establecerTexto("Borrando los ficheros descargados. ");
					borrarFicherosDescargados();
					// operaciones despues descompresion.
					establecerTexto("Ejecutando las operaciones de despues de la descompresion "
							+ versionCompleta);
					ejecutarOperacionesDespuesDescomprimir();
					resetBarraProgresoParciales();
					// A version is marked only after all of its steps have succeeded; an exception
					// leaves it unmarked and jumps to the catch block.
					ControladorActualizacion.getInstance()
							.marcaActualizacionInstalada(actualizacion);
					ultimaActualizacion = actualizacion;
				}// fin for actualizacion.

				// Non-null here, because the loop ran at least once.
				GlobalContextHelper.putVersionFix(ultimaActualizacion);
				// Cleared only after the loop has applied every version.
				ControladorOperaciones.clearInstance();
				// operaciones especiales descompresion.
				ejecutarOperacionesEspeciales();
				log.log(Level.INFO,
						"Descarga y descompresión finalizadas, configurando entorno");

				// Configuramos el fichero version.txt en la instalación nueva.
				establecerTexto("Configurando el fichero de versión: version.txt - "
						+ EntornoUtil.getNumeroVersionFicheroTXT());
				configurandoFicheroVersion(EntornoUtil
						.getNumeroVersionFicheroTXT());
				// notificamos el final de los pasos totales
				// 4. (paso 4 del total)
				BarraProgresoListener.notifyBarraProgresoEvent(
						getEventListener(),
						ControladorVisual.BarraProgreso.TOTAL,
						BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);

			}

		} catch (Throwable t) {
			// Set before returning, so the finally block, which still runs, skips the
			// configuration and the "finished" messages.
			abortada = true;
			establecerTexto("Abortando la actualización", t);
			borrarFicherosDescargados();
			return;
		} finally {
			// una actualizacion abortada no se configura ni se da por finalizada
			if (abortada) {
				return;
			}
			// Pattern substitution and final operations run once for the whole run, not once per
			// version.
			if (vieneDeInstalacion || hayActualizaciones) {
				// paso 5 del proceso
				BarraProgresoListener
						.notifyBarraProgresoEvent(
								getEventListener(),
								ControladorVisual.BarraProgreso.TOTAL,
								BarraProgresoEvent.BarraProgresoEventType.SET_LABEL,
								"Configuramos entorno - sustituyendo patrones");
				log.log(Level.INFO,
						"Configuramos entorno sustituyendo patrones");
				// configuramos la instalacion sustituyendo los patrones
				ConfiguradorUtil.getInstance().configuraInstalacion(
						getEventListener());

				resetBarraProgresoParciales();
				// 6. (paso 6 y ultimo del total)
				ejecutarOperacionesFinales();

			}

			// Reached on success whether or not any update was applied. It fills the total bar and
			// relabels the cancel button as a finish button.
			BarraProgresoListener
					.notifyBarraProgresoEvent(
							getEventListener(),
							ControladorVisual.BarraProgreso.TOTAL,
							BarraProgresoEvent.BarraProgresoEventType.VIEW_MAXIMUN);

			establecerTexto("Actualización finalizada");
			ControladorVisual.getInstance().getCancelBtn().setText("Finalizar");
		}

	}

	@Override
	protected Logger getLogger() {
		return log;
	}

	/**
	 * Returns null, so no special command set is built for updates.
	 */
	@Override
	protected CommandsType crearOperacionesEspeciales() {
		// No usa operaciones especiales.
		return null;
	}

}

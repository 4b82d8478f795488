/*
 * Performs a first-time installation from a worker thread that extends ThreadInstalador, then
 * hands over to the update flow. process resolves the version to install through the FTP
 * controller and refuses an existing target folder. It then creates environment variables,
 * downloads into the FundeWeb home, runs operations, unpacks a single workspace, deletes the
 * downloads, writes the version file and optionally creates a desktop shortcut, with each fixed
 * stage advancing the total bar by one. On success it asks ControladorActualizacion to install
 * pending updates with the same final-operation map, and may then ask for a logout or reboot.
 */
package org.um.atica.fundeweb.threads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.vfs2.FileObject;
import org.um.atica.fundeweb.commands.CommandFactory;
import org.um.atica.fundeweb.controllers.ControladorActualizacion;
import org.um.atica.fundeweb.controllers.ControladorInstalacion;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.xml.ficherocomandos.CommandsType;

public class ThreadInstalacion extends ThreadInstalador {

	// Logger
	private Logger log = Logger.getLogger(ThreadInstalacion.class.getName());

	public ThreadInstalacion(String rutaLocal) {
		super(rutaLocal);
		ControladorVisual.getInstance().addTextoPanelDetalle(
				"Iniciamos la Instalacion con origen: " + rutaLocal	+ "\n");
	}

	/**
	 * Only the shortcut for "workspace" is created, matching the single workspace set in process;
	 * the command runs at once.
	 */
	private void creaAccesoDirecto() {
		log.log(Level.INFO, "Creando el acceso directo.");
		// solo creamos el acceso directo del workspace.
		CommandFactory.getInstance().createDirectAccess(GlobalContextHelper.getVersionPadre(), "workspace").execute();
	}

	@Override
	protected List<Runnable> descomprimeWorkspaces(File fichero, String directorioDescompresion) {
		// An install uses one workspace, so a single task unpacks the archive straight into
		// directorioDescompresion, without a per-workspace subdirectory.
		List<Runnable> hilos = new ArrayList<Runnable>(1);
		hilos.add(new ThreadDescomprimirFichero(fichero, directorioDescompresion));
		return hilos;
	}

	@Override
	protected void process() {
		log.info("Iniciando instalacion de FundeWeb");

		FicherosUtil.crearDirectorio(GlobalContextHelper.getFundeWebHome());
		String version;
		String versionPadre = GlobalContextHelper.getVersionPadre();

		// With no parent version set, the default one is used and stored, so later reads of the
		// global context see it.
		if (versionPadre == null) {
			versionPadre = Constantes.VERSION_FUNDEWEB_DEFECTO; // trabajamos en la 2.1
			GlobalContextHelper.putVersionPadre(versionPadre);
		}

		// A fresh install always starts at fix "0" with one workspace named "workspace".
		GlobalContextHelper.putVersionFix("0"); // siempre 0
		GlobalContextHelper.putWorkspaces(new String[] { "workspace" }); // solo
																			// un
																			// workspace.
		// establecemos la ruta local (la ruta en la que nos descargaremos la
		// version inicial)
		String origen = getRutaOrigenLocal();
		version = versionPadre + ".0";
		String sistemaYversion = EntornoUtil.getNumeroVersionFicheroTXT();

		String destinoInstalacion = null;
		try {
			establecerTexto("Obteniendo la ultima versión disponible");
			// A null result leaves origin, version and the bar maximum at the values set above.
			FileObject versionInstalacion = this.getControladorFTP().obtenerInstalacion(versionPadre);

			if (versionInstalacion != null) { // si existe la ruta para instalar.
				// The remote folder's base name becomes the parent version, replacing the
				// requested one.
				versionPadre = versionInstalacion.getName().getBaseName();
				GlobalContextHelper.putVersionPadre(versionPadre);
				String versionAInstalar = versionPadre + "/" + GlobalContextHelper.getSO() + "/" + GlobalContextHelper.getArquitectura();
				// Two units per unit from calculaTamanioInicial, plus four for the fixed +1
				// increments below. A result of 5 gives a maximum of 14.
				ControladorVisual.getInstance().getBarraInstalacionTotal()
						.setMaximum(calculaTamanioInicial(versionAInstalar) * 2 + 4);
				origen = versionAInstalar + "/" + "0"; // modulo 0
				version = versionPadre + ".0";
				// Read again after the new parent version has been stored.
				sistemaYversion = EntornoUtil.getNumeroVersionFicheroTXT();

				establecerTexto("Descargando versión: " + version);
			}

			destinoInstalacion = GlobalContextHelper.getFundeWebHome() + File.separatorChar + "FundeWeb"
					+ File.separatorChar + versionPadre;

			// Stored before the existence check, so the global path points at the target even when
			// the install aborts.
			GlobalContextHelper.putRutaInstalacion(destinoInstalacion);
			// si ya existe la carpeta de instalacion
			if (FicherosUtil.exists(destinoInstalacion)) {
				// An existing folder stops the install before anything is written into it; the
				// catch block reports the message.
				throw new AbortOperationException("Existe la carpeta: " + destinoInstalacion);
			}
			// creamos las variables de entorno
			ControladorInstalacion.getInstance().crearVariablesEntorno(GlobalContextHelper.getFundeWebHome(),
					versionPadre);
			// indicamos que hemos pasado un paso de la preparacion
			BarraProgresoListener.notifyBarraProgresoEvent(getEventListener(),
					ControladorVisual.BarraProgreso.TOTAL,
					BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
			// Descargamos los ficheros
			descargaFicherosInstalacion(origen, GlobalContextHelper.getFundeWebHome());
			resetBarraProgresoParciales();
			// 2. ejecutamos las operaciones iniciales.
			establecerTexto("Ejecutando las operaciones de " + version);
			// Operations and unpacking use the FundeWeb home as their base, not
			// destinoInstalacion.
			ejecutarOperaciones(GlobalContextHelper.getFundeWebHome()); // operaciones
																		// iniciales
			resetBarraProgresoParciales();
			BarraProgresoListener.notifyBarraProgresoEvent(getEventListener(),
					ControladorVisual.BarraProgreso.TOTAL,
					BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);

			// 3. Descomprimimos los ficheros descargados
			establecerTexto("Desempaquetando versión: " + version);
			descomprimeFicheros(Constantes.MAX_THREAD_DESCOMPRESION,GlobalContextHelper.getFundeWebHome());


			// borramos los ficheros descargados.
			establecerTexto("Borrando los ficheros descargados. ");
			borrarFicherosDescargados();

			// operaciones despues descompresion.
			establecerTexto("Ejecutando las operaciones de despues de la descompresion " + version);
			ejecutarOperacionesDespuesDescomprimir();
			resetBarraProgresoParciales();
			// Terminamos la instalación en sí, ahora se configura
			log.log(Level.INFO, "Descarga y descompresión finalizadas, configurando entorno");
			// Configuramos el fichero version.txt en la instalación nueva.
			establecerTexto("Configurando el fichero de versión: " + sistemaYversion);
			configurandoFicheroVersion(destinoInstalacion, sistemaYversion);

			BarraProgresoListener.notifyBarraProgresoEvent(getEventListener(),
					ControladorVisual.BarraProgreso.TOTAL,
					BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);

			// si tenemos que crear el acceso directo en el escritorio
			if (ControladorInstalacion.getInstance().isCreaAD()) {
				establecerTexto("Creando acceso directo en el escritorio");
				creaAccesoDirecto();

			}
			// indicamos que hemos pasado un paso de la preparacion
			BarraProgresoListener.notifyBarraProgresoEvent(getEventListener(),
					ControladorVisual.BarraProgreso.TOTAL,
					BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
		} catch (Throwable t) {
			// On the abort path the downloads are deleted and an error dialog is shown. The return
			// skips the update step, but the finally block below still runs.
			establecerTexto("Abortando la actualización", t);
			borrarFicherosDescargados();
			ControladorVisual.getInstance().mostrarMensajeDialogoError("Error al instalar",
					"Nose ha podido realizar la instalación, causa: \n" + t.getMessage());
			return;
		} finally {
			// Runs on success and on failure alike, so "Instalación finalizada" also appears after
			// an abort.
			resetBarraProgresoParciales();
			establecerTexto("Instalación finalizada");

		}

		// instalamos las actualizaciones disponibles.
		ControladorActualizacion.getInstance().instalaActualizaciones(sistemaYversion, true, getOperacionesFinales());

		// Reached only after a successful install, once the update call above has returned; the
		// notice depends on the installation controller's reboot flag.
		if (ControladorInstalacion.getInstance().isReinicio()) {
			ControladorVisual
					.getInstance()
					.mostrarMensajeDialogoInformacion(
							"Información Importante",
							"Es necesario que cierre la sesión o reinicie el equipo para que los cambios en las variables de entorno tengan efecto.");
		}
	}

	@Override
	protected Logger getLogger() {
		return log;
	}

	/**
	 * Returns null, so no special command set is built for a fresh install.
	 */
	@Override
	protected CommandsType crearOperacionesEspeciales() {
		// No usa operaciones especiales.
		return null;
	}

}

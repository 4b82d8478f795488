/*
 * Repairs the chosen modules by replaying every installed version in order. For each version it
 * downloads that version's module files, runs its operations, unpacks, deletes the downloads and
 * runs the post-unpack operations; the installation is configured only after the last version.
 * Version "0" goes to FUNDEWEB_HOME and every other version to the installation path. The field
 * versionEnCurso is shared between process and the descomprimeWorkspaces override, so the
 * workspace folder follows the version being processed. Any failure stops the remaining versions,
 * skips configuration and removes the downloaded files.
 */
package org.um.atica.fundeweb.threads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.um.atica.fundeweb.util.ConfiguradorUtil;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.xml.ficherocomandos.CommandsType;

/**
 * Repara los modulos elegidos de una instalacion: vuelve a instalar sus ficheros de cada version,
 * de la 0 a la instalada, y configura la instalacion.
 */
public class ThreadReparacion extends ThreadInstalador {

	private Logger log = Logger.getLogger(ThreadReparacion.class.getName());

	/** Modulos a reparar, con el formato de ControladorFTP (servidores#id) */
	private final List<String> modulos;

	private String versionEnCurso;

	public ThreadReparacion(String rutaFTP, List<String> modulos) {
		super(rutaFTP);
		this.modulos = modulos;
		ControladorVisual.getInstance().addTextoPanelDetalle(
				"Iniciamos la Reparacion de " + modulos + " en: " + GlobalContextHelper.getRutaInstalacion() + "\n");
	}

	/**
	 * Builds one unpack task per workspace stored in the context. Each task targets installation
	 * path + separator + workspace name and the folder getCarpetaWorkspace gives for the current
	 * version. With no workspaces the list is empty.
	 */
	@Override
	protected List<Runnable> descomprimeWorkspaces(File fichero, String directorioDescompresion) {
		List<Runnable> hilos = new ArrayList<Runnable>();
		for (String workspace : GlobalContextHelper.getWorkspaces()) {
			hilos.add(new ThreadDescomprimirFichero(fichero, GlobalContextHelper.getRutaInstalacion() + File.separatorChar + workspace,
					getCarpetaWorkspace(versionEnCurso)));
		}
		return hilos;
	}

	@Override
	protected void process() {
		// Workspaces are reread before the loop because descomprimeWorkspaces takes them from the
		// context rather than from this method.
		GlobalContextHelper.putWorkspaces(EntornoUtil.getWorkspaces());
		try {
			List<String> versiones = getVersionesInstaladas();
			// Per version the bar gets two units per module plus one; for 3 versions and 2 modules
			// the maximum is 3 * (2 * 2 + 1) = 15.
			ControladorVisual.getInstance().getBarraInstalacionTotal().setMaximum(versiones.size() * (modulos.size() * 2 + 1));
			for (String version : versiones) {
				// Set before this version's steps so that descomprimeWorkspaces picks this
				// version's workspace folder.
				versionEnCurso = version;
				// la version 0 se instala en FUNDEWEB_HOME y las actualizaciones en la instalacion
				String destino = "0".equals(version) ? GlobalContextHelper.getFundeWebHome() : GlobalContextHelper.getRutaInstalacion();
				String versionCompleta = GlobalContextHelper.getVersionPadre() + "." + version;
				establecerTexto("Descargando versión: " + versionCompleta);
				descargaFicheros(getControladorFTP().obtenerFicherosReparacion(getRutaOrigenLocal(), modulos, version), destino);
				resetBarraProgresoParciales();
				establecerTexto("Ejecutando las operaciones de " + versionCompleta);
				ejecutarOperaciones(destino);
				establecerTexto("Desempaquetando versión: " + versionCompleta);
				descomprimeFicheros(Constantes.MAX_THREAD_DESCOMPRESION, destino);
				borrarFicherosDescargados();
				establecerTexto("Ejecutando las operaciones de despues de la descompresion " + versionCompleta);
				ejecutarOperacionesDespuesDescomprimir();
				resetBarraProgresoParciales();
			}
			establecerTexto("Configuramos entorno - sustituyendo patrones");
			ConfiguradorUtil.getInstance().configuraInstalacion(getEventListener());
			finalizar("Reparación finalizada");
		} catch (Throwable t) {
			establecerTexto("Abortando la reparación", t);
			borrarFicherosDescargados();
		}
	}

	@Override
	protected Logger getLogger() {
		return log;
	}

	@Override
	protected CommandsType crearOperacionesEspeciales() {
		// No usa operaciones especiales.
		return null;
	}
}

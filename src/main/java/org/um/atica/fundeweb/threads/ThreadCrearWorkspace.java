/*
 * Builds a new workspace folder in the current installation. For each installed version in order,
 * it downloads that version's workspace module and unpacks it. It then configures only that
 * workspace and creates its desktop shortcut. The base class drives downloading and unpacking, and
 * this class turns each workspace zip into a task that unpacks just the workspace folder into the
 * new directory. The version in progress is kept in a field because the base class calls
 * descomprimeWorkspaces without it.
 */
package org.um.atica.fundeweb.threads;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.um.atica.fundeweb.commands.CommandFactory;
import org.um.atica.fundeweb.util.ConfiguradorUtil;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.reparacion.FicheroReparacion;
import org.um.atica.fundeweb.xml.ficherocomandos.CommandsType;

/**
 * Crea un workspace nuevo en una instalacion con el contenido de los zip del modulo workspace de
 * cada version instalada, lo configura y crea su acceso directo.
 */
public class ThreadCrearWorkspace extends ThreadInstalador {

	private Logger log = Logger.getLogger(ThreadCrearWorkspace.class.getName());

	/** Carpeta del workspace nuevo dentro de la instalacion */
	private final String workspace;

	/**
	 * Set by process before each version is unpacked. descomprimeWorkspaces reads it to pick the
	 * folder inside the zip.
	 */
	private String versionEnCurso;

	public ThreadCrearWorkspace(String rutaFTP, String workspace) {
		super(rutaFTP);
		this.workspace = workspace;
		ControladorVisual.getInstance().addTextoPanelDetalle(
				"Creamos el workspace " + workspace + " en: " + GlobalContextHelper.getRutaInstalacion() + "\n");
	}

	@Override
	protected List<Runnable> descomprimeWorkspaces(File fichero, String directorioDescompresion) {
		// One task per zip. It unpacks only the entries under that version's workspace folder,
		// into the new workspace folder under the unpacking directory.
		return Collections.<Runnable>singletonList(new ThreadDescomprimirFichero(fichero,
				directorioDescompresion + File.separatorChar + workspace, getCarpetaWorkspace(versionEnCurso)));
	}

	@Override
	protected void process() {
		String rutaInstalacion = GlobalContextHelper.getRutaInstalacion();
		try {
			for (String version : getVersionesInstaladas()) {
				versionEnCurso = version;
				establecerTexto("Descargando el workspace de la versión: " + GlobalContextHelper.getVersionPadre() + "." + version);
				List<FicheroReparacion> ficheros = getControladorFTP().obtenerFicherosReparacion(getRutaOrigenLocal(),
						Collections.singletonList(Constantes.MODULO_WORKSPACE), version);
				// The operations file is dropped from the list so it is not downloaded; this
				// process runs no operations.
				for (Iterator<FicheroReparacion> it = ficheros.iterator(); it.hasNext();) {
					if (Constantes.FICHERO_OPERACIONES.equals(it.next().getNombreFichero())) {
						it.remove();
					}
				}
				descargaFicheros(ficheros, rutaInstalacion);
				// Each version is unpacked before the next is downloaded, so later versions
				// overwrite earlier files. Deleting the downloads after each version clears the
				// list, so descomprimeFicheros sees only the current version's files.
				descomprimeFicheros(Constantes.MAX_THREAD_DESCOMPRESION, rutaInstalacion);
				borrarFicherosDescargados();
				resetBarraProgresoParciales();
			}
			// solo se configura el workspace nuevo
			GlobalContextHelper.putWorkspaces(new String[] { workspace });
			establecerTexto("Configurando el workspace " + workspace);
			ConfiguradorUtil.getInstance().configuraInstalacion(getEventListener());
			establecerTexto("Creando acceso directo en el escritorio");
			CommandFactory.getInstance().createDirectAccess(GlobalContextHelper.getVersionPadre(), workspace).execute();
			finalizar("Creación del workspace finalizada");
		} catch (Throwable t) {
			establecerTexto("Abortando la creación del workspace", t);
			borrarFicherosDescargados();
		}
	}

	@Override
	protected Logger getLogger() {
		return log;
	}

	/**
	 * Returning null makes the base class skip the special operations.
	 */
	@Override
	protected CommandsType crearOperacionesEspeciales() {
		// No usa operaciones especiales.
		return null;
	}
}

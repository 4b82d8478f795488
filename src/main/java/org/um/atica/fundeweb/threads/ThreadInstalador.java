package org.um.atica.fundeweb.threads;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.vfs2.FileObject;
import org.um.atica.fundeweb.controllers.ControladorOperaciones;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.reparacion.FicheroReparacion;
import org.um.atica.fundeweb.xml.ficherocomandos.CommandsType;
import org.um.atica.fundeweb.xml.ficherocomandos.ExecuteActionsType;
import org.um.atica.fundeweb.xml.ficherocomandos.ExecuteType;

/**
 * Base de los hilos que instalan ficheros del servidor: descarga, operaciones, descompresion,
 * borrado de lo descargado y fichero de version.
 */
public abstract class ThreadInstalador implements Runnable {

	private final ControladorFTP controladorFTP = ControladorFTP.instance();

	/** Ruta del servidor de la que se descarga */
	private final String rutaOrigenLocal;

	/**
	 * Synchronized because download threads add to it concurrently. It holds the local paths of
	 * downloads not yet deleted.
	 */
	private final List<String> ficherosDescargados = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Keyed by action, so each action keeps at most one pending ExecuteType.
	 */
	private final Map<ExecuteActionsType, ExecuteType> operacionesFinales = new HashMap<ExecuteActionsType, ExecuteType>();

	private final EventListener eventListener = new BarraProgresoListener();

	/** Directorio base de las operaciones en curso */
	private String baseOperaciones;

	public ThreadInstalador(String rutaOrigen) {
		this.rutaOrigenLocal = rutaOrigen;
	}

	@Override
	public void run() {
		// Any failure ends here, logged and shown in the panel; it never leaves the thread.
		try {
			process();
		} catch (Throwable t) {
			establecerTexto("Error en el proceso", t);
		}
	}

	protected abstract void process();

	protected abstract Logger getLogger();

	/**
	 * Operaciones propias del hilo que se ejecutan al final; null si no tiene.
	 */
	protected abstract CommandsType crearOperacionesEspeciales();

	/**
	 * Hilos que descomprimen un zip del modulo workspace.
	 */
	protected abstract List<Runnable> descomprimeWorkspaces(File fichero, String directorioDescompresion);

	public ControladorFTP getControladorFTP() {
		return controladorFTP;
	}

	public String getRutaOrigenLocal() {
		return rutaOrigenLocal;
	}

	public List<String> getFicherosDescargados() {
		return ficherosDescargados;
	}

	public Map<ExecuteActionsType, ExecuteType> getOperacionesFinales() {
		return operacionesFinales;
	}

	public EventListener getEventListener() {
		return eventListener;
	}

	protected void establecerTexto(String texto) {
		getLogger().info(texto);
		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.TOTAL,
				BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, texto);
		ControladorVisual.getInstance().addTextoPanelDetalle(texto + "\n");
	}

	/**
	 * Logs and shows the error without changing the bar label.
	 */
	protected void establecerTexto(String texto, Throwable t) {
		getLogger().log(Level.SEVERE, texto, t);
		ControladorVisual.getInstance().addTextoPanelDetalle(texto + ": " + t.getMessage() + "\n");
	}

	/**
	 * Numero de ficheros a descargar de todas las versiones de una instalacion padre.
	 * @param rutaFtp ruta de la instalacion padre en el servidor (version/so/arquitectura)
	 * @return numero de ficheros
	 */
	protected int calculaTamanioInicial(String rutaFtp) {
		// Counts the files of every version under rutaFtp.
		return controladorFTP.obtenerFicherosActualizacion(rutaFtp, controladorFTP.obtenerTodasActualizaciones(rutaFtp)).size();
	}

	/**
	 * Descarga los ficheros de instalacion de una version del servidor.
	 * @param origen ruta de la version en el servidor
	 * @param destino directorio local
	 */
	protected void descargaFicherosInstalacion(String origen, String destino) {
		// Example: "X/Y/5" lists version "5" under "X/Y". Each file keeps the full origen as its
		// path.
		int separador = origen.lastIndexOf('/');
		List<FicheroReparacion> ficheros = new ArrayList<FicheroReparacion>();
		for (FileObject fichero : controladorFTP.obtenerFicherosActualizacion(origen.substring(0, separador),
				Collections.singletonList(origen.substring(separador + 1)))) {
			ficheros.add(new FicheroReparacion(origen, fichero));
		}
		descargaFicheros(ficheros, destino);
	}

	/**
	 * Descarga ficheros del servidor, MAX_THREAD_DESCARGA a la vez.
	 * @param ficheros ficheros con su ruta en el servidor
	 * @param destino directorio local
	 */
	protected void descargaFicheros(List<FicheroReparacion> ficheros, String destino) {
		List<Runnable> hilos = new ArrayList<Runnable>();
		for (FicheroReparacion fichero : ficheros) {
			hilos.add(new ThreadDescargaFichero(fichero.getFichero(), fichero.getRuta(), destino, ficherosDescargados));
		}
		// Counted before and after because the list also holds earlier downloads. Example: 3
		// before, 5 files and 7 after gives 4 < 5, which aborts.
		int descargados = ficherosDescargados.size();
		ejecutarHilos(hilos, Constantes.MAX_THREAD_DESCARGA);
		if (ficherosDescargados.size() - descargados < ficheros.size()) {
			throw new AbortOperationException("No se han podido descargar todos los ficheros");
		}
	}

	/**
	 * Versiones del servidor de la instalacion del contexto, de la 0 a la instalada, en orden.
	 * @return numeros de las versiones
	 */
	protected List<String> getVersionesInstaladas() {
		List<String> versiones = new ArrayList<String>();
		for (String version : controladorFTP.obtenerTodasActualizaciones(rutaOrigenLocal)) {
			// Compared as numbers, so "10" counts as above "9"; a non-numeric name throws
			// NumberFormatException. The order is the one the server listing returns.
			if (Integer.parseInt(version) <= Integer.parseInt(GlobalContextHelper.getVersionFix())) {
				versiones.add(version);
			}
		}
		return versiones;
	}

	/**
	 * Carpeta de los zip del modulo workspace que se descomprime en cada workspace: en la version 0
	 * va bajo FundeWeb/X.Y, en las actualizaciones bajo la instalacion.
	 * @param version numero de la version
	 * @return carpeta dentro del zip
	 */
	protected String getCarpetaWorkspace(String version) {
		// For "0" the result is DIRECTORIO_FUNDEWEB/versionPadre/MODULO_WORKSPACE; otherwise it is
		// just MODULO_WORKSPACE.
		return "0".equals(version) ? Constantes.DIRECTORIO_FUNDEWEB + "/" + GlobalContextHelper.getVersionPadre() + "/"
				+ Constantes.MODULO_WORKSPACE : Constantes.MODULO_WORKSPACE;
	}

	/**
	 * Descomprime los zip descargados; los del modulo workspace segun el hilo.
	 * @param hilos numero de descompresiones a la vez
	 * @param destino directorio de descompresion
	 */
	protected void descomprimeFicheros(byte hilos, String destino) {
		List<Runnable> descompresiones = new ArrayList<Runnable>();
		for (String descargado : ficherosDescargados) {
			File fichero = new File(descargado);
			// Only names ending in lower-case ".zip" are extracted; other downloads are skipped
			// here.
			if (!fichero.getName().endsWith(".zip")) {
				continue;
			}
			// Workspace zips go to the subclass, which may return one extraction or several.
			if (fichero.getName().endsWith("-" + Constantes.MODULO_WORKSPACE + ".zip")) {
				descompresiones.addAll(descomprimeWorkspaces(fichero, destino));
			} else {
				descompresiones.add(new ThreadDescomprimirFichero(fichero, destino));
			}
		}
		ejecutarHilos(descompresiones, hilos);
	}

	private void ejecutarHilos(List<Runnable> hilos, int simultaneos) {
		// simultaneos must be at least 1, or the pool cannot be created.
		ExecutorService executor = Executors.newFixedThreadPool(simultaneos);
		List<Future<?>> resultados = new ArrayList<Future<?>>();
		for (Runnable hilo : hilos) {
			resultados.add(executor.submit(hilo));
		}
		// No more tasks are accepted; the loop waits a minute at a time until every task ends.
		executor.shutdown();
		try {
			while (!executor.awaitTermination(1, TimeUnit.MINUTES));
			// Once all tasks have finished, get rethrows the failure of the first failed task in
			// submission order.
			for (Future<?> resultado : resultados) {
				resultado.get();
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag before aborting.
			Thread.currentThread().interrupt();
			throw new AbortOperationException("Proceso interrumpido", e);
		} catch (ExecutionException e) {
			// Unwrapped so the message shown is the task's own.
			throw new AbortOperationException(e.getCause().getMessage(), e.getCause());
		}
	}

	protected void resetBarraProgresoParciales() {
		for (ControladorVisual.BarraProgreso barra : new ControladorVisual.BarraProgreso[] { ControladorVisual.BarraProgreso.CERO,
				ControladorVisual.BarraProgreso.UNO, ControladorVisual.BarraProgreso.DOS }) {
			// The three partial bars go back to empty, with a range of 0 to 100.
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener, barra, BarraProgresoEvent.BarraProgresoEventType.INIT, 0,
					"", 0, 100);
		}
	}

	/**
	 * Operaciones de antes de descomprimir de la version descargada, sobre la instalacion.
	 */
	protected void ejecutarOperaciones() {
		ejecutarOperaciones(GlobalContextHelper.getRutaInstalacion());
	}

	/**
	 * Lee el fichero de operaciones descargado y ejecuta las de antes de descomprimir.
	 * @param base directorio sobre el que actuan las operaciones
	 */
	protected void ejecutarOperaciones(String base) {
		// Kept for ejecutarOperacionesDespuesDescomprimir, which must therefore come after this
		// method.
		baseOperaciones = base;
		// Cleared so the operations of an earlier version are not run again.
		ControladorOperaciones.clearInstance();
		for (String descargado : ficherosDescargados) {
			if (new File(descargado).getName().equalsIgnoreCase(Constantes.FICHERO_OPERACIONES)) {
				ControladorOperaciones.getInstance().cargarOperaciones(new File(descargado));
			}
		}
		ControladorOperaciones.getInstance().ejecutarOperaciones(base, false, eventListener, operacionesFinales);
	}

	protected void ejecutarOperacionesDespuesDescomprimir() {
		ControladorOperaciones.getInstance().ejecutarOperaciones(baseOperaciones, true, eventListener, operacionesFinales);
	}

	protected void ejecutarOperacionesEspeciales() {
		CommandsType especiales = crearOperacionesEspeciales();
		// null means the thread has none. Otherwise both passes, false and then true, run on the
		// installation path.
		if (especiales != null) {
			ControladorOperaciones.getInstance().addOperaciones(especiales);
			ControladorOperaciones.getInstance().ejecutarOperaciones(GlobalContextHelper.getRutaInstalacion(), false, eventListener,
					operacionesFinales);
			ControladorOperaciones.getInstance().ejecutarOperaciones(GlobalContextHelper.getRutaInstalacion(), true, eventListener,
					operacionesFinales);
		}
	}

	protected void ejecutarOperacionesFinales() {
		ControladorOperaciones.ejecutarOperacionesFinales(operacionesFinales, GlobalContextHelper.getRutaInstalacion(), eventListener);
	}

	/**
	 * Termina el proceso: la barra total al maximo y el boton en "Finalizar".
	 * @param texto texto final
	 */
	protected void finalizar(String texto) {
		// The total bar jumps to its maximum whatever count it reached.
		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.TOTAL,
				BarraProgresoEvent.BarraProgresoEventType.VIEW_MAXIMUN);
		establecerTexto(texto);
		ControladorVisual.getInstance().getCancelBtn().setText(Constantes.FINALIZAR);
	}

	protected void borrarFicherosDescargados() {
		for (String descargado : ficherosDescargados) {
			FicherosUtil.borrarFicheroDirectorio(descargado);
		}
		// Emptied so later counts and extractions only see new downloads.
		ficherosDescargados.clear();
	}

	/**
	 * Escribe el fichero de version en la instalacion.
	 * @param version version con el formato arquitectura-so-X.Y.Z
	 */
	protected void configurandoFicheroVersion(String version) {
		configurandoFicheroVersion(GlobalContextHelper.getRutaInstalacion(), version);
	}

	protected void configurandoFicheroVersion(String ruta, String version) {
		try {
			// Overwrites any earlier file; written as UTF-8 with no trailing newline.
			Files.write(new File(ruta, Constantes.FICHERO_VERSION).toPath(), version.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new AbortOperationException("No se ha podido escribir el fichero de version: " + e.getMessage(), e);
		}
	}
}

/*
 * Unpacks a zip file into a directory, either whole or only the entries under one folder, with
 * that folder's prefix removed from their paths. It borrows a free partial progress bar, sets its
 * range to the number of entries and advances it once per entry. It returns the bar to
 * ControladorVisual when done, even on failure. After a successful unpack it advances the total
 * bar by one.
 */
package org.um.atica.fundeweb.threads;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * Descomprime un fichero zip, entero o solo la parte que hay bajo una carpeta.
 */
public class ThreadDescomprimirFichero implements Runnable {

	private Logger log = Logger.getLogger(ThreadDescomprimirFichero.class.getName());

	private final File zip;

	private final String destino;

	/** Carpeta del zip que se descomprime; null para todo el zip */
	private final String carpeta;

	/**
	 * Each instance has its own listener, but the events act on the shared bars.
	 */
	private final EventListener eventListener = new BarraProgresoListener();

	public ThreadDescomprimirFichero(File zip, String destino) {
		this(zip, destino, null);
	}

	public ThreadDescomprimirFichero(File zip, String destino, String carpeta) {
		this.zip = zip;
		this.destino = destino;
		this.carpeta = carpeta;
	}

	@Override
	public void run() {
		// Taken before any work and given back in the finally block, so the bar is released even
		// when the zip cannot be read.
		ControladorVisual.BarraProgreso barra = ControladorVisual.getInstance().getBarraInstalacionParcialLibre();
		String texto = "Descomprimiendo " + zip.getName() + " en " + destino;
		log.info(texto);
		ControladorVisual.getInstance().addTextoPanelDetalle(texto + "\n");
		// An empty prefix matches every entry. With the folder a/b, only names starting with a/b/
		// are kept, and the entry a/b/ itself is skipped because it would map to the destination
		// itself.
		String prefijo = carpeta == null ? "" : carpeta + "/";
		try (ZipFile zipFile = new ZipFile(zip)) {
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener, barra, BarraProgresoEvent.BarraProgresoEventType.INIT, 0,
					texto, 0, zipFile.size());
			Enumeration<? extends ZipEntry> entradas = zipFile.entries();
			while (entradas.hasMoreElements()) {
				ZipEntry entrada = entradas.nextElement();
				// The bar advances for every entry, skipped or not, so it reaches the zip size set
				// by INIT.
				BarraProgresoListener.notifyBarraProgresoEvent(eventListener, barra,
						BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
				if (!entrada.getName().startsWith(prefijo) || entrada.getName().equals(prefijo)) {
					continue;
				}
				// The prefix is removed: with the folder a/b, the entry a/b/c/x.txt becomes
				// destino/c/x.txt.
				File fichero = new File(destino, entrada.getName().substring(prefijo.length()));
				if (entrada.isDirectory()) {
					fichero.mkdirs();
				} else {
					// Parent folders are created because a zip need not contain directory entries.
					fichero.getParentFile().mkdirs();
					try (InputStream is = zipFile.getInputStream(entrada)) {
						// Existing files are overwritten.
						Files.copy(is, fichero.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		} catch (IOException e) {
			// I/O failures become an AbortOperationException. When the task runs in the base
			// class's pool, ejecutarHilos rethrows it through the future.
			throw new AbortOperationException("No se ha podido descomprimir " + zip + ": " + e.getMessage(), e);
		} finally {
			ControladorVisual.getInstance().setBarraInstalacionParcialLibre(barra);
		}
		// Reached only on success; counts this zip on the total bar.
		BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.TOTAL,
				BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
	}
}

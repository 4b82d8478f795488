package org.um.atica.fundeweb.controllers.commands;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.xml.ficherocomandos.ZipType;

/**
 * Comando para comprimir un fichero o directorio en un zip; las entradas empiezan por su nombre.
 */
public class ZipCommand extends Command {

	private ZipType zip;
	private String rutaBase;
	private EventListener eventListener;

	/**
	 * Constructor.
	 * @param zip propiedades del comando
	 * @param rutaBase directorio sobre el que se resuelven las rutas
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public ZipCommand(ZipType zip, String rutaBase, EventListener eventListener) {
		this.zip = zip;
		this.rutaBase = rutaBase;
		this.eventListener = eventListener;
	}

	public boolean run() {
		// Made absolute so getParent is not null for a relative path.
		Path origen = Paths.get(ComandosUtil.ruta(rutaBase, zip.getPath())).toAbsolutePath();
		Path destino = Paths.get(ComandosUtil.ruta(rutaBase, zip.getNewPath()));
		ComandosUtil.informar(eventListener, "comprimir [" + origen + "] en [" + destino + "]");
		// Files.walk yields origen itself first, then everything below it. newOutputStream creates
		// or truncates destino.
		try (Stream<Path> rutas = Files.walk(origen);
				ZipOutputStream salida = new ZipOutputStream(Files.newOutputStream(destino))) {
			for (Iterator<Path> it = rutas.iterator(); it.hasNext();) {
				Path ruta = it.next();
				// Names are relative to the parent of origen, so they start with its name:
				// /a/b/dir/x.txt under origen /a/b/dir becomes dir/x.txt. Backslashes become '/'
				// as zip entry names require.
				String nombre = origen.getParent().relativize(ruta).toString().replace('\\', '/');
				boolean directorio = Files.isDirectory(ruta);
				// The trailing "/" marks a directory entry.
				salida.putNextEntry(new ZipEntry(directorio ? nombre + "/" : nombre));
				if (!directorio) {
					Files.copy(ruta, salida);
				}
				salida.closeEntry();
			}
		} catch (IOException e) {
			throw new AbortOperationException("No se ha podido comprimir " + origen + ": " + e, e);
		}
		return true;
	}
}

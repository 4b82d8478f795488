/*
 * Downloads one remote file through ControladorFTP into a local directory, as a Runnable that
 * retries failed copies and reports byte-level progress. run connects, claims a free partial
 * progress bar, and calls copyFtpFileToHostFile until it succeeds or the retry limit is passed. In
 * every case it then disconnects and gives the bar back. Each local path, whether freshly
 * downloaded or already present, is appended to the caller's list. When notify is false, labels,
 * detail text and bar updates are skipped, while logging and the error dialog still happen.
 */
package org.um.atica.fundeweb.threads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.io.CopyStreamAdapter;
import org.apache.commons.vfs2.FileObject;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.listener.BarraProgresoEvent;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ThreadDescargaFichero implements Runnable {

	// Logger
	private Logger log = Logger.getLogger(ThreadDescargaFichero.class.getName());

	/**
	 * Partial bar claimed in run and released in its finally block. It is null until run claims it
	 * and stays null when notify is false.
	 */
	private ControladorVisual.BarraProgreso barraProgreso;

	private FileObject ficheroFtp;

	private String directorioOrigen;

	private String directorioDestino;

	private ControladorFTP controladorFTP;

	/**
	 * Shared with the creator, which gets back the paths of the files this task handled.
	 */
	protected List<String> ficherosDescargados;

	private BarraProgresoListener eventListener;

	private boolean notify = false;

	public ThreadDescargaFichero(FileObject ficheroFtp, String directorioOrigen, String directorioDestino,
			List<String> ficherosDescargados) {

		// Progress reporting is on by default.
		this(ficheroFtp, directorioOrigen, directorioDestino, ficherosDescargados, true);
	}

	public ThreadDescargaFichero(FileObject ficheroFtp, String directorioOrigen, String directorioDestino,
			List<String> ficherosDescargados, boolean notify) {
		this.ficheroFtp = ficheroFtp;
		this.directorioOrigen = directorioOrigen;
		this.directorioDestino = directorioDestino;
		this.controladorFTP = ControladorFTP.instance();
		this.ficherosDescargados = ficherosDescargados;
		this.eventListener = new BarraProgresoListener();
		this.notify = notify;
	}

	protected synchronized void establecerTexto(final String texto) {
		log.info(texto);
		if (notify) {
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener, barraProgreso,
					BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, texto);

			ControladorVisual.getInstance().addTextoPanelDetalle(texto + "\n");
		}
	}

	/**
	 * An existing local file is not downloaded again, but its path is still added to
	 * ficherosDescargados. A rerun over a partly filled directory therefore fetches only the
	 * missing files.
	 */
	protected void copyFtpFileToHostFile(FileObject ftpFile, String hostfilePath) throws IOException {

		InputStream fis = null;
		FileOutputStream fos = null;
		try {
			File outFile = new File(hostfilePath);
			// si no existe el fichero.
			if (!outFile.exists()) {
				fis = ftpFile.getContent().getInputStream();
				fos = new FileOutputStream(outFile);
				if (notify) {
					// Preparamos la barra de progreso para saber cuanto vamos
					// a descargar
					BarraProgresoListener.notifyBarraProgresoEvent(
							eventListener, // barraProgreso, texto, valor
							barraProgreso, BarraProgresoEvent.BarraProgresoEventType.INIT, 0, null, 0,
							(int) ftpFile.getContent().getSize());
				}

				CopyStreamAdapter streamListener = new CopyStreamAdapter() {
					@Override
					public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
						super.bytesTransferred(totalBytesTransferred, bytesTransferred, streamSize);
						if (notify) {
							ControladorVisual.getInstance().incrementaBarraInstalacion(barraProgreso, bytesTransferred);
						}

					}

				};
				controladorFTP.copyStream(fis, fos, 4096, ftpFile.getContent().getSize(), streamListener, true);

				// Streams are closed here on success, and again, with errors ignored, in the
				// finally block, which also covers the failure path.
				fis.close();
				fos.close();
				ftpFile.close();
			}
			ficherosDescargados.add(outFile.getPath());

		} catch (IOException ioe) {
			throw ioe;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ioe2) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ioe2) {
				}
			}
			if (ftpFile != null) {
				try {
					ftpFile.close();
				} catch (IOException ioe2) {
				}
			}

		}
	}

	@Override
	public void run() {
		boolean reintento = false;
		int indiceReintentos = 0;
		try {
			controladorFTP.connect(directorioOrigen);

			if (notify) {
				// esto captura una barra de las libres parciales.
				barraProgreso = ControladorVisual.getInstance().getBarraInstalacionParcialLibre();
			}

			establecerTexto("Descargando: " + ficheroFtp.getName().getBaseName());
			// The loop ends on success or on AbortOperationException. The limit check runs before
			// the counter is raised, so the copy is tried MAX_REINTENTOS + 2 times in all: with a
			// limit of 2, failures at counts 0, 1 and 2 retry and the fourth failure, at count 3,
			// aborts.
			do {
				try {

					copyFtpFileToHostFile(ficheroFtp,
							directorioDestino + File.separatorChar + ficheroFtp.getName().getBaseName());
					// esta ok la descarga
					reintento = false;
				} catch (Exception ex) {
					String mensaje = "Error descargando el fichero " + ficheroFtp.getName().getBaseName();
					reintento = true;
					// el fichero a medio escribir se borra para que el reintento lo descargue entero
					new File(directorioDestino, ficheroFtp.getName().getBaseName()).delete();
					// Shown on every failed attempt, whatever notify says.
					ControladorVisual.getInstance().mostrarMensajeDialogoError("Error", mensaje);
					log.severe(mensaje + " - causa:" + ex.getMessage());
					if (notify) {
						BarraProgresoListener.notifyBarraProgresoEvent(eventListener, barraProgreso,
								BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, mensaje);

						ControladorVisual.getInstance()
								.addTextoPanelDetalle(mensaje + " - causa: " + ex.getMessage() + "\n");
					}

					if (indiceReintentos > Constantes.MAX_REINTENTOS) {
						String mensajeAborto = "No se ha podido descargar el fichero "
								+ ficheroFtp.getName().getBaseName() + " despues de " + Constantes.MAX_REINTENTOS
								+ " reintentos";
						log.severe(mensajeAborto + ". Se aborta la actualizacion.");
						if (notify) {
							BarraProgresoListener.notifyBarraProgresoEvent(eventListener, barraProgreso,
									BarraProgresoEvent.BarraProgresoEventType.SET_LABEL, "Abortando la operacion.");

							ControladorVisual.getInstance()
									.addTextoPanelDetalle(mensajeAborto + ". \nSe aborta la actualizacion.\n");
						}
						// Caught by the outer catch, so run ends after logging without rethrowing.
						// The finally still disconnects and frees the bar, and the completion
						// label and total increment are skipped.
						throw new AbortOperationException(mensajeAborto + ".");
					}
					indiceReintentos++;
				}
			} while (reintento);

		} catch (Throwable t) {
			log.log(Level.SEVERE, "Problema al descargar fichero", t);
			return;
		} finally {
			// Runs after success and after the abort alike, so the connection closes and the
			// partial bar is handed back for other tasks.
			controladorFTP.disconnect();

			if (notify) {
				ControladorVisual.getInstance().setBarraInstalacionParcialLibre(barraProgreso);
			}
		}
		establecerTexto("Descarga de " + ficheroFtp.getName().getBaseName() + " finalizada.");
		if (notify) {
			// The total bar gains one unit per file that finished without aborting.
			BarraProgresoListener.notifyBarraProgresoEvent(eventListener, ControladorVisual.BarraProgreso.TOTAL,
					BarraProgresoEvent.BarraProgresoEventType.INCREMENT, 1);
		}

	}
}

/*
 * Drives the update thread and the single-file download thread by calling run() on the test
 * thread, so every effect can be checked as soon as the call returns. The first test hides update
 * "2" so the install stops at fix 1, then restores it. It breaks the served operations file to
 * check that a failed run changes nothing, and finally updates and checks the version file,
 * plugins, every workspace and the button text. The second test wraps the served file in dynamic
 * proxies whose stream breaks after eight bytes, to check that cut downloads restart whole and
 * that one that never finishes is neither recorded nor left on disk.
 */
package org.um.atica.fundeweb.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JProgressBar;

import org.apache.commons.vfs2.FileContent;
import org.apache.commons.vfs2.FileObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.um.atica.fundeweb.EntornoPruebas;
import org.um.atica.fundeweb.controllers.ControladorActualizacion;
import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.visual.actualizacion.SelectorActualizacionFundeweb;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ThreadActualizacionTest {

	/**
	 * These are the Maven preferences inside a workspace. The checks below expect them to hold the
	 * installation's settings path and no leftover "@" after the update.
	 */
	private static final String PREFS = "/.metadata/.plugins/org.eclipse.core.runtime/.settings/org.eclipse.m2e.core.prefs";

	@ClassRule
	public static EntornoPruebas entorno = new EntornoPruebas();

	@Test
	public void actualizaLaInstalacionYTodosSusWorkspaces() throws Exception {
		File version2 = new File(entorno.getServida(), EntornoPruebas.VERSION_PADRE_SERVIDA + "/2");
		File aparte = new File(entorno.getServida(), "aparte");
		// Moving folder "2" out of the served tree makes the install stop at 2.1.1, which gives an
		// older installation to update. renameTo returns false if the tree is not laid out as
		// expected.
		assertTrue(version2.renameTo(aparte));
		File home = entorno.carpeta("fundeweb");
		File instalacion = EntornoPruebas.instalar(home);
		assertEquals("64-lin-2.1.1", EntornoPruebas.leer(new File(instalacion, Constantes.FICHERO_VERSION)));
		// An extra workspace folder shows whether the update reaches every workspace and not only
		// the default one.
		assertTrue(new File(instalacion, "workspace_extra").mkdir());
		// With "2" hidden, nothing newer than fix 1 is found.
		assertEquals(Collections.emptyList(), SelectorActualizacionFundeweb.buscarActualizaciones(instalacion.getPath()));
		assertTrue(aparte.renameTo(version2));

		// como la ventana de actualizacion al pulsar "Actualizar"
		ControladorVisual.getInstance().getCancelBtn().setText(Constantes.CANCELAR);
		// Once "2" is back it is the only update found. The button text set just above is what the
		// thread leaves as CANCELAR on an abort and changes to FINALIZAR on success.
		assertEquals(Arrays.asList("2"), SelectorActualizacionFundeweb.buscarActualizaciones(instalacion.getPath()));

		// con el fichero de operaciones dañado en el servidor se aborta sin darla por finalizada
		File operaciones = new File(version2, Constantes.FICHERO_OPERACIONES);
		// The served content is kept so the same file can be written back for the successful run
		// that follows.
		String operacionesServidas = EntornoPruebas.leer(operaciones);
		EntornoPruebas.escribir(operaciones, "no es xml");
		// The thread takes its list of updates from the shared controller, so the list is set
		// before each run. The constructor only gets the parent path, such as "2.1/lin/64".
		ControladorActualizacion.getInstance().setActualizaciones(Arrays.asList("2"));
		new ThreadActualizacion(EntornoUtil.getRutaFTPPadre()).run();
		// An unparsable operations file must abort the run: the button stays on CANCELAR and the
		// version file still reads 2.1.1.
		assertEquals(Constantes.CANCELAR, ControladorVisual.getInstance().getCancelBtn().getText());
		assertEquals("64-lin-2.1.1", EntornoPruebas.leer(new File(instalacion, Constantes.FICHERO_VERSION)));
		EntornoPruebas.escribir(operaciones, operacionesServidas);

		ControladorActualizacion.getInstance().setActualizaciones(Arrays.asList("2"));
		new ThreadActualizacion(EntornoUtil.getRutaFTPPadre()).run();

		assertEquals("64-lin-2.1.2", EntornoPruebas.leer(new File(instalacion, Constantes.FICHERO_VERSION)));
		assertTrue(new File(instalacion, "eclipse/plugins/plugin-2.1.2.txt").isFile());
		for (String workspace : new String[] { "workspace", "workspace_extra" }) {
			assertTrue(workspace, new File(instalacion, workspace + "/.metadata/version-2.1.2.txt").isFile());
			String prefs = EntornoPruebas.leer(new File(instalacion, workspace + PREFS));
			// Each workspace must point at the Maven settings under the chosen home's install
			// folder, with no "@" markers left.
			assertTrue(prefs.contains("globalSettingsFile=" + home.getPath() + "/FundeWeb/2.1/maven/conf/settings.xml"));
			assertFalse(prefs.contains("@"));
		}
		// The downloaded zip must be gone once it has been unpacked.
		assertFalse(new File(instalacion, "FundeWeb-2.1.2-eclipse.zip").exists());
		assertEquals(Constantes.FINALIZAR, ControladorVisual.getInstance().getCancelBtn().getText());
		// A new search finds nothing, since the installed fix now equals the newest served one.
		assertEquals(Collections.emptyList(), SelectorActualizacionFundeweb.buscarActualizaciones(instalacion.getPath()));
	}

	@Test
	public void unaDescargaCortadaSeRepiteEnteraYSiNoTerminaNoSeDaPorDescargada() throws Exception {
		File destino = entorno.carpeta("descargas");
		File descargado = new File(destino, "ficheros_configurables.fwd");
		List<String> descargados = new ArrayList<String>();
		// ficheroQueSeCorta(1) cuts only the first stream, so the retry succeeds. The path must be
		// listed once, and the content must equal the served file.
		new ThreadDescargaFichero(ficheroQueSeCorta(1), "2.1/lin/64", destino.getPath(), descargados, false).run();
		assertEquals(Collections.singletonList(descargado.getPath()), descargados);
		assertEquals(EntornoPruebas.leer(new File(entorno.getServida(), EntornoPruebas.VERSION_PADRE_SERVIDA
				+ "/ficheros_configurables.fwd")), EntornoPruebas.leer(descargado));

		// cortada en todos los reintentos: ni se anota, ni queda a medias, ni avanza la barra total
		assertTrue(descargado.delete());
		// Deleting the file and clearing the list make sure the next checks see only the outcome
		// of the failing run.
		descargados.clear();
		JProgressBar total = ControladorVisual.getInstance().getBarraInstalacionTotal();
		// With a maximum of 10 and a value of 0, any advance of the total bar during the failed
		// download shows up as a non-zero value.
		total.setMaximum(10);
		total.setValue(0);
		// Integer.MAX_VALUE cuts every attempt, however many retries the thread makes.
		new ThreadDescargaFichero(ficheroQueSeCorta(Integer.MAX_VALUE), "2.1/lin/64", destino.getPath(), descargados).run();
		assertEquals(Collections.emptyList(), descargados);
		assertFalse(descargado.exists());
		assertEquals(0, total.getValue());
	}

	/**
	 * El fichero de ficheros configurables del servidor, cuya lectura se corta tras unos bytes en las primeras
	 * descargas.
	 */
	private static FileObject ficheroQueSeCorta(final int cortes) {
		// Calls other than getContent go straight to the real file. getContent returns a second
		// proxy over the real content.
		final FileObject fichero = ControladorFTP.instance().obtenerFichero("2.1/lin/64", "ficheros_configurables.fwd");
		// This one-element array gives both lambdas a mutable counter of opened streams, shared
		// across every getContent call on this proxy.
		final int[] descargas = { 0 };
		return (FileObject) Proxy.newProxyInstance(FileObject.class.getClassLoader(), new Class<?>[] { FileObject.class },
				(proxy, metodo, argumentos) -> {
					if (!"getContent".equals(metodo.getName())) {
						return metodo.invoke(fichero, argumentos);
					}
					final FileContent contenido = fichero.getContent();
					return Proxy.newProxyInstance(FileContent.class.getClassLoader(), new Class<?>[] { FileContent.class },
							(proxyContenido, metodoContenido, argumentosContenido) -> {
								Object resultado = metodoContenido.invoke(contenido, argumentosContenido);
								// The post-increment compares before counting, and other methods
								// never reach it because of the short-circuit. With cortes 1, the
								// first getInputStream (count 0) is wrapped and the second (count
								// 1) is returned as is.
								if (!"getInputStream".equals(metodoContenido.getName()) || descargas[0]++ >= cortes) {
									return resultado;
								}
								// The wrapper returns at most 8 bytes on the first read and throws
								// IOException on the next, like a connection dropped mid-download.
								return new FilterInputStream((InputStream) resultado) {
									private boolean leido;

									@Override
									public int read(byte[] b, int off, int len) throws IOException {
										if (leido) {
											throw new IOException("Conexion cortada");
										}
										leido = true;
										return super.read(b, off, Math.min(len, 8));
									}
								};
							});
				});
	}
}

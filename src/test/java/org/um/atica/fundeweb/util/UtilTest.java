/*
 * Unit checks for helpers: parameter expansion, recursive delete, restoring the saved ssh folder,
 * progress bar events and free partial bars, loading an installation from its version file, and
 * writing and removing environment variables in .profile. GlobalContextHelper and the
 * ControladorVisual singleton are shared static state, so tests that depend on them clear or set
 * them first.
 */
package org.um.atica.fundeweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.JProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.um.atica.fundeweb.EntornoPruebas;
import org.um.atica.fundeweb.commands.CommandFactory;
import org.um.atica.fundeweb.listener.BarraProgresoEvent.BarraProgresoEventType;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.visual.FundeWebFrame;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.ControladorVisual.BarraProgreso;

public class UtilTest {

	@Rule
	public TemporaryFolder temporal = new TemporaryFolder();

	@Test
	public void losParametrosSeResuelvenDelContextoDelSistemaODelEntorno() {
		GlobalContextHelper.putFundeWebHome("/fw");
		// Each name is resolved from the context (FUNDEWEB_HOME), a system property (user.home) or
		// the environment (PATH). An unknown name stays as the literal "${NO_EXISTE}".
		String ruta = ParametersUtils.parameterExpressionParser("${FUNDEWEB_HOME}/a/${user.home}/${PATH}/${NO_EXISTE}");
		assertEquals("/fw/a/" + System.getProperty("user.home") + "/" + System.getenv("PATH") + "/${NO_EXISTE}", ruta);
	}

	@Test
	public void borraDirectoriosConSuContenidoYRestauraLaCarpetaSsh() throws Exception {
		File carpeta = temporal.newFolder("a");
		// Missing parents "b" and "c" are created in one call.
		assertTrue(FicherosUtil.crearDirectorio(carpeta.getPath() + "/b/c"));
		EntornoPruebas.escribir(new File(carpeta, "b/c/d.txt"), "d");
		// Deleting a folder recurses into its non-empty subfolders.
		assertTrue(FicherosUtil.borrarFicheroDirectorio(carpeta.getPath()));
		assertFalse(carpeta.exists());

		File guardada = new File(System.getProperty("user.home"), ".ssh.save");
		assertTrue(guardada.mkdirs());
		// An anonymous subclass supplies the logger. restoreUserSshFolder must then turn .ssh.save
		// back into .ssh.
		new FundeWebFrame() {
			protected Logger getLog() {
				return Logger.getLogger("prueba");
			}
		}.restoreUserSshFolder();
		assertFalse(guardada.exists());
		assertTrue(FicherosUtil.isDirectory(System.getProperty("user.home") + "/.ssh"));
		// The restored folder is removed so it does not leak into other tests.
		FicherosUtil.borrarFicheroDirectorio(System.getProperty("user.home") + "/.ssh");
	}

	@Test
	public void losEventosMuevenLasBarras() {
		BarraProgresoListener listener = new BarraProgresoListener();
		JProgressBar cero = ControladorVisual.getInstance().getBarra(BarraProgreso.CERO);
		// INIT starts the bar at 2 with label "inicio", a low end of 0 and a top of 10. INCREMENT
		// 3 then gives 5.
		BarraProgresoListener.notifyBarraProgresoEvent(listener, BarraProgreso.CERO, BarraProgresoEventType.INIT, 2, "inicio", 0, 10);
		BarraProgresoListener.notifyBarraProgresoEvent(listener, BarraProgreso.CERO, BarraProgresoEventType.INCREMENT, 3);
		assertEquals(5, cero.getValue());
		assertEquals("inicio", cero.getString());
		BarraProgresoListener.notifyBarraProgresoEvent(listener, BarraProgreso.CERO, BarraProgresoEventType.SET_LABEL, "texto");
		// VIEW_MAXIMUN moves the value to the top, 10. SET_LABEL has already replaced the shown
		// text.
		BarraProgresoListener.notifyBarraProgresoEvent(listener, BarraProgreso.CERO, BarraProgresoEventType.VIEW_MAXIMUN);
		assertEquals(10, cero.getValue());
		assertEquals("texto", cero.getString());

		ControladorVisual visual = ControladorVisual.getInstance();
		// Each call hands out a different free bar, so two tasks never share one. Giving a bar
		// back frees it, so the next call returns it again.
		BarraProgreso primera = visual.getBarraInstalacionParcialLibre();
		BarraProgreso segunda = visual.getBarraInstalacionParcialLibre();
		assertFalse(primera == segunda);
		visual.setBarraInstalacionParcialLibre(segunda);
		assertEquals(segunda, visual.getBarraInstalacionParcialLibre());
		// Both bars are given back so later code finds them free.
		visual.setBarraInstalacionParcialLibre(primera);
		visual.setBarraInstalacionParcialLibre(segunda);
	}

	@Test
	public void cargaLaInstalacionDeSuFicheroDeVersion() throws Exception {
		File instalacion = temporal.newFolder("home", "FundeWeb", "2.1");
		GlobalContextHelper.clear();
		// Without a version file the result is null and no installation path is recorded.
		assertNull(EntornoUtil.cargarInstalacion(instalacion.getPath()));
		assertNull(GlobalContextHelper.getRutaInstalacion());
		// "64-lin-2.1.1" gives bits 64, system lin, parent version 2.1 and fix 1, and the trailing
		// newline is ignored. The home is two levels above the install folder, and the remote path
		// reorders the parts as "2.1/lin/64".
		EntornoPruebas.escribir(new File(instalacion, Constantes.FICHERO_VERSION), "64-lin-2.1.1\n");
		assertEquals("64-lin-2.1.1", EntornoUtil.cargarInstalacion(instalacion.getPath()));
		assertEquals(new File(temporal.getRoot(), "home").getPath(), GlobalContextHelper.getFundeWebHome());
		assertEquals("2.1", GlobalContextHelper.getVersionPadre());
		assertEquals("1", GlobalContextHelper.getVersionFix());
		assertEquals("2.1/lin/64", EntornoUtil.getRutaFTPPadre());
	}

	@Test
	public void lasVariablesDeEntornoSeEscribenUnaVezYSeBorran() throws Exception {
		File profile = new File(System.getProperty("user.home"), ".profile");
		// The existing line must stay first and unchanged.
		EntornoPruebas.escribir(profile, "PATH=$PATH:/bin\n");
		assertTrue(CommandFactory.getInstance().createEnvironmentVariable("/fw1", "2.1").execute());
		// The second call replaces the first pair of exports rather than adding more, so "/fw1" is
		// gone and "/fw2" follows the PATH line.
		assertTrue(CommandFactory.getInstance().createEnvironmentVariable("/fw2", "2.1").execute());
		String contenido = EntornoPruebas.leer(profile);
		assertFalse(contenido.contains("/fw1"));
		assertTrue(contenido.startsWith("PATH=$PATH:/bin\nexport FUNDEWEB_HOME=\"/fw2\""));
		assertTrue(contenido.contains("export FUNDEWEB_USER_HOME=\"/fw2\""));
		// Removal must bring the file back to exactly its original content.
		assertTrue(EntornoUtil.eliminaVariablesEntorno());
		assertEquals("PATH=$PATH:/bin\n", EntornoPruebas.leer(profile));
	}
}

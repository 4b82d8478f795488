/*
 * Creates a new workspace on a fresh installation by running the thread on the test thread, as the
 * create window does. It first puts a non-zip in place of the served base workspace zip, to check
 * that a failed run leaves the button on CANCELAR. It then restores the zip and checks that the
 * workspace holds content from fixes 2.1.0 to 2.1.2, has configured prefs and a desktop shortcut,
 * and that the existing workspace is left alone. It also checks how typed names become folder
 * names.
 */
package org.um.atica.fundeweb.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.um.atica.fundeweb.EntornoPruebas;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.workspaces.SelectorCrearWorkspace;

public class ThreadCrearWorkspaceTest {

	private static final String PREFS = "/.metadata/.plugins/org.eclipse.core.runtime/.settings/org.eclipse.m2e.core.prefs";

	@ClassRule
	public static EntornoPruebas entorno = new EntornoPruebas();

	@Test
	public void creaElWorkspaceConElContenidoDeCadaVersionConfigurado() throws Exception {
		File home = entorno.carpeta("fundeweb");
		File instalacion = EntornoPruebas.instalar(home);
		File prefsWorkspace = new File(instalacion, "workspace" + PREFS);
		// A placeholder in the default workspace's prefs lets the test prove later that only the
		// new workspace gets configured.
		EntornoPruebas.escribir(prefsWorkspace, "ruta=@FUNDEWEB_HOME_2@");

		// como la ventana de crear workspace al pulsar "Crear"
		GlobalContextHelper.clear();
		// Clearing the global context and then loading the installation sets the parent path that
		// getRutaFTPPadre returns below.
		EntornoUtil.cargarInstalacion(instalacion.getPath());
		// Spaces are dropped and "workspace_" is prefixed, so "Mi Proyecto 1" becomes
		// "workspace_MiProyecto1".
		String carpeta = SelectorCrearWorkspace.getCarpetaWorkspace("Mi Proyecto 1");
		assertEquals("workspace_MiProyecto1", carpeta);
		ControladorVisual.getInstance().getCancelBtn().setText(Constantes.CANCELAR);
		// con el zip del workspace dañado en el servidor se aborta sin darla por finalizada
		File zip = new File(entorno.getServida(), EntornoPruebas.VERSION_PADRE_SERVIDA + "/0/FundeWeb-2.1.0-workspace.zip");
		File aparte = new File(entorno.getServida(), "aparte.zip");
		// The real zip is moved aside and replaced by text that is not a zip. It is moved back
		// before the successful run.
		assertTrue(zip.renameTo(aparte));
		EntornoPruebas.escribir(zip, "no es un zip");
		new ThreadCrearWorkspace(EntornoUtil.getRutaFTPPadre(), carpeta).run();
		assertEquals(Constantes.CANCELAR, ControladorVisual.getInstance().getCancelBtn().getText());
		assertTrue(aparte.renameTo(zip));

		new ThreadCrearWorkspace(EntornoUtil.getRutaFTPPadre(), carpeta).run();

		File workspace = new File(instalacion, carpeta);
		for (String version : new String[] { "2.1.0", "2.1.1", "2.1.2" }) {
			assertTrue(version, new File(workspace, ".metadata/version-" + version + ".txt").isFile());
		}
		String prefs = EntornoPruebas.leer(new File(workspace, PREFS));
		// The user settings must point at .m2 under the chosen home, with every placeholder
		// replaced.
		assertTrue(prefs.contains("userSettingsFile=" + home.getPath() + "/.m2/settings.xml"));
		assertFalse(prefs.contains("@"));
		// solo se configura el workspace nuevo
		assertEquals("ruta=@FUNDEWEB_HOME_2@", EntornoPruebas.leer(prefsWorkspace));
		assertFalse(new File(instalacion, "FundeWeb-2.1.0-workspace.zip").exists());
		// The shortcut name joins the parent version and the workspace folder.
		assertTrue(new File(System.getProperty("user.home"), "Desktop/FundeWeb_2.1_workspace_MiProyecto1.desktop").isFile());
		assertEquals(Constantes.FINALIZAR, ControladorVisual.getInstance().getCancelBtn().getText());

		// A name that differs only in spaces would give the folder just created, and it yields
		// null.
		assertNull(SelectorCrearWorkspace.getCarpetaWorkspace("Mi  Proyecto 1 "));
	}

	@Test
	public void unNombreVacioSeRechaza() {
		// Once spaces and symbols are removed nothing is left, so the name is rejected with null.
		assertNull(SelectorCrearWorkspace.getCarpetaWorkspace(" ¿? "));
	}
}

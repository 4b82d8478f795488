/*
 * Checks a full install and the zip extraction thread. The first test installs into a fresh home
 * and checks the version file, files from each fix, the JDK release, the paths written to
 * eclipse.ini and the Maven prefs, that only the install folder remains in home, the shortcut, the
 * .profile exports and the final button text. It then installs again into the same home to check
 * that an existing folder aborts the run without touching it. The second test builds a small zip
 * and unpacks it whole, then only its "workspace" folder.
 */
package org.um.atica.fundeweb.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.um.atica.fundeweb.EntornoPruebas;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ThreadInstalacionTest {

	@ClassRule
	public static EntornoPruebas entorno = new EntornoPruebas();

	@Test
	public void instalaLaVersionBaseYSusActualizacionesConfiguradas() throws Exception {
		File home = entorno.carpeta("fundeweb");
		File instalacion = EntornoPruebas.instalar(home);

		// The base version and its updates are applied in order, ending at fix 2 for 64-bit lin.
		assertEquals("64-lin-2.1.2", EntornoPruebas.leer(new File(instalacion, Constantes.FICHERO_VERSION)));
		for (String fichero : new String[] { "eclipse/plugins/plugin-2.1.0.txt", "eclipse/plugins/plugin-2.1.2.txt",
				"servidores/wls12214_dev/version-2.1.1.txt", "workspace/.metadata/version-2.1.2.txt" }) {
			assertTrue(fichero, new File(instalacion, fichero).isFile());
		}
		assertTrue(EntornoPruebas.leer(new File(instalacion, "java/jdk1.8.0/release")).contains("1.8.0_212"));
		String eclipseIni = EntornoPruebas.leer(new File(instalacion, "eclipse/eclipse.ini"));
		// eclipse.ini must carry the JDK bin path under the chosen home and the user's home as
		// -Duser.home.
		assertTrue(eclipseIni.contains(home.getPath() + "/FundeWeb/2.1/java/jdk1.8.0/bin"));
		assertTrue(eclipseIni.contains("-Duser.home=" + System.getProperty("user.home")));
		String prefs = EntornoPruebas.leer(new File(instalacion,
				"workspace/.metadata/.plugins/org.eclipse.core.runtime/.settings/org.eclipse.m2e.core.prefs"));
		assertTrue(prefs.contains(home.getPath() + "/.m2/settings.xml"));
		assertFalse(prefs.contains("@"));
		// descargas borradas, acceso directo y variables de entorno
		assertEquals(Arrays.asList("FundeWeb"), Arrays.asList(home.list()));
		assertTrue(new File(System.getProperty("user.home"), "Desktop/FundeWeb_2.1_workspace.desktop").isFile());
		String profile = EntornoPruebas.leer(new File(System.getProperty("user.home"), ".profile"));
		// Both exported variables must point at the chosen home folder.
		assertTrue(profile.contains("export FUNDEWEB_HOME=\"" + home.getPath() + "\""));
		assertTrue(profile.contains("export FUNDEWEB_USER_HOME=\"" + home.getPath() + "\""));
		assertEquals(Constantes.FINALIZAR, ControladorVisual.getInstance().getCancelBtn().getText());

		// instalar otra vez en la misma carpeta se aborta sin tocar la instalacion
		EntornoPruebas.escribir(new File(instalacion, "eclipse/marca.txt"), "primera");
		EntornoPruebas.instalar(home);
		// The detail panel must name the existing folder, and the button must stay on CANCELAR.
		assertTrue(ControladorVisual.getInstance().getTextoPanelDetalle().contains("Existe la carpeta: " + instalacion.getPath()));
		assertEquals(Constantes.CANCELAR, ControladorVisual.getInstance().getCancelBtn().getText());
		assertEquals("primera", EntornoPruebas.leer(new File(instalacion, "eclipse/marca.txt")));
		assertEquals("64-lin-2.1.2", EntornoPruebas.leer(new File(instalacion, Constantes.FICHERO_VERSION)));
	}

	@Test
	public void descomprimeTodoElZipOSoloUnaCarpeta() throws Exception {
		File zip = new File(entorno.carpeta("zip"), "prueba.zip");
		// The entries are empty because only their names matter, and directory entries end in '/'.
		// "otro/c.txt" has no directory entry of its own, so extraction must create parent folders
		// from file paths.
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String entrada : new String[] { "workspace/", "workspace/a.txt", "workspace/sub/b.txt", "otro/c.txt" }) {
				zos.putNextEntry(new ZipEntry(entrada));
				zos.closeEntry();
			}
		}
		File todo = entorno.carpeta("todo");
		new ThreadDescomprimirFichero(zip, todo.getPath()).run();
		assertTrue(new File(todo, "workspace/sub/b.txt").isFile());
		assertTrue(new File(todo, "otro/c.txt").isFile());

		File parte = entorno.carpeta("parte");
		// With a folder name, only entries under "workspace/" are extracted, and the prefix is
		// stripped: "workspace/sub/b.txt" lands as "sub/b.txt", and nothing from "otro" appears.
		new ThreadDescomprimirFichero(zip, parte.getPath(), "workspace").run();
		assertTrue(new File(parte, "a.txt").isFile());
		assertTrue(new File(parte, "sub/b.txt").isFile());
		assertFalse(new File(parte, "otro").exists());
		assertFalse(new File(parte, "workspace").exists());
	}
}

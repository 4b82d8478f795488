/*
 * Runs the example repository's operations for versions 0, 1 and 2, one after the other, against
 * one temporary install and checks the result after each step. For each version the helper runs
 * the operations before the copy, copies the files of the version's zip folders over the
 * destination, then runs the operations again for after the copy. All steps share one map that
 * collects the executes planned for the end, and those run once after version 2. user.home, the
 * global context and the operations singleton are static state, so they are restored after the
 * test.
 */
package org.um.atica.fundeweb.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import javax.xml.xpath.XPathFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.xml.ficherocomandos.ExecuteActionsType;
import org.um.atica.fundeweb.xml.ficherocomandos.ExecuteType;
import org.xml.sax.InputSource;

/**
 * Ejecuta los operaciones.xml del repositorio de ejemplo como lo hacen la instalación y las actualizaciones.
 */
public class ControladorOperacionesTest {

	/**
	 * A relative path, so the test must run from the project root where the stubs folder lives.
	 */
	private static final File REPOSITORIO = new File("stubs/repositorio/instalaciones/2.1/lin/64");
	/**
	 * A no-op listener: progress events are ignored.
	 */
	private static final EventListener LISTENER = evento -> { };

	@Rule
	public TemporaryFolder temporal = new TemporaryFolder();

	/**
	 * Read at construction, before the test points user.home elsewhere, so restaurar can put back
	 * the real value.
	 */
	private final String userHome = System.getProperty("user.home");
	/**
	 * Shared by every version: end-of-process executes found by ejecutarOperaciones collect here
	 * until ejecutarOperacionesFinales runs them.
	 */
	private final Map<ExecuteActionsType, ExecuteType> finales = new HashMap<ExecuteActionsType, ExecuteType>();

	@After
	public void restaurar() {
		System.setProperty("user.home", userHome);
		GlobalContextHelper.clear();
		// Drops the loaded operations so the next test starts from a fresh singleton.
		ControladorOperaciones.clearInstance();
	}

	@Test
	public void ejecutaLasOperacionesDeLasVersionesDelRepositorioDeEjemplo() throws Exception {
		// Las fuentes se instalan bajo user.home.
		System.setProperty("user.home", temporal.newFolder("usuario").getPath());
		File fundewebHome = temporal.newFolder("fundeweb");
		File instalacion = new File(fundewebHome, "FundeWeb/2.1");
		GlobalContextHelper.putRutaInstalacion(instalacion.getPath());
		// Length of the detail panel text before any operation. Only the text added after this
		// offset is checked later, so output left by earlier tests does not count.
		int panel = ControladorVisual.getInstance().getTextoPanelDetalle().length();

		// Version 0 installs into fundewebHome, while versions 1 and 2 run inside the install
		// folder itself.
		instalar("0", fundewebHome);
		File propiedades = new File(instalacion, "eclipse/fundeweb.properties");
		File preferencias = new File(instalacion, "eclipse/fundeweb-preferencias.xml");
		assertEquals("fundeweb.instalador=2.0.17\n# Propiedades de FundeWeb\nfundeweb.version=2.1.0\nfundeweb.obsoleta=true\n"
				+ "fundeweb.servidor=wls12214_dev\n", leer(propiedades));
		assertEquals("true", xpath(preferencias, "/preferencias/perfil/@activo"));
		assertEquals("fundeweb", xpath(preferencias, "/preferencias/repositorios/repositorio[2]/@id"));
		assertTrue(new File(System.getProperty("user.home"), ".local/share/fonts/FuenteEjemplo.ttf").isFile());

		instalar("1", instalacion);
		// The temporal folder exists but is empty after version 1, and version 2 removes it.
		assertEquals(0, new File(instalacion, "operaciones/temporal").list().length);
		assertEquals("2048", xpath(preferencias, "/preferencias/perfil/opcion[@clave='memoria']"));
		assertEquals("true", xpath(preferencias, "/preferencias/repositorios/repositorio[1]/@habilitado"));
		assertTrue(Files.isSymbolicLink(new File(instalacion, "fundeweb.properties").toPath()));
		// After version 1 only the changelog execute is pending; it has not run yet.
		assertEquals(Collections.singleton(ExecuteActionsType.CHANGELOG), finales.keySet());

		instalar("2", instalacion);
		// Runs the collected end executes once, after the last version.
		ControladorOperaciones.ejecutarOperacionesFinales(finales, instalacion.getPath(), LISTENER);
		// Ninguna operación ha fallado ni se ha omitido.
		assertEquals("", ControladorVisual.getInstance().getTextoPanelDetalle().substring(panel));
		assertEquals("fundeweb.instalador=2.0.17\n# Propiedades de FundeWeb\nfundeweb.version=2.1.2\n"
				+ "fundeweb.servidor=wls12214_dev\n", leer(propiedades));
		assertEquals("Instalada la versión 2.1.0\nInstalada la versión 2.1.1\nInstalada la versión 2.1.2\n",
				leer(new File(instalacion, "operaciones/registro.log")));
		assertTrue(new File(instalacion, "operaciones/notas.txt").isFile());
		assertTrue(!new File(instalacion, "operaciones/temporal").exists());
		// The string form of an XPath count is the bare integer, so a count of 1 reads as "1".
		assertEquals("1", xpath(preferencias, "count(/preferencias/repositorios/repositorio)"));
		assertEquals("0", xpath(preferencias, "count(//perfil[@activo])"));
		assertEquals("1", xpath(preferencias, "count(/preferencias/perfil[@nombre='produccion'])"));
		// try-with-resources closes both zip files even when an assertion fails.
		try (ZipFile copia = new ZipFile(new File(instalacion, "operaciones/copia-2.1.0.zip"));
				ZipFile zip = new ZipFile(new File(instalacion, "operaciones/preferencias-2.1.2.zip"))) {
			assertTrue(copia.getEntry("operaciones/registro.log") != null);
			assertTrue(zip.getEntry("fundeweb-preferencias.xml") != null);
		}
	}

	/** Operaciones de una versión antes y después de copiar en destino el contenido de sus zips. */
	private void instalar(String version, File destino) throws Exception {
		ControladorOperaciones.clearInstance();
		ControladorOperaciones.getInstance().cargarOperaciones(new File(REPOSITORIO, version + "/operaciones.xml"));
		ControladorOperaciones.getInstance().ejecutarOperaciones(destino.getPath(), false, LISTENER, finales);
		// Every entry whose name ends in .zip is walked as a folder tree, and its regular files
		// are copied.
		for (File zip : new File(REPOSITORIO, version).listFiles()) {
			if (zip.getName().endsWith(".zip")) {
				try (Stream<Path> rutas = Files.walk(zip.toPath())) {
					for (Iterator<Path> it = rutas.iterator(); it.hasNext();) {
						Path ruta = it.next();
						// The file's path relative to the zip folder, rebuilt under destino so the
						// zip folder's internal layout is kept.
						Path copia = destino.toPath().resolve(zip.toPath().relativize(ruta).toString());
						if (Files.isRegularFile(ruta)) {
							// Parent folders may not exist yet in the destination.
							Files.createDirectories(copia.getParent());
							// REPLACE_EXISTING lets a later version's files overwrite earlier
							// ones.
							Files.copy(ruta, copia, StandardCopyOption.REPLACE_EXISTING);
						}
					}
				}
			}
		}
		// Second pass with the flag set to true, once the copied files are in place.
		ControladorOperaciones.getInstance().ejecutarOperaciones(destino.getPath(), true, LISTENER, finales);
	}

	private static String leer(File fichero) throws Exception {
		return new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8);
	}

	private static String xpath(File fichero, String expresion) throws Exception {
		// Returns the string form of the result, whether the expression selects an attribute, an
		// element's text or a count.
		return XPathFactory.newInstance().newXPath().evaluate(expresion, new InputSource(fichero.toURI().toString()));
	}
}

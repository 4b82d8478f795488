/*
 * Checks how ControladorFTP lists parent installations, update versions and files on the served
 * folder, using paths of the form version/system/bits such as "2.1/lin/64". Before the tests, the
 * class setup adds a parent version "2.0" that has only a win/64 branch, and an "otros" folder
 * that is not a version. The listings must therefore give "2.0" only for win, keep "2.1" alone for
 * lin, and ignore the non-version folder.
 */
package org.um.atica.fundeweb.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.um.atica.fundeweb.EntornoPruebas;

public class ControladorFTPTest {

	@ClassRule
	public static EntornoPruebas entorno = new EntornoPruebas();

	/**
	 * This runs once, after the class rule has prepared the served folder. mkdirs returns false
	 * when a folder already exists, so a served tree that already holds these folders fails the
	 * setup here.
	 */
	@BeforeClass
	public static void iniciar() throws Exception {
		// una version padre sin linux y una carpeta que no es de version
		assertTrue(new File(entorno.getServida(), "instalaciones/2.0/win/64").mkdirs());
		assertTrue(new File(entorno.getServida(), "instalaciones/otros").mkdirs());
	}

	@Test
	public void listaLasInstalacionesPadreDelSistema() {
		assertEquals(Arrays.asList("2.1"), ControladorFTP.instance().obtenerInstalacionesPadre("64", "lin"));
		assertEquals(Arrays.asList("2.0"), ControladorFTP.instance().obtenerInstalacionesPadre("64", "win"));
		// A bits value with no matching branch yields an empty list, not null.
		assertEquals(Collections.emptyList(), ControladorFTP.instance().obtenerInstalacionesPadre("32", "lin"));
		assertTrue(ControladorFTP.instance().existeInstalacionesPadre("64", "lin", "2.1"));
	}

	@Test
	public void listaLasVersionesPosterioresALaInstalada() {
		// Only versions strictly after the installed fix are returned: with "0" installed, "0" is
		// left out, and with "1" only "2" remains. obtenerTodasActualizaciones instead returns
		// every served fix.
		assertEquals(Arrays.asList("1", "2"), ControladorFTP.instance().obtenerVersionesAInstalar("2.1", "64", "lin", "0"));
		assertEquals(Arrays.asList("2"), ControladorFTP.instance().obtenerVersionesAInstalar("2.1", "64", "lin", "1"));
		assertEquals(Arrays.asList("0", "1", "2"), ControladorFTP.instance().obtenerTodasActualizaciones("2.1/lin/64"));
	}

	@Test
	public void losFicherosDeInstalacionSonLosZipYLasOperaciones() {
		List<String> nombres = new ArrayList<String>();
		// Only base names are compared, and they are sorted first, so the order of the listing
		// does not matter.
		for (FileObject fichero : ControladorFTP.instance().obtenerFicherosActualizacion("2.1/lin/64", Arrays.asList("0"))) {
			nombres.add(fichero.getName().getBaseName());
		}
		Collections.sort(nombres);
		assertEquals(Arrays.asList("FundeWeb-2.1.0-eclipse.zip", "FundeWeb-2.1.0-java.zip",
				"FundeWeb-2.1.0-servidores-wls12214_dev.zip", "FundeWeb-2.1.0-workspace.zip", "operaciones.xml"), nombres);
		assertEquals("ficheros_configurables.fwd",
				ControladorFTP.instance().obtenerFichero("2.1/lin/64", "ficheros_configurables.fwd").getName().getBaseName());
		// A file missing on the server comes back as null rather than as an exception.
		assertNull(ControladorFTP.instance().obtenerFichero("2.1/lin/64", "no-existe.txt"));
	}
}

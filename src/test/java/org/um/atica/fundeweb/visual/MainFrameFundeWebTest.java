/*
 * Calls the private static checkPrerequisites through reflection. A per-test @Rule gives each run
 * a fresh environment. The check passes by default, fails once "2.0.18" is served as the installer
 * version, and passes again with the server stopped, so a connection error does not block startup.
 */
package org.um.atica.fundeweb.visual;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.um.atica.fundeweb.EntornoPruebas;

public class MainFrameFundeWebTest {

	@Rule
	public EntornoPruebas entorno = new EntornoPruebas();

	private static boolean checkPrerequisites() throws Exception {
		// getDeclaredMethod reaches the private method. setAccessible lifts the access check, and
		// invoke(null) works because the method is static.
		Method metodo = MainFrameFundeWeb.class.getDeclaredMethod("checkPrerequisites");
		metodo.setAccessible(true);
		return (Boolean) metodo.invoke(null);
	}

	@Test
	public void laVersionDelServidorDecideSiArranca() throws Exception {
		assertTrue(checkPrerequisites());
		EntornoPruebas.escribir(new File(entorno.getServida(), "instalaciones/version-instalador.txt"), "2.0.18");
		assertFalse(checkPrerequisites());
		// sin servidor se informa del error y se arranca
		entorno.pararServidor();
		assertTrue(checkPrerequisites());
	}
}

package org.um.atica.fundeweb.visual;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.um.atica.fundeweb.EntornoPruebas;
import org.um.atica.fundeweb.stubs.ServidorSftpStub;

public class MainFrameFundeWebTest {

	@ClassRule
	public static TemporaryFolder temporal = new TemporaryFolder();

	private static boolean checkPrerequisites() throws Exception {
		Method metodo = MainFrameFundeWeb.class.getDeclaredMethod("checkPrerequisites");
		metodo.setAccessible(true);
		return (Boolean) metodo.invoke(null);
	}

	@Test
	public void laVersionDelServidorDecideSiArranca() throws Exception {
		File servida = temporal.newFolder("servida");
		ServidorSftpStub servidor = EntornoPruebas.iniciarServidor(servida.toPath());
		try {
			assertTrue(checkPrerequisites());
			EntornoPruebas.escribir(new File(servida, "instalaciones/version-instalador.txt"), "2.0.18");
			assertFalse(checkPrerequisites());
		} finally {
			servidor.parar();
		}
		// sin servidor se informa del error y se arranca
		assertTrue(checkPrerequisites());
	}
}

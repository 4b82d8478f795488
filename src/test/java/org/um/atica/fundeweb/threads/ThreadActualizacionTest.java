package org.um.atica.fundeweb.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;
import org.um.atica.fundeweb.EntornoPruebas;
import org.um.atica.fundeweb.controllers.ControladorActualizacion;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.visual.actualizacion.SelectorActualizacionFundeweb;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ThreadActualizacionTest {

	private static final String PREFS = "/.metadata/.plugins/org.eclipse.core.runtime/.settings/org.eclipse.m2e.core.prefs";

	@ClassRule
	public static EntornoPruebas entorno = new EntornoPruebas();

	@Test
	public void actualizaLaInstalacionYTodosSusWorkspaces() throws Exception {
		File version2 = new File(entorno.getServida(), EntornoPruebas.VERSION_PADRE_SERVIDA + "/2");
		File aparte = new File(entorno.getServida(), "aparte");
		assertTrue(version2.renameTo(aparte));
		File home = entorno.carpeta("fundeweb");
		File instalacion = EntornoPruebas.instalar(home);
		assertEquals("64-lin-2.1.1", EntornoPruebas.leer(new File(instalacion, Constantes.FICHERO_VERSION)));
		assertTrue(new File(instalacion, "workspace_extra").mkdir());
		assertEquals(Collections.emptyList(), SelectorActualizacionFundeweb.buscarActualizaciones(instalacion.getPath()));
		assertTrue(aparte.renameTo(version2));

		// como la ventana de actualizacion al pulsar "Actualizar"
		ControladorVisual.getInstance().getCancelBtn().setText(Constantes.CANCELAR);
		assertEquals(Arrays.asList("2"), SelectorActualizacionFundeweb.buscarActualizaciones(instalacion.getPath()));
		ControladorActualizacion.getInstance().setActualizaciones(Arrays.asList("2"));
		new ThreadActualizacion(EntornoUtil.getRutaFTPPadre()).run();

		assertEquals("64-lin-2.1.2", EntornoPruebas.leer(new File(instalacion, Constantes.FICHERO_VERSION)));
		assertTrue(new File(instalacion, "eclipse/plugins/plugin-2.1.2.txt").isFile());
		for (String workspace : new String[] { "workspace", "workspace_extra" }) {
			assertTrue(workspace, new File(instalacion, workspace + "/.metadata/version-2.1.2.txt").isFile());
			String prefs = EntornoPruebas.leer(new File(instalacion, workspace + PREFS));
			assertTrue(prefs.contains("globalSettingsFile=" + home.getPath() + "/FundeWeb/2.1/maven/conf/settings.xml"));
			assertFalse(prefs.contains("@"));
		}
		assertFalse(new File(instalacion, "FundeWeb-2.1.2-eclipse.zip").exists());
		assertEquals(Constantes.FINALIZAR, ControladorVisual.getInstance().getCancelBtn().getText());
		assertEquals(Collections.emptyList(), SelectorActualizacionFundeweb.buscarActualizaciones(instalacion.getPath()));
	}
}

/*
 * Damages a fresh installation in several modules, then repairs only eclipse and the wls12214_dev
 * server. The repaired modules must get back the files of every fix, and the others must stay
 * damaged. Module ids join a type and a name with "#", as in "servidores#wls12214_dev". A broken
 * operations file on the server must abort the repair without finishing. The listing test checks
 * that the repair files for a fix are the chosen module zips plus the operations file.
 */
package org.um.atica.fundeweb.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.um.atica.fundeweb.EntornoPruebas;
import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.reparacion.FicheroReparacion;
import org.um.atica.fundeweb.visual.reparacion.SelectorReparacionFundeweb;

public class ThreadReparacionTest {

	@ClassRule
	public static EntornoPruebas entorno = new EntornoPruebas();

	@Test
	public void reparaSoloLosModulosElegidosDeTodasLasVersiones() throws Exception {
		File instalacion = EntornoPruebas.instalar(entorno.carpeta("fundeweb"));
		File eclipseIni = new File(instalacion, "eclipse/eclipse.ini");
		File config = new File(instalacion, "servidores/wls12214_dev/config/config.xml");
		File release = new File(instalacion, "java/jdk1.8.0/release");
		// The installed contents are saved so the repair can be compared exactly. config.xml must
		// hold no "@", so a match after repair also shows its placeholders were filled again.
		String eclipseIniInstalado = EntornoPruebas.leer(eclipseIni);
		String configInstalado = EntornoPruebas.leer(config);
		assertFalse(configInstalado.contains("@"));
		// The damage includes overwritten, deleted and old-fix files, spread over modules that
		// will be repaired (eclipse, server) and ones that will not (java, workspace).
		EntornoPruebas.escribir(eclipseIni, "roto");
		new File(instalacion, "eclipse/plugins/plugin-2.1.1.txt").delete();
		config.delete();
		EntornoPruebas.escribir(new File(instalacion, "servidores/wls12214_dev/version-2.1.0.txt"), "roto");
		EntornoPruebas.escribir(release, "roto");
		new File(instalacion, "workspace/.metadata/version-2.1.0.txt").delete();

		// como la ventana de reparacion al pulsar "Reparar"
		GlobalContextHelper.clear();
		// This list, in this order, comes from the installation just loaded into the cleared
		// context.
		EntornoUtil.cargarInstalacion(instalacion.getPath());
		assertEquals(Arrays.asList("eclipse", "java", "workspace", "servidores#wls12214_dev"),
				SelectorReparacionFundeweb.getModulosInstalados());
		ControladorVisual.getInstance().getCancelBtn().setText(Constantes.CANCELAR);
		// con el fichero de operaciones dañado en el servidor se aborta sin darla por finalizada
		File operaciones = new File(entorno.getServida(), EntornoPruebas.VERSION_PADRE_SERVIDA + "/0/" + Constantes.FICHERO_OPERACIONES);
		String operacionesServidas = EntornoPruebas.leer(operaciones);
		EntornoPruebas.escribir(operaciones, "no es xml");
		// A failed run must leave the button on CANCELAR.
		new ThreadReparacion(EntornoUtil.getRutaFTPPadre(), Arrays.asList("eclipse")).run();
		assertEquals(Constantes.CANCELAR, ControladorVisual.getInstance().getCancelBtn().getText());
		EntornoPruebas.escribir(operaciones, operacionesServidas);

		// Repairing these two modules must restore files from fixes 0 and 1 as well as from the
		// latest fix.
		new ThreadReparacion(EntornoUtil.getRutaFTPPadre(), Arrays.asList("eclipse", "servidores#wls12214_dev")).run();

		assertEquals(eclipseIniInstalado, EntornoPruebas.leer(eclipseIni));
		assertTrue(new File(instalacion, "eclipse/plugins/plugin-2.1.1.txt").isFile());
		assertEquals(configInstalado, EntornoPruebas.leer(config));
		// version-2.1.0.txt must be restored from fix 0 rather than left as "roto".
		assertFalse("roto".equals(EntornoPruebas.leer(new File(instalacion, "servidores/wls12214_dev/version-2.1.0.txt"))));
		// java and workspace were not chosen, so their damage remains.
		assertEquals("roto", EntornoPruebas.leer(release));
		assertFalse(new File(instalacion, "workspace/.metadata/version-2.1.0.txt").exists());
		// A repair never changes the installed version.
		assertEquals("64-lin-2.1.2", EntornoPruebas.leer(new File(instalacion, Constantes.FICHERO_VERSION)));
		assertEquals(Constantes.FINALIZAR, ControladorVisual.getInstance().getCancelBtn().getText());
	}

	@Test
	public void losFicherosDeReparacionSonLosDeLosModulosElegidos() {
		List<String> nombres = new ArrayList<String>();
		// For fix "1" and the two chosen modules, the list holds one zip per module plus
		// operations.xml, and nothing for java or workspace.
		for (FicheroReparacion fichero : ControladorFTP.instance().obtenerFicherosReparacion("2.1/lin/64",
				Arrays.asList("eclipse", "servidores#wls12214_dev"), "1")) {
			nombres.add(fichero.getNombreFichero());
		}
		Collections.sort(nombres);
		assertEquals(Arrays.asList("FundeWeb-2.1.1-eclipse.zip", "FundeWeb-2.1.1-servidores-wls12214_dev.zip", "operaciones.xml"),
				nombres);
	}
}

package org.um.atica.fundeweb;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.um.atica.fundeweb.controllers.ControladorInstalacion;
import org.um.atica.fundeweb.stubs.ServidorSftpStub;
import org.um.atica.fundeweb.threads.ThreadInstalacion;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.util.Proceso;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * Ayudas de las pruebas: una carpeta temporal con el sustituto del servidor de descargas sirviendo el
 * repositorio de ejemplo, y una instalacion hecha como la hace la ventana de instalacion.
 */
public class EntornoPruebas extends ExternalResource {

	/** Carpeta de la version padre 2.1 para linux 64 dentro de la carpeta servida */
	public static final String VERSION_PADRE_SERVIDA = "instalaciones/2.1/lin/64";

	static {
		// la carpeta del usuario de las pruebas (target/home) puede no existir aun
		new File(System.getProperty("user.home")).mkdirs();
	}

	private final TemporaryFolder temporal = new TemporaryFolder();

	private ServidorSftpStub servidor;

	@Override
	protected void before() throws Throwable {
		temporal.create();
		// Port 0 lets the system pick a free port. The port actually used is read back for the
		// host property.
		servidor = ServidorSftpStub.iniciar(Paths.get("stubs", "repositorio"), getServida().toPath(), 0, "secreto");
		// This points the installer at the stub. The password must match the one given to the
		// stub.
		System.setProperty("fundeweb.ftp.host", "127.0.0.1:" + servidor.getPuerto());
		System.setProperty("fundeweb.ftp.password", "secreto");
	}

	@Override
	protected void after() {
		try {
			// The IOException is wrapped because after() cannot throw checked exceptions.
			servidor.parar();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		temporal.delete();
	}

	/** Carpeta que sirve el sustituto */
	public File getServida() {
		return new File(temporal.getRoot(), "servida");
	}

	/** Carpeta nueva dentro de la carpeta temporal */
	public File carpeta(String nombre) throws IOException {
		return temporal.newFolder(nombre);
	}

	public void pararServidor() throws IOException {
		servidor.parar();
	}

	/**
	 * Instala la 2.1 en fundewebHome con el contexto que deja la ventana de instalacion.
	 * @return la carpeta de la instalacion
	 */
	public static File instalar(File fundewebHome) {
		// This drops context left by earlier tests before filling in what the installation thread
		// reads.
		GlobalContextHelper.clear();
		GlobalContextHelper.putProceso(Proceso.INSTALACION);
		GlobalContextHelper.putSO(EntornoUtil.getSO());
		GlobalContextHelper.putArquitectura(EntornoUtil.getArquitectura());
		GlobalContextHelper.putFundeWebHome(fundewebHome.getPath());
		GlobalContextHelper.putFundeWebUserHome(fundewebHome.getPath());
		GlobalContextHelper.putVersionPadre("2.1");
		ControladorInstalacion.getInstance().setCreaAD(true);
		ControladorVisual.getInstance().getCancelBtn().setText(Constantes.CANCELAR);
		// run() is called and not start(), so the installation finishes on the test thread before
		// the folder is returned.
		new ThreadInstalacion(EntornoUtil.getRutaFTPPadre() + "/0").run();
		// The path follows from the parent version 2.1 set above.
		return new File(fundewebHome, "FundeWeb/2.1");
	}

	public static String leer(File fichero) throws IOException {
		// UTF-8 is named explicitly so the result does not depend on the platform's default
		// charset.
		return new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8);
	}

	public static void escribir(File fichero, String contenido) throws IOException {
		Files.write(fichero.toPath(), contenido.getBytes(StandardCharsets.UTF_8));
	}
}

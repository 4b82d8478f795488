// Sustituto (stand-in) del servidor de descargas de FundeWeb, escrito para ejecuciones locales y pruebas.
// No forma parte del instalador: sirve por SFTP una copia del repositorio de ejemplo (stubs/repositorio).
package org.um.atica.fundeweb.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.kex.KeyExchangeFactory;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.password.UserAuthPasswordFactory;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * Servidor SFTP local que imita al servidor de descargas: el usuario "ftpuser" ve como raiz una copia del
 * repositorio en la que cada directorio cuyo nombre termina en ".zip" se ha convertido en un fichero zip.
 */
public class ServidorSftpStub {

	/** Usuario SFTP que espera el instalador. */
	public static final String USUARIO = "ftpuser";

	private final SshServer servidor;

	private ServidorSftpStub(SshServer servidor) {
		this.servidor = servidor;
	}

	/**
	 * Prepara la carpeta servida a partir del repositorio y arranca el servidor SFTP en 127.0.0.1.
	 *
	 * @param repositorio carpeta del repositorio (directorios *.zip en lugar de ficheros zip)
	 * @param carpetaServida carpeta que se borra, se rellena con la copia y se sirve como raiz del usuario
	 * @param puerto puerto de escucha (0 = cualquier puerto libre)
	 * @param password contrasena del usuario "ftpuser"
	 * @return el servidor arrancado
	 * @throws IOException si falla la copia o el arranque
	 */
	@SuppressWarnings("deprecation") // diffie-hellman-group14-sha1 es antiguo, pero lo admite JSch 0.1.55
	public static ServidorSftpStub iniciar(Path repositorio, Path carpetaServida, int puerto, String password) throws IOException {
		Path destino = carpetaServida.toAbsolutePath();
		borrar(destino);
		copiar(repositorio.toAbsolutePath(), destino);

		SshServer servidor = SshServer.setUpDefaultServer();
		servidor.setHost("127.0.0.1");
		servidor.setPort(puerto);
		servidor.setKeyPairProvider(new SimpleGeneratorHostKeyProvider()); // clave EC generada en memoria (ecdsa)
		// JSch 0.1.55 negocia ecdh-sha2-nistp256 (habilitado por defecto); se anade diffie-hellman-group14-sha1 como reserva
		List<KeyExchangeFactory> kex = new ArrayList<>(servidor.getKeyExchangeFactories());
		kex.add(ServerBuilder.DH2KEX.apply(BuiltinDHFactories.dhg14));
		servidor.setKeyExchangeFactories(kex);
		// solo autenticacion por contrasena: usuario "ftpuser" con la contrasena indicada
		servidor.setUserAuthFactories(Collections.singletonList(UserAuthPasswordFactory.INSTANCE));
		servidor.setPasswordAuthenticator((usuario, clave, sesion) -> USUARIO.equals(usuario) && password.equals(clave));
		servidor.setFileSystemFactory(new VirtualFileSystemFactory(destino));
		servidor.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		servidor.start();
		return new ServidorSftpStub(servidor);
	}

	/** @return el puerto en el que escucha el servidor */
	public int getPuerto() {
		return servidor.getPort();
	}

	/**
	 * Detiene el servidor.
	 *
	 * @throws IOException si falla la parada
	 */
	public void parar() throws IOException {
		servidor.stop(true);
	}

	/** Copia el repositorio convirtiendo cada directorio *.zip en un fichero zip con su contenido. */
	private static void copiar(Path origen, Path destino) throws IOException {
		Files.walkFileTree(origen, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes atributos) throws IOException {
				Path copia = destino.resolve(origen.relativize(dir).toString());
				if (!dir.equals(origen) && dir.getFileName().toString().endsWith(".zip")) {
					comprimir(dir, copia);
					return FileVisitResult.SKIP_SUBTREE;
				}
				Files.createDirectories(copia);
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(Path fichero, BasicFileAttributes atributos) throws IOException {
				Files.copy(fichero, destino.resolve(origen.relativize(fichero).toString()), StandardCopyOption.REPLACE_EXISTING);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	/** Crea el fichero zip con el contenido del directorio (entradas relativas a el, carpetas terminadas en '/'). */
	private static void comprimir(Path directorio, Path zip) throws IOException {
		try (OutputStream salida = Files.newOutputStream(zip); ZipOutputStream zos = new ZipOutputStream(salida)) {
			Files.walkFileTree(directorio, new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes atributos) throws IOException {
					if (!dir.equals(directorio)) {
						zos.putNextEntry(new ZipEntry(nombreEntrada(directorio, dir) + "/"));
						zos.closeEntry();
					}
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult visitFile(Path fichero, BasicFileAttributes atributos) throws IOException {
					zos.putNextEntry(new ZipEntry(nombreEntrada(directorio, fichero)));
					Files.copy(fichero, zos);
					zos.closeEntry();
					return FileVisitResult.CONTINUE;
				}
			});
		}
	}

	private static String nombreEntrada(Path base, Path ruta) {
		return base.relativize(ruta).toString().replace('\\', '/');
	}

	/** Borra una carpeta (o fichero) y todo su contenido, si existe. */
	private static void borrar(Path ruta) throws IOException {
		if (!Files.exists(ruta)) {
			return;
		}
		Files.walkFileTree(ruta, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult visitFile(Path fichero, BasicFileAttributes atributos) throws IOException {
				Files.delete(fichero);
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult postVisitDirectory(Path dir, IOException error) throws IOException {
				Files.delete(dir);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	/**
	 * Arranca el sustituto y lo deja en marcha hasta que se mate el proceso.
	 *
	 * @param args &lt;repositorio&gt; &lt;carpetaServida&gt; &lt;puerto&gt; &lt;password&gt;
	 * @throws Exception si no se puede arrancar
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 4) {
			System.err.println("Uso: ServidorSftpStub <repositorio> <carpetaServida> <puerto> <password>");
			System.exit(2);
		}
		ServidorSftpStub stub = iniciar(Paths.get(args[0]), Paths.get(args[1]),
				Integer.parseInt(args[2]), args[3]);
		System.out.println("Servidor SFTP de pruebas escuchando en sftp://" + USUARIO + "@127.0.0.1:" + stub.getPuerto()
				+ "/ sirviendo " + Paths.get(args[1]).toAbsolutePath());
		Thread.currentThread().join();
	}
}

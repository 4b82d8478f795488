package org.um.atica.fundeweb.util;

/**
 * Datos del sistema operativo en el que se ejecuta el instalador.
 */
public class Os {

	public static final String OS_NAME = System.getProperty("os.name");

	/**
	 * Determina si la maquina virtual es de 64 bits.
	 * @return true si la arquitectura es de 64 bits
	 */
	public static boolean is64Bits() {
		// This reads the running JVM's os.arch, so a 32-bit JVM on a 64-bit system reports false.
		return System.getProperty("os.arch").contains("64");
	}

	/**
	 * Determina si el sistema operativo es Windows.
	 * @return true si es Windows
	 */
	public static boolean isWindows() {
		return OS_NAME.toLowerCase().startsWith("win");
	}
}

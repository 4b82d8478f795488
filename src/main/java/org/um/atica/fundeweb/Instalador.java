/*
 * Starts the installer window from the command-line arguments.
 */
package org.um.atica.fundeweb;

import org.um.atica.fundeweb.visual.MainFrameFundeWeb;
import org.um.atica.fundeweb.visual.MainFrameFundeWeb.WindowFordwardType;

/**
 * Arranque del instalador: [MAIN|UPDATE|REPAIR] [carpeta de la instalacion].
 */
public class Instalador {

	public static void main(String[] args) {
		// The mode is upper-cased before valueOf, so "update" works, but an unknown mode throws
		// IllegalArgumentException. Without arguments the mode is MAIN and the folder is null.
		MainFrameFundeWeb.ver(args.length > 0 ? WindowFordwardType.valueOf(args[0].toUpperCase()) : WindowFordwardType.MAIN,
				args.length > 1 ? args[1] : null);
	}
}

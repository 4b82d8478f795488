package org.um.atica.fundeweb.exceptions;

/**
 * Excepcion que aborta la operacion en curso del instalador.
 */
public class AbortOperationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so it passes through run methods and Runnable without being declared.
	 */
	public AbortOperationException(String mensaje) {
		super(mensaje);
	}

	public AbortOperationException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}

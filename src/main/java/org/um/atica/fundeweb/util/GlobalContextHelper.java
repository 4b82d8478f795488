/*
 * Keeps the installer's shared state in one static map that windows and threads read and write
 * through typed put/get pairs, each get casting back the type its put stored. A null value removes
 * the key, so a getter returns null both when a value was never set and when it was set to null.
 * ParametersUtils.parameterExpressionParser looks keys up by the name inside ${...}, so a stored
 * RUTA_INSTALACION also resolves ${RUTA_INSTALACION}.
 */
package org.um.atica.fundeweb.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Contexto compartido por todo el proceso del instalador (ventanas e hilos).
 */
public class GlobalContextHelper {

	private static final String PROCESO = "PROCESO";
	private static final String RUTA_INSTALACION = "RUTA_INSTALACION";
	private static final String VERSION_PADRE = "VERSION_PADRE";
	private static final String VERSION_FIX = "VERSION_FIX";
	private static final String WORKSPACES = "WORKSPACES";
	private static final String SO = "SO";
	private static final String ARQUITECTURA = "ARQUITECTURA";
	private static final String USERNAME_INDICATOR = "USERNAME_INDICATOR";

	/**
	 * ConcurrentHashMap lets progress threads and Swing windows use the context at the same time,
	 * but it refuses null keys and null values.
	 */
	private static final Map<String, Object> contexto = new ConcurrentHashMap<String, Object>();

	/**
	 * Vacia el contexto.
	 */
	public static void clear() {
		contexto.clear();
	}

	/**
	 * Obtiene un valor del contexto.
	 * @param clave nombre del valor
	 * @return el valor o null si no existe
	 */
	public static Object get(String clave) {
		return contexto.get(clave);
	}

	/**
	 * Needed because ConcurrentHashMap.put throws NullPointerException on a null value;
	 * putVersionPadre(null), for example, just clears VERSION_PADRE.
	 */
	private static void put(String clave, Object valor) {
		if (valor == null) {
			contexto.remove(clave);
		} else {
			contexto.put(clave, valor);
		}
	}

	public static void putProceso(Proceso proceso) {
		put(PROCESO, proceso);
	}

	public static Proceso getProceso() {
		return (Proceso) get(PROCESO);
	}

	public static void putRutaInstalacion(String ruta) {
		put(RUTA_INSTALACION, ruta);
	}

	public static String getRutaInstalacion() {
		return (String) get(RUTA_INSTALACION);
	}

	public static void putVersionPadre(String version) {
		put(VERSION_PADRE, version);
	}

	public static String getVersionPadre() {
		return (String) get(VERSION_PADRE);
	}

	public static void putVersionFix(String version) {
		put(VERSION_FIX, version);
	}

	public static String getVersionFix() {
		return (String) get(VERSION_FIX);
	}

	public static void putWorkspaces(String[] workspaces) {
		put(WORKSPACES, workspaces);
	}

	public static String[] getWorkspaces() {
		return (String[]) get(WORKSPACES);
	}

	/**
	 * The key is the value of Constantes.FUNDEWEB_HOME rather than a constant of this class.
	 */
	public static void putFundeWebHome(String ruta) {
		put(Constantes.FUNDEWEB_HOME, ruta);
	}

	public static String getFundeWebHome() {
		return (String) get(Constantes.FUNDEWEB_HOME);
	}

	/**
	 * Has no typed getter; the value is read with get(Constantes.FUNDEWEB_USER_HOME) or as a
	 * ${...} parameter.
	 */
	public static void putFundeWebUserHome(String ruta) {
		put(Constantes.FUNDEWEB_USER_HOME, ruta);
	}

	public static void putSO(String so) {
		put(SO, so);
	}

	public static String getSO() {
		return (String) get(SO);
	}

	public static void putArquitectura(String arquitectura) {
		put(ARQUITECTURA, arquitectura);
	}

	public static String getArquitectura() {
		return (String) get(ARQUITECTURA);
	}

	/**
	 * Indica la expresion cuyos parametros se van a resolver (ParametersUtils).
	 * @param expresion expresion con parametros
	 */
	public static void putUsernameIndicator(String expresion) {
		// ParametersUtils reads this key only to name the expression in its unknown-parameter
		// warning.
		put(USERNAME_INDICATOR, expresion);
	}

	public static void removeUsernameIndicator() {
		contexto.remove(USERNAME_INDICATOR);
	}
}

package org.um.atica.fundeweb.controllers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.threads.ThreadActualizacion;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.xml.ficherocomandos.ExecuteActionsType;
import org.um.atica.fundeweb.xml.ficherocomandos.ExecuteType;

/**
 * Actualizaciones que se van a instalar y las ya instaladas en el proceso en curso.
 */
public class ControladorActualizacion {

	private static Logger log = Logger.getLogger(ControladorActualizacion.class.getName());

	private static ControladorActualizacion instance;

	private List<String> actualizaciones = new ArrayList<String>();

	private final List<String> actualizacionesInstaladas = new ArrayList<String>();

	private ControladorActualizacion() {
	}

	public static synchronized ControladorActualizacion getInstance() {
		if (instance == null) {
			instance = new ControladorActualizacion();
		}
		return instance;
	}

	public List<String> getActualizaciones() {
		return actualizaciones;
	}

	/**
	 * Establece las actualizaciones a instalar, en orden.
	 * @param actualizaciones numeros de las actualizaciones
	 */
	public void setActualizaciones(List<String> actualizaciones) {
		// The list is stored, not copied, so later changes by the caller are visible here. Each
		// new set forgets what was marked installed.
		this.actualizaciones = actualizaciones;
		actualizacionesInstaladas.clear();
	}

	public void marcaActualizacionInstalada(String actualizacion) {
		actualizacionesInstaladas.add(actualizacion);
	}

	/**
	 * Instala las actualizaciones del servidor posteriores a la version indicada.
	 * @param sistemaYversion version con el formato de version.txt
	 * @param vieneDeInstalacion si se llama al final de una instalacion
	 * @param operacionesFinales operaciones a ejecutar al final
	 */
	public void instalaActualizaciones(String sistemaYversion, boolean vieneDeInstalacion,
			Map<ExecuteActionsType, ExecuteType> operacionesFinales) {
		log.info("Instalando las actualizaciones posteriores a " + sistemaYversion);
		EntornoUtil.calculaVersionActual(sistemaYversion);
		setActualizaciones(ControladorFTP.instance().obtenerVersionesAInstalar(GlobalContextHelper.getVersionPadre(),
				GlobalContextHelper.getArquitectura(), GlobalContextHelper.getSO(), GlobalContextHelper.getVersionFix()));
		// run() is called directly on the calling thread rather than through start().
		new ThreadActualizacion(EntornoUtil.getRutaFTPPadre(), vieneDeInstalacion, operacionesFinales).run();
	}
}

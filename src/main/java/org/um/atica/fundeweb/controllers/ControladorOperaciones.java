package org.um.atica.fundeweb.controllers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.controllers.commands.AppendToFileCommand;
import org.um.atica.fundeweb.controllers.commands.CreateFileCommand;
import org.um.atica.fundeweb.controllers.commands.CreateLinkCommand;
import org.um.atica.fundeweb.controllers.commands.DeleteCommand;
import org.um.atica.fundeweb.controllers.commands.ExecuteCommand;
import org.um.atica.fundeweb.controllers.commands.InstallTtfFontCommand;
import org.um.atica.fundeweb.controllers.commands.RemovePropertyOfFileCommand;
import org.um.atica.fundeweb.controllers.commands.RenameCommand;
import org.um.atica.fundeweb.controllers.commands.ReplaceOnFileCommand;
import org.um.atica.fundeweb.controllers.commands.ReplacePropertyOfFileCommand;
import org.um.atica.fundeweb.controllers.commands.XmlCommand;
import org.um.atica.fundeweb.controllers.commands.ZipCommand;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.xml.ficherocomandos.AppendToFileType;
import org.um.atica.fundeweb.xml.ficherocomandos.CommandsType;
import org.um.atica.fundeweb.xml.ficherocomandos.CommandsTypeHelper;
import org.um.atica.fundeweb.xml.ficherocomandos.CreateFileType;
import org.um.atica.fundeweb.xml.ficherocomandos.CreateLinkType;
import org.um.atica.fundeweb.xml.ficherocomandos.DeleteType;
import org.um.atica.fundeweb.xml.ficherocomandos.ExecuteActionsType;
import org.um.atica.fundeweb.xml.ficherocomandos.ExecuteType;
import org.um.atica.fundeweb.xml.ficherocomandos.InstallTtfType;
import org.um.atica.fundeweb.xml.ficherocomandos.RemovePropertyOfFileType;
import org.um.atica.fundeweb.xml.ficherocomandos.RenameType;
import org.um.atica.fundeweb.xml.ficherocomandos.ReplaceOnFileType;
import org.um.atica.fundeweb.xml.ficherocomandos.ReplacePropertyOfFileType;
import org.um.atica.fundeweb.xml.ficherocomandos.WhenExecuteType;
import org.um.atica.fundeweb.xml.ficherocomandos.XmlCommandType;
import org.um.atica.fundeweb.xml.ficherocomandos.ZipType;

/**
 * Operaciones (operaciones.xml) de la versión que se está instalando.
 */
public class ControladorOperaciones {

	private static ControladorOperaciones instance;

	/**
	 * Operations accumulate across cargarOperaciones and addOperaciones calls. Only clearInstance
	 * starts over: the next getInstance returns a new, empty instance, while holders of the old
	 * one keep it.
	 */
	private final CommandsType operaciones = new CommandsType();

	private ControladorOperaciones() {
	}

	public static synchronized ControladorOperaciones getInstance() {
		if (instance == null) {
			instance = new ControladorOperaciones();
		}
		return instance;
	}

	/** Olvida las operaciones cargadas. */
	public static synchronized void clearInstance() {
		instance = null;
	}

	/**
	 * Lee un fichero de operaciones y añade sus operaciones a las cargadas.
	 * @param ficheroOperaciones fichero operaciones.xml
	 */
	public void cargarOperaciones(File ficheroOperaciones) {
		try {
			// Unmarshalling with the declared type binds the root element to CommandsType whatever
			// its name.
			addOperaciones(JAXBContext.newInstance(CommandsType.class).createUnmarshaller()
					.unmarshal(new StreamSource(ficheroOperaciones), CommandsType.class).getValue());
		} catch (JAXBException e) {
			throw new AbortOperationException("No se ha podido leer el fichero de operaciones " + ficheroOperaciones, e);
		}
	}

	public void addOperaciones(CommandsType nuevas) {
		CommandsTypeHelper.addCommands(operaciones, nuevas);
	}

	/**
	 * Ejecuta las operaciones de una fase: primero las de antes de los renombrados, luego los renombrados y
	 * luego el resto (y las fuentes tras descomprimir); los execute del final se guardan en operacionesFinales.
	 * Una operación que falla se informa y se sigue con las demás.
	 * @param base directorio sobre el que se resuelven las rutas
	 * @param despuesDescomprimir fase: false antes de descomprimir, true después
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 * @param operacionesFinales execute del final, uno por acción
	 */
	public void ejecutarOperaciones(String base, boolean despuesDescomprimir, EventListener eventListener,
			Map<ExecuteActionsType, ExecuteType> operacionesFinales) {
		// Order of a phase: operations before renames, then renames, then operations after
		// renames, then fonts, then executes. Renames are filtered only by phase.
		List<Command> comandos = comandos(base, despuesDescomprimir, false, eventListener);
		for (RenameType rename : operaciones.getRename()) {
			if (rename.isAfterDecompress() == despuesDescomprimir) {
				comandos.add(new RenameCommand(rename, base, eventListener));
			}
		}
		comandos.addAll(comandos(base, despuesDescomprimir, true, eventListener));
		if (despuesDescomprimir) {
			// Every font is installed in the after-decompress phase, whatever flags it has.
			for (InstallTtfType fuente : operaciones.getInstallTtfFont()) {
				comandos.add(new InstallTtfFontCommand(fuente, base, eventListener));
			}
		}
		for (ExecuteType execute : operaciones.getExecute()) {
			if (execute.getWhenExecute() == WhenExecuteType.END) {
				// The map is keyed by action, so a later END execute with the same action replaces
				// an earlier one. Because both phases store the same entries, each is kept once. A
				// copy is stored so the loaded operations are not shared.
				operacionesFinales.put(execute.getAction(), (ExecuteType) CommandsTypeHelper.copyCommand(execute));
			} else if ((execute.getWhenExecute() == WhenExecuteType.AFTER_DECOMPRESS) == despuesDescomprimir) {
				comandos.add(new ExecuteCommand(execute, base, eventListener));
			}
		}
		// All commands are built before any runs. A failing one only returns false, and the rest
		// still run.
		for (Command comando : comandos) {
			comando.execute();
		}
	}

	/**
	 * Ejecuta los execute guardados para el final del proceso.
	 * @param operacionesFinales execute del final, uno por acción
	 * @param base directorio de la instalación
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public static void ejecutarOperacionesFinales(Map<ExecuteActionsType, ExecuteType> operacionesFinales, String base,
			EventListener eventListener) {
		// Execution order is the iteration order of the map the caller passed in.
		for (ExecuteType execute : operacionesFinales.values()) {
			new ExecuteCommand(execute, base, eventListener).execute();
		}
	}

	/** Comandos de una fase, antes o después de los renombrados, en este orden de tipos. */
	private List<Command> comandos(String base, boolean despues, boolean trasRenombrados, EventListener eventListener) {
		// Within each group, types run in the order listed below: zip, delete, createFile,
		// appendToFile, property replace and remove, replaceOnFile, xml, links.
		List<Command> comandos = new ArrayList<Command>();
		for (ZipType o : operaciones.getZip()) {
			if (o.isAfterDecompress() == despues && o.isAfterRenames() == trasRenombrados) {
				comandos.add(new ZipCommand(o, base, eventListener));
			}
		}
		for (DeleteType o : operaciones.getDelete()) {
			if (o.isAfterDecompress() == despues && o.isAfterRenames() == trasRenombrados) {
				comandos.add(new DeleteCommand(o, base, eventListener));
			}
		}
		for (CreateFileType o : operaciones.getCreateFile()) {
			if (o.isAfterDecompress() == despues && o.isAfterRenames() == trasRenombrados) {
				comandos.add(new CreateFileCommand(o, base, eventListener));
			}
		}
		for (AppendToFileType o : operaciones.getAppendToFile()) {
			if (o.isAfterDecompress() == despues && o.isAfterRenames() == trasRenombrados) {
				comandos.add(new AppendToFileCommand(o, base, eventListener));
			}
		}
		for (ReplacePropertyOfFileType o : operaciones.getReplacePropertyOfFile()) {
			if (o.isAfterDecompress() == despues && o.isAfterRenames() == trasRenombrados) {
				comandos.add(new ReplacePropertyOfFileCommand(o, base, eventListener));
			}
		}
		for (RemovePropertyOfFileType o : operaciones.getRemovePropertyOfFile()) {
			if (o.isAfterDecompress() == despues && o.isAfterRenames() == trasRenombrados) {
				comandos.add(new RemovePropertyOfFileCommand(o, base, eventListener));
			}
		}
		for (ReplaceOnFileType o : operaciones.getReplaceOnFile()) {
			if (o.isAfterDecompress() == despues && o.isAfterRenames() == trasRenombrados) {
				comandos.add(new ReplaceOnFileCommand(o, base, eventListener));
			}
		}
		for (XmlCommandType o : operaciones.getXmlCommand()) {
			if (o.isAfterDecompress() == despues && o.isAfterRenames() == trasRenombrados) {
				comandos.add(new XmlCommand(o, base, eventListener));
			}
		}
		for (CreateLinkType o : operaciones.getCreateLink()) {
			if (o.isAfterDecompress() == despues && o.isAfterRenames() == trasRenombrados) {
				comandos.add(new CreateLinkCommand(o, base, eventListener));
			}
		}
		return comandos;
	}
}

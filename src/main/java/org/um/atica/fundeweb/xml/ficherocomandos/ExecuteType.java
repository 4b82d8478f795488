package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Ejecuta una acción predefinida en el momento when-execute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "executeType")
public class ExecuteType {

    @XmlAttribute(name = "action", required = true)
    protected ExecuteActionsType action;
    /**
     * Required, with no default moment.
     */
    @XmlAttribute(name = "when-execute", required = true)
    protected WhenExecuteType whenExecute;
    /**
     * Null when absent. isWait reads that as false, so by default the action is not awaited.
     */
    @XmlAttribute(name = "wait")
    protected Boolean wait;

    /** Acción a ejecutar. */
    public ExecuteActionsType getAction() {
        return action;
    }

    public void setAction(ExecuteActionsType value) {
        this.action = value;
    }

    /** Momento de la ejecución. */
    public WhenExecuteType getWhenExecute() {
        return whenExecute;
    }

    public void setWhenExecute(WhenExecuteType value) {
        this.whenExecute = value;
    }

    /** Espera a que la acción termine (por defecto false). */
    public boolean isWait() {
        return wait != null && wait;
    }

    public void setWait(Boolean value) {
        this.wait = value;
    }

}

package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Acciones de execute: configurar el cortafuegos (solo Windows) o mostrar el changelog de la instalación.
 */
@XmlType(name = "executeActionsType")
@XmlEnum
public enum ExecuteActionsType {

    @XmlEnumValue("firewall")
    FIREWALL("firewall"),
    @XmlEnumValue("changelog")
    CHANGELOG("changelog");

    private final String value;

    ExecuteActionsType(String v) {
        value = v;
    }

    /** Valor en el fichero de operaciones. */
    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the XML text. Any other value, null included, throws
     * IllegalArgumentException.
     */
    public static ExecuteActionsType fromValue(String v) {
        for (ExecuteActionsType c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}

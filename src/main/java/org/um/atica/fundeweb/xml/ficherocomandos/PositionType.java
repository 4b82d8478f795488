package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Dónde se añade un texto o se crea una propiedad: al principio o al final del fichero.
 */
@XmlType(name = "positionType")
@XmlEnum
public enum PositionType {

    @XmlEnumValue("start")
    START("start"),
    @XmlEnumValue("end")
    END("end");

    private final String value;

    PositionType(String v) {
        value = v;
    }

    /** Valor en el fichero de operaciones. */
    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match. Unknown text or null throws IllegalArgumentException.
     */
    public static PositionType fromValue(String v) {
        for (PositionType c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}

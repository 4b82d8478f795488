package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Momento de un execute: antes de descomprimir, después de descomprimir o al final del proceso.
 */
@XmlType(name = "whenExecuteType")
@XmlEnum
public enum WhenExecuteType {

    @XmlEnumValue("before-decompress")
    BEFORE_DECOMPRESS("before-decompress"),
    @XmlEnumValue("after-decompress")
    AFTER_DECOMPRESS("after-decompress"),
    @XmlEnumValue("end")
    END("end");

    private final String value;

    WhenExecuteType(String v) {
        value = v;
    }

    /** Valor en el fichero de operaciones. */
    public String value() {
        return value;
    }

    /**
     * Only the exact lowercase XML text matches. Any other string, null included, ends in
     * IllegalArgumentException.
     */
    public static WhenExecuteType fromValue(String v) {
        for (WhenExecuteType c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}

/*
 * JAXB enumeration of which matches replace-on-file replaces: first, last or all. Each constant
 * keeps its literal XML value.
 */
package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Coincidencias que sustituye replace-on-file: la primera, la última o todas.
 */
@XmlType(name = "matchesType")
@XmlEnum
public enum MatchesType {

    @XmlEnumValue("first")
    FIRST("first"),
    @XmlEnumValue("last")
    LAST("last"),
    @XmlEnumValue("all")
    ALL("all");

    private final String value;

    MatchesType(String v) {
        value = v;
    }

    /** Valor en el fichero de operaciones. */
    public String value() {
        return value;
    }

    /**
     * Compares against the exact, case-sensitive XML literal. "all" gives ALL, but "All", or null
     * (equals(null) is false), throws IllegalArgumentException.
     */
    public static MatchesType fromValue(String v) {
        for (MatchesType c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}

package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Texto a buscar: literal o, con regexp="true", una expresión regular.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "textOrRegexpType", propOrder = { "value" })
public class TextOrRegexpType {

    // This is the element's text. The tag name comes from the field that holds this object.
    @XmlValue
    protected String value;
    @XmlAttribute(name = "regexp")
    protected Boolean regexp;

    /** Texto o expresión regular. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Indica si el valor es una expresión regular (por defecto false). */
    public boolean isRegexp() {
        // A missing regexp attribute is null and counts as false, so plain text is the default.
        return regexp != null && regexp;
    }

    public void setRegexp(Boolean value) {
        this.regexp = value;
    }

}

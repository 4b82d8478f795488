package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Sustituye los elementos que selecciona xpath por el elemento XML escrito como texto en value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "replaceElementType", propOrder = { "value" })
public class ReplaceElementType {

    // The new element arrives as text content, either escaped or in CDATA, so it is held as a
    // string and not as a DOM node.
    @XmlValue
    protected String value;
    @XmlAttribute(name = "xpath", required = true)
    protected String xpath;
    @XmlAttribute(name = "create-if-no-exist")
    protected Boolean createIfNoExist;

    /** Texto XML del nuevo elemento. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Expresión XPath de los elementos. */
    public String getXpath() {
        return xpath;
    }

    public void setXpath(String value) {
        this.xpath = value;
    }

    /** Crea el elemento si xpath no selecciona nada (por defecto false). */
    public boolean isCreateIfNoExist() {
        // A missing create-if-no-exist attribute leaves the field null, and this getter turns null
        // into false so callers never unbox null.
        return createIfNoExist != null && createIfNoExist;
    }

    public void setCreateIfNoExist(Boolean value) {
        this.createIfNoExist = value;
    }

}

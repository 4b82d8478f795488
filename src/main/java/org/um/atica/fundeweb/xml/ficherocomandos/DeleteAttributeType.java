/*
 * JAXB binding for a command that removes the attribute attributeName from every element matched
 * by xpath. It only carries the two strings, which are unmarshalled into the fields directly.
 */
package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Borra un atributo de los elementos que selecciona xpath.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteAttributeType")
public class DeleteAttributeType {

    /**
     * Both attributes are declared required and have no default, so each getter returns null if
     * the input omits the attribute.
     */
    @XmlAttribute(name = "xpath", required = true)
    protected String xpath;
    @XmlAttribute(name = "attribute-name", required = true)
    protected String attributeName;

    /** Expresión XPath de los elementos. */
    public String getXpath() {
        return xpath;
    }

    public void setXpath(String value) {
        this.xpath = value;
    }

    /** Nombre del atributo. */
    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String value) {
        this.attributeName = value;
    }

}

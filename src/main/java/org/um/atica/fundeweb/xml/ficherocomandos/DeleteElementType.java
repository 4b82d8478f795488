/*
 * JAXB binding for a command that holds a single XPath whose matched elements are deleted. Field
 * access binds the xpath attribute directly; it is null when absent.
 */
package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Borra los elementos que selecciona xpath.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteElementType")
public class DeleteElementType {

    @XmlAttribute(name = "xpath", required = true)
    protected String xpath;

    /** Expresión XPath de los elementos. */
    public String getXpath() {
        return xpath;
    }

    public void setXpath(String value) {
        this.xpath = value;
    }

}

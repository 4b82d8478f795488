package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Cambia el valor de un atributo de los elementos que selecciona xpath.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyAttributeType")
public class ModifyAttributeType {

    @XmlAttribute(name = "xpath", required = true)
    protected String xpath;
    @XmlAttribute(name = "attribute-name", required = true)
    protected String attributeName;
    @XmlAttribute(name = "attribute-value", required = true)
    protected String attributeValue;
    /**
     * Spelled create-if-no-exist in the XML, unlike create-file-if-not-exist elsewhere. The text
     * must match exactly.
     */
    @XmlAttribute(name = "create-if-no-exist")
    protected Boolean createIfNoExist;

    /** Expresión XPath de los elementos. */
    public String getXpath() {
        return xpath;
    }

    public void setXpath(String value) {
        this.xpath = value;
    }

    /** Nombre y nuevo valor del atributo. */
    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String value) {
        this.attributeName = value;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String value) {
        this.attributeValue = value;
    }

    /** Crea el atributo si no existe (por defecto false). */
    public boolean isCreateIfNoExist() {
        // Null when absent, read as false, so by default only existing attributes change.
        return createIfNoExist != null && createIfNoExist;
    }

    public void setCreateIfNoExist(Boolean value) {
        this.createIfNoExist = value;
    }

}

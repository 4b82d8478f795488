package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Añade un atributo a los elementos que selecciona xpath.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addAttributeType")
public class AddAttributeType {

    /**
     * With FIELD access the XML names come from the annotations, so renaming a field does not
     * change the file format.
     */
    @XmlAttribute(name = "xpath", required = true)
    protected String xpath;
    @XmlAttribute(name = "attribute-name", required = true)
    protected String attributeName;
    @XmlAttribute(name = "attribute-value", required = true)
    protected String attributeValue;
    /**
     * Null when the attribute is absent. isIgnoreIfExist reads null as false.
     */
    @XmlAttribute(name = "ignore-if-exist")
    protected Boolean ignoreIfExist;

    /** Expresión XPath de los elementos. */
    public String getXpath() {
        return xpath;
    }

    public void setXpath(String value) {
        this.xpath = value;
    }

    /** Nombre y valor del atributo. */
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

    /** Si el atributo ya existe no se toca (por defecto false). */
    public boolean isIgnoreIfExist() {
        return ignoreIfExist != null && ignoreIfExist;
    }

    public void setIgnoreIfExist(Boolean value) {
        this.ignoreIfExist = value;
    }

}

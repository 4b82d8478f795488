package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for a TrueType font installation command: path and name are required attributes,
 * and overwrite is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InstallTtfType")
public class InstallTtfType {

    @XmlAttribute(name = "path", required = true)
    protected String path;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "overwrite")
    protected Boolean overwrite;

    /**
     * Obtiene el valor de la propiedad path.
     *
     * @return posible objeto es {@link String }
     *
     */
    public String getPath() {
        return path;
    }

    /**
     * Define el valor de la propiedad path.
     *
     * @param value objeto permitido es {@link String }
     *
     */
    public void setPath(String value) {
        this.path = value;
    }

    /**
     * Obtiene el valor de la propiedad nombre font
     *
     * @return posible objeto es {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Define el valor de la propiedad name.
     *
     * @param value objeto permitido es {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Obtiene el valor de la propiedad overwrite.
     *
     * @return posible objeto es {@link Boolean }
     *
     */
    public boolean isOverwrite() {
        // Unlike the other flags in this package, an absent overwrite attribute reads as true, so
        // fonts are overwritten unless the attribute is explicitly false.
        if (overwrite == null) {
            return true;
        } else {
            return overwrite;
        }
    }

    /**
     * Define el valor de la propiedad overwrite.
     *
     * @param value objeto permitido es {@link Boolean }
     *
     */
    public void setOverwrite(Boolean value) {
        this.overwrite = value;
    }

}

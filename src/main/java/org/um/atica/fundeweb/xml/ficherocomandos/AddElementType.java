package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * JAXB binding for an add-element XML command: the element text becomes value and the remaining
 * settings are XML attributes. Field access means JAXB reads and writes the fields directly, not
 * through these accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addElementType", propOrder = {
    "value"
})
public class AddElementType {

    // Text content of the element, mapped with @XmlValue. It is the only entry in propOrder
    // because all other fields are attributes.
    @XmlValue
    protected String value;
    // The only required attribute of this type. Schema validation enforces it; plain unmarshalling
    // without a schema does not, so it can still be null here.
    @XmlAttribute(name = "parent-xpath", required = true)
    protected String parentXpath;
    // Kept as a nullable Boolean so an absent attribute stays distinct from an explicit false;
    // only isOverride folds the two together.
    @XmlAttribute(name = "override")
    protected Boolean override;
    @XmlAttribute(name = "override-xpath")
    protected String overrideXpath;
    @XmlAttribute(name = "before")
    protected String before;
    @XmlAttribute(name = "after")
    protected String after;
    // Nullable for the same reason as override; isAllowDuplicates maps absent to false.
    @XmlAttribute(name = "allow-duplicates")
    protected Boolean allowDuplicates;

    /**
     * Obtiene el valor de la propiedad value.
     *
     * @return posible objeto es {@link String }
     *
     */
    public String getValue() {
        return value;
    }

    /**
     * Define el valor de la propiedad value.
     *
     * @param value objeto permitido es {@link String }
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Obtiene el valor de la propiedad parentXpath.
     *
     * @return posible objeto es {@link String }
     *
     */
    public String getParentXpath() {
        return parentXpath;
    }

    /**
     * Define el valor de la propiedad parentXpath.
     *
     * @param value objeto permitido es {@link String }
     *
     */
    public void setParentXpath(String value) {
        this.parentXpath = value;
    }

    /**
     * Obtiene el valor de la propiedad override.
     *
     * @return posible objeto es {@link Boolean }
     *
     */
    public boolean isOverride() {
        // A missing override attribute reads as false, so callers never receive null.
        if (override == null) {
            return false;
        } else {
            return override;
        }
    }

    /**
     * Define el valor de la propiedad override.
     *
     * @param value objeto permitido es {@link Boolean }
     *
     */
    public void setOverride(Boolean value) {
        this.override = value;
    }

    /**
     * Obtiene el valor de la propiedad overrideXpath.
     *
     * @return posible objeto es {@link String }
     *
     */
    public String getOverrideXpath() {
        return overrideXpath;
    }

    /**
     * Define el valor de la propiedad overrideXpath.
     *
     * @param value objeto permitido es {@link String }
     *
     */
    public void setOverrideXpath(String value) {
        this.overrideXpath = value;
    }

    /**
     * Obtiene el valor de la propiedad before.
     *
     * @return posible objeto es {@link String }
     *
     */
    public String getBefore() {
        return before;
    }

    /**
     * Define el valor de la propiedad before.
     *
     * @param value objeto permitido es {@link String }
     *
     */
    public void setBefore(String value) {
        this.before = value;
    }

    /**
     * Obtiene el valor de la propiedad after.
     *
     * @return posible objeto es {@link String }
     *
     */
    public String getAfter() {
        return after;
    }

    /**
     * Define el valor de la propiedad after.
     *
     * @param value objeto permitido es {@link String }
     *
     */
    public void setAfter(String value) {
        this.after = value;
    }

    /**
     * Obtiene el valor de la propiedad allowDuplicates.
     *
     * @return posible objeto es {@link Boolean }
     *
     */
    public boolean isAllowDuplicates() {
        // A missing allow-duplicates attribute reads as false, the same default as override.
        if (allowDuplicates == null) {
            return false;
        } else {
            return allowDuplicates;
        }
    }

    /**
     * Define el valor de la propiedad allowDuplicates.
     *
     * @param value objeto permitido es {@link Boolean }
     *
     */
    public void setAllowDuplicates(Boolean value) {
        this.allowDuplicates = value;
    }

}

/*
 * Binds one replace-property-of-file command. The target file, key and new value are required
 * attributes, and optional flags say whether a missing property or file may be created and where a
 * new property goes. Skipping can come from the ignore-if-contains attribute or from the
 * repeatable ignore-if-contains-text elements. Those elements are the type's only child elements,
 * which is why propOrder has a single entry. The Boolean wrappers stay null when absent and the
 * is-getters turn null into false, while createPosition is returned as is and may be null.
 */
package org.um.atica.fundeweb.xml.ficherocomandos;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Da el valor value a la propiedad property (líneas clave=valor) del fichero path.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "replacePropertyOfFileType", propOrder = { "ignoreIfContainsText" })
public class ReplacePropertyOfFileType {

    // Null until getIgnoreIfContainsText creates it; any one matching entry makes the command
    // skip.
    @XmlElement(name = "ignore-if-contains-text")
    protected List<TextOrRegexpType> ignoreIfContainsText;
    @XmlAttribute(name = "ignore-if-contains")
    protected String ignoreIfContains;
    @XmlAttribute(name = "path", required = true)
    protected String path;
    @XmlAttribute(name = "property", required = true)
    protected String property;
    @XmlAttribute(name = "value", required = true)
    protected String value;
    // The two create flags are independent: ComandosTest expects that creating a property in a
    // missing file also needs create-file-if-not-exist, otherwise execute returns false.
    @XmlAttribute(name = "create-property-if-not-exist")
    protected Boolean createPropertyIfNotExist;
    // Only used when a property is created; null when absent. In ComandosTest a new property goes
    // at the end unless start is given (c=3 is appended, d=4 is put first).
    @XmlAttribute(name = "create-position")
    protected PositionType createPosition;
    @XmlAttribute(name = "create-file-if-not-exist")
    protected Boolean createFileIfNotExist;
    @XmlAttribute(name = "after-decompress")
    protected Boolean afterDecompress;
    @XmlAttribute(name = "after-renames")
    protected Boolean afterRenames;

    /** Fichero, propiedad y nuevo valor. */
    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String value) {
        this.property = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Crea la propiedad si no existe, en create-position (por defecto false). */
    public boolean isCreatePropertyIfNotExist() {
        // Null-safe unboxing: an absent attribute reads as false.
        return createPropertyIfNotExist != null && createPropertyIfNotExist;
    }

    public void setCreatePropertyIfNotExist(Boolean value) {
        this.createPropertyIfNotExist = value;
    }

    public PositionType getCreatePosition() {
        return createPosition;
    }

    public void setCreatePosition(PositionType value) {
        this.createPosition = value;
    }

    /** Crea el fichero si no existe (por defecto false). */
    public boolean isCreateFileIfNotExist() {
        return createFileIfNotExist != null && createFileIfNotExist;
    }

    public void setCreateFileIfNotExist(Boolean value) {
        this.createFileIfNotExist = value;
    }

    /** No se hace nada si el fichero contiene ignore-if-contains o algún ignore-if-contains-text. */
    public String getIgnoreIfContains() {
        return ignoreIfContains;
    }

    public void setIgnoreIfContains(String value) {
        this.ignoreIfContains = value;
    }

    // Created on first access and stored in the field, so elements added to the returned list stay
    // on this command.
    public List<TextOrRegexpType> getIgnoreIfContainsText() {
        if (ignoreIfContainsText == null) {
            ignoreIfContainsText = new ArrayList<TextOrRegexpType>();
        }
        return ignoreIfContainsText;
    }

    /** Momento de ejecución: tras descomprimir y tras los renombrados (por defecto false). */
    public boolean isAfterDecompress() {
        // Same null-as-false rule as the other timing flags.
        return afterDecompress != null && afterDecompress;
    }

    public void setAfterDecompress(Boolean value) {
        this.afterDecompress = value;
    }

    public boolean isAfterRenames() {
        return afterRenames != null && afterRenames;
    }

    public void setAfterRenames(Boolean value) {
        this.afterRenames = value;
    }

}

/*
 * JAXB binding for a command that removes one property from a file, with optional skip conditions
 * and timing flags. The optional flags are Boolean wrappers that stay null when absent, and the
 * is* getters turn null into false. The skip texts are a repeated child element, while the
 * remaining values are attributes.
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
 * Quita la propiedad property (líneas clave=valor) del fichero path.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "removePropertyOfFileType", propOrder = { "ignoreIfContainsText" })
public class RemovePropertyOfFileType {

    // This is the only child element, listed in propOrder; it may repeat, and each occurrence
    // becomes one TextOrRegexpType.
    @XmlElement(name = "ignore-if-contains-text")
    protected List<TextOrRegexpType> ignoreIfContainsText;
    // This is the single-string form of the skip condition, given as an attribute beside the
    // repeated element.
    @XmlAttribute(name = "ignore-if-contains")
    protected String ignoreIfContains;
    @XmlAttribute(name = "path", required = true)
    protected String path;
    @XmlAttribute(name = "property", required = true)
    protected String property;
    // When the attribute is absent the field is null; isAfterDecompress and isAfterRenames then
    // return false through the null check.
    @XmlAttribute(name = "after-decompress")
    protected Boolean afterDecompress;
    @XmlAttribute(name = "after-renames")
    protected Boolean afterRenames;

    /** Fichero y propiedad. */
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

    /** No se hace nada si el fichero contiene ignore-if-contains o algún ignore-if-contains-text. */
    public String getIgnoreIfContains() {
        return ignoreIfContains;
    }

    public void setIgnoreIfContains(String value) {
        this.ignoreIfContains = value;
    }

    // There is no setter. The list is created on first access, so callers always get the same
    // non-null list and add to it directly; an input with no such element yields an empty list.
    public List<TextOrRegexpType> getIgnoreIfContainsText() {
        if (ignoreIfContainsText == null) {
            ignoreIfContainsText = new ArrayList<TextOrRegexpType>();
        }
        return ignoreIfContainsText;
    }

    /** Momento de ejecución: tras descomprimir y tras los renombrados (por defecto false). */
    public boolean isAfterDecompress() {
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

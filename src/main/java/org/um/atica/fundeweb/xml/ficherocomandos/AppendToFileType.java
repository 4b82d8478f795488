package org.um.atica.fundeweb.xml.ficherocomandos;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Añade data al principio o al final del fichero path.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "appendToFileType", propOrder = { "data", "ignoreIfContainsText" })
public class AppendToFileType {

    // Child elements must follow propOrder: data first, then the ignore-if-contains-text elements.
    @XmlElement(name = "data", required = true)
    protected String data;
    @XmlElement(name = "ignore-if-contains-text")
    protected List<TextOrRegexpType> ignoreIfContainsText;
    // A single text as an attribute, in addition to the list of ignore-if-contains-text elements.
    @XmlAttribute(name = "ignore-if-contains")
    protected String ignoreIfContains;
    @XmlAttribute(name = "path", required = true)
    protected String path;
    // Null when absent. getPosition gives no default, so the caller decides.
    @XmlAttribute(name = "position")
    protected PositionType position;
    @XmlAttribute(name = "create-file-if-not-exist")
    protected Boolean createFileIfNotExist;
    // Independent flags kept as wrappers: absent stays null and the is- getters return false.
    @XmlAttribute(name = "after-decompress")
    protected Boolean afterDecompress;
    @XmlAttribute(name = "after-renames")
    protected Boolean afterRenames;

    /** Texto a añadir. */
    public String getData() {
        return data;
    }

    public void setData(String value) {
        this.data = value;
    }

    /** Fichero a modificar. */
    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    /** Dónde se añade: al principio o al final. */
    public PositionType getPosition() {
        return position;
    }

    public void setPosition(PositionType value) {
        this.position = value;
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

    public List<TextOrRegexpType> getIgnoreIfContainsText() {
        // Created on first read, so callers can add items and never get null.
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

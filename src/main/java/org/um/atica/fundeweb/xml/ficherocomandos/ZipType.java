/*
 * Binds a zip command with two required paths, the source and the archive to write, plus timing
 * flags whose absent values read as false. ComandosTest expects entries prefixed with the source
 * folder name and no archive at all when the source is missing.
 */
package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Comprime path en el fichero zip new-path.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "zipType")
public class ZipType {

    @XmlAttribute(name = "path", required = true)
    protected String path;
    @XmlAttribute(name = "new-path", required = true)
    protected String newPath;
    /**
     * Null when absent; isAfterDecompress maps that to false.
     */
    @XmlAttribute(name = "after-decompress")
    protected Boolean afterDecompress;
    @XmlAttribute(name = "after-renames")
    protected Boolean afterRenames;

    /** Ruta a comprimir y ruta del zip. */
    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getNewPath() {
        return newPath;
    }

    public void setNewPath(String value) {
        this.newPath = value;
    }

    /** Momento de ejecución: tras descomprimir y tras los renombrados (por defecto false). */
    public boolean isAfterDecompress() {
        return afterDecompress != null && afterDecompress;
    }

    public void setAfterDecompress(Boolean value) {
        this.afterDecompress = value;
    }

    public boolean isAfterRenames() {
        // Null-safe unboxing of the optional after-renames attribute.
        return afterRenames != null && afterRenames;
    }

    public void setAfterRenames(Boolean value) {
        this.afterRenames = value;
    }

}

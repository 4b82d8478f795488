package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Crea en target-path un enlace simbólico a source-path.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createLinkType")
public class CreateLinkType {

    /**
     * source-path is what the link points to and target-path is where the link is made. Swapping
     * them reverses the link.
     */
    @XmlAttribute(name = "source-path", required = true)
    protected String sourcePath;
    @XmlAttribute(name = "target-path", required = true)
    protected String targetPath;
    /**
     * Absent flags stay null and read as false.
     */
    @XmlAttribute(name = "after-decompress")
    protected Boolean afterDecompress;
    @XmlAttribute(name = "after-renames")
    protected Boolean afterRenames;

    /** Ruta a la que apunta el enlace. */
    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String value) {
        this.sourcePath = value;
    }

    /** Ruta del enlace. */
    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String value) {
        this.targetPath = value;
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

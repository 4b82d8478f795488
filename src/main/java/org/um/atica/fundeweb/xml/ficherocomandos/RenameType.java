/*
 * JAXB binding for a command that moves path to newPath. Both paths are required attributes, and
 * the only timing flag is after-decompress, since there is no after-renames attribute.
 */
package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Renombra (mueve) path a new-path.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "renameType")
public class RenameType {

    @XmlAttribute(name = "path", required = true)
    protected String path;
    @XmlAttribute(name = "new-path", required = true)
    protected String newPath;
    /**
     * The flag is null when omitted, and isAfterDecompress treats that null as false.
     */
    @XmlAttribute(name = "after-decompress")
    protected Boolean afterDecompress;

    /** Ruta actual y nueva ruta. */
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

    /** Se ejecuta tras descomprimir (por defecto false). */
    public boolean isAfterDecompress() {
        return afterDecompress != null && afterDecompress;
    }

    public void setAfterDecompress(Boolean value) {
        this.afterDecompress = value;
    }

}

package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Crea un fichero vacío o, con directory, un directorio; con force lo vuelve a crear si existe.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createFileType")
public class CreateFileType {

    @XmlAttribute(name = "path", required = true)
    protected String path;
    /**
     * Wrapper types keep an absent attribute as null. The is- getters below turn that into false.
     */
    @XmlAttribute(name = "directory")
    protected Boolean directory;
    /**
     * Without force an existing path is left as it is.
     */
    @XmlAttribute(name = "force")
    protected Boolean force;
    /**
     * Both timing flags default to false when absent.
     */
    @XmlAttribute(name = "after-decompress")
    protected Boolean afterDecompress;
    @XmlAttribute(name = "after-renames")
    protected Boolean afterRenames;

    /** Ruta a crear. */
    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    /** Crea un directorio en vez de un fichero (por defecto false). */
    public boolean isDirectory() {
        return directory != null && directory;
    }

    public void setDirectory(Boolean value) {
        this.directory = value;
    }

    /** Vuelve a crearlo si ya existe (por defecto false). */
    public boolean isForce() {
        return force != null && force;
    }

    public void setForce(Boolean value) {
        this.force = value;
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

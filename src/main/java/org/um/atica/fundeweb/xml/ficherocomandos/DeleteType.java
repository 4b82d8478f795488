package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Borra un fichero o directorio; con recreate deja en su lugar un directorio vacío.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteType")
public class DeleteType {

    /**
     * Declared required. The flags below are wrappers, so absent means null.
     */
    @XmlAttribute(name = "path", required = true)
    protected String path;
    /**
     * Null when absent. isRecreate reads that as false, so by default nothing is recreated.
     */
    @XmlAttribute(name = "recreate")
    protected Boolean recreate;
    /**
     * Both timing flags default to false when absent.
     */
    @XmlAttribute(name = "after-decompress")
    protected Boolean afterDecompress;
    @XmlAttribute(name = "after-renames")
    protected Boolean afterRenames;

    /** Ruta a borrar. */
    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    /** Vuelve a crear el directorio vacío (por defecto false). */
    public boolean isRecreate() {
        return recreate != null && recreate;
    }

    public void setRecreate(Boolean value) {
        this.recreate = value;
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

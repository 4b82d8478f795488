/*
 * Binds one xml-command: a required target file plus six optional operation elements. Each
 * operation has its own field, and its getter returns null when that element was absent. propOrder
 * fixes the order of the child elements in the schema type. Nothing here checks that exactly one
 * operation is set, so a caller has to test the getters one by one. The timing flags follow the
 * same null-as-false pattern as the other command types.
 */
package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Modifica el fichero XML file con una de sus operaciones (un elemento hijo).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlCommandType", propOrder = { "addAttribute", "addElement", "deleteAttribute",
        "deleteElement", "modifyAttribute", "replaceElement" })
public class XmlCommandType {

    // Each operation field is null unless its element appears; ComandosTest sends exactly one
    // operation per xml-command.
    @XmlElement(name = "add-attribute")
    protected AddAttributeType addAttribute;
    @XmlElement(name = "add-element")
    protected AddElementType addElement;
    @XmlElement(name = "delete-attribute")
    protected DeleteAttributeType deleteAttribute;
    @XmlElement(name = "delete-element")
    protected DeleteElementType deleteElement;
    @XmlElement(name = "modify-attribute")
    protected ModifyAttributeType modifyAttribute;
    // The element text is itself XML, written escaped or as CDATA, for the new element that takes
    // the place of the selected ones.
    @XmlElement(name = "replace-element")
    protected ReplaceElementType replaceElement;
    // In ComandosTest this is a path relative to the folder handed to the command, such as x.xml
    // in the temporary folder.
    @XmlAttribute(name = "file", required = true)
    protected String file;
    // Null when the attribute is absent; isAfterDecompress turns that into false.
    @XmlAttribute(name = "after-decompress")
    protected Boolean afterDecompress;
    @XmlAttribute(name = "after-renames")
    protected Boolean afterRenames;

    /** Operaciones: solo una está informada. */
    public AddAttributeType getAddAttribute() {
        return addAttribute;
    }

    public void setAddAttribute(AddAttributeType value) {
        this.addAttribute = value;
    }

    public AddElementType getAddElement() {
        return addElement;
    }

    public void setAddElement(AddElementType value) {
        this.addElement = value;
    }

    public DeleteAttributeType getDeleteAttribute() {
        return deleteAttribute;
    }

    public void setDeleteAttribute(DeleteAttributeType value) {
        this.deleteAttribute = value;
    }

    public DeleteElementType getDeleteElement() {
        return deleteElement;
    }

    public void setDeleteElement(DeleteElementType value) {
        this.deleteElement = value;
    }

    public ModifyAttributeType getModifyAttribute() {
        return modifyAttribute;
    }

    public void setModifyAttribute(ModifyAttributeType value) {
        this.modifyAttribute = value;
    }

    public ReplaceElementType getReplaceElement() {
        return replaceElement;
    }

    public void setReplaceElement(ReplaceElementType value) {
        this.replaceElement = value;
    }

    /** Fichero XML a modificar. */
    public String getFile() {
        return file;
    }

    public void setFile(String value) {
        this.file = value;
    }

    /** Momento de ejecución: tras descomprimir y tras los renombrados (por defecto false). */
    public boolean isAfterDecompress() {
        // Null-safe unboxing, so a command without the attribute counts as not after decompress.
        return afterDecompress != null && afterDecompress;
    }

    public void setAfterDecompress(Boolean value) {
        this.afterDecompress = value;
    }

    public boolean isAfterRenames() {
        // Same null-as-false rule for the after-renames flag.
        return afterRenames != null && afterRenames;
    }

    public void setAfterRenames(Boolean value) {
        this.afterRenames = value;
    }

}

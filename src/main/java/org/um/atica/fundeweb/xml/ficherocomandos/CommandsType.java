package org.um.atica.fundeweb.xml.ficherocomandos;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para commandsType complex type.
 *
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera
 * que haya en esta clase.
 *
 * <pre>
 * &lt;complexType name="commandsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;group ref="{}command" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "commandsType", propOrder = {
    "delete",
    "rename",
    "replaceOnFile",
    "createLink",
    "execute",
    "xmlCommand",
    "zip",
    "createFile",
    "appendToFile",
    "replacePropertyOfFile",
    "removePropertyOfFile",
    "installTtfFont"
})
public class CommandsType {

    // Each list holds one command kind. JAXB fills them through the fields, so any list can stay
    // null after unmarshalling if that kind never appears.
    protected List<DeleteType> delete;
    protected List<RenameType> rename;
    // The XML element names are hyphenated and differ from the field names. Renaming a field is
    // safe, but changing the name attribute changes the accepted XML.
    @XmlElement(name = "replace-on-file")
    protected List<ReplaceOnFileType> replaceOnFile;
    @XmlElement(name = "create-link")
    protected List<CreateLinkType> createLink;
    protected List<ExecuteType> execute;
    @XmlElement(name = "xml-command")
    protected List<XmlCommandType> xmlCommand;
    protected List<ZipType> zip;
    @XmlElement(name = "create-file")
    protected List<CreateFileType> createFile;
    @XmlElement(name = "append-to-file")
    protected List<AppendToFileType> appendToFile;
    @XmlElement(name = "replace-property-of-file")
    protected List<ReplacePropertyOfFileType> replacePropertyOfFile;
    @XmlElement(name = "remove-property-of-file")
    protected List<RemovePropertyOfFileType> removePropertyOfFile;
    // The element is install-ttf-font, while its item type is named InstallTtfType.
    @XmlElement(name = "install-ttf-font")
    protected List<InstallTtfType> installTtfFont;

    /**
     * Gets the value of the delete property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the delete property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getDelete().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DeleteType }
     *
     *
     */
    public List<DeleteType> getDelete() {
        // The list is created on first access, so this getter never returns null. Callers such as
        // CommandsTypeHelper.addCommands rely on that to append without null checks.
        if (delete == null) {
            // After this call the field is no longer null, so a later marshal writes an empty
            // list, which produces no elements.
            delete = new ArrayList<DeleteType>();
        }
        return this.delete;
    }

    /**
     * Gets the value of the rename property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the rename property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getRename().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RenameType }
     *
     *
     */
    public List<RenameType> getRename() {
        // Lazily created, like every list getter in this class. The returned list is live, so
        // changes to it change this object.
        if (rename == null) {
            rename = new ArrayList<RenameType>();
        }
        return this.rename;
    }

    /**
     * Gets the value of the replaceOnFile property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the replaceOnFile property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getReplaceOnFile().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ReplaceOnFileType }
     *
     *
     */
    public List<ReplaceOnFileType> getReplaceOnFile() {
        // Lazily created; never returns null.
        if (replaceOnFile == null) {
            replaceOnFile = new ArrayList<ReplaceOnFileType>();
        }
        return this.replaceOnFile;
    }

    /**
     * Gets the value of the createLink property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the createLink property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getCreateLink().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CreateLinkType }
     *
     *
     */
    public List<CreateLinkType> getCreateLink() {
        // Lazily created; never returns null.
        if (createLink == null) {
            createLink = new ArrayList<CreateLinkType>();
        }
        return this.createLink;
    }

    /**
     * Gets the value of the execute property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the execute property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getExecute().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ExecuteType }
     *
     *
     */
    public List<ExecuteType> getExecute() {
        // Lazily created; never returns null.
        if (execute == null) {
            execute = new ArrayList<ExecuteType>();
        }
        return this.execute;
    }

    /**
     * Gets the value of the xmlCommand property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the xmlCommand property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getXmlCommand().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XmlCommandType }
     *
     *
     */
    public List<XmlCommandType> getXmlCommand() {
        // Lazily created; never returns null.
        if (xmlCommand == null) {
            xmlCommand = new ArrayList<XmlCommandType>();
        }
        return this.xmlCommand;
    }

    /**
     * Gets the value of the zip property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the zip property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getZip().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ZipType }
     *
     *
     */
    public List<ZipType> getZip() {
        // Lazily created; never returns null.
        if (zip == null) {
            zip = new ArrayList<ZipType>();
        }
        return this.zip;
    }

    /**
     * Gets the value of the createFile property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the createFile property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getCreateFile().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CreateFileType }
     *
     *
     */
    public List<CreateFileType> getCreateFile() {
        // Lazily created; never returns null.
        if (createFile == null) {
            createFile = new ArrayList<CreateFileType>();
        }
        return this.createFile;
    }

    /**
     * Gets the value of the appendToFile property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the appendToFile property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getAppendToFile().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AppendToFileType }
     *
     *
     */
    public List<AppendToFileType> getAppendToFile() {
        // Lazily created; never returns null.
        if (appendToFile == null) {
            appendToFile = new ArrayList<AppendToFileType>();
        }
        return this.appendToFile;
    }

    /**
     * Gets the value of the replacePropertyOfFile property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the replacePropertyOfFile property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getReplacePropertyOfFile().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ReplacePropertyOfFileType }
     *
     *
     */
    public List<ReplacePropertyOfFileType> getReplacePropertyOfFile() {
        // Lazily created; never returns null.
        if (replacePropertyOfFile == null) {
            replacePropertyOfFile = new ArrayList<ReplacePropertyOfFileType>();
        }
        return this.replacePropertyOfFile;
    }

    /**
     * Gets the value of the removePropertyOfFile property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the removePropertyOfFile property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getRemovePropertyOfFile().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RemovePropertyOfFileType }
     *
     *
     */
    public List<RemovePropertyOfFileType> getRemovePropertyOfFile() {
        // Lazily created; never returns null.
        if (removePropertyOfFile == null) {
            removePropertyOfFile = new ArrayList<RemovePropertyOfFileType>();
        }
        return this.removePropertyOfFile;
    }

    /**
     * Gets the value of the installTtfFont property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the installTtfFont property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getInstallTtfFont().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InstallTtfType }
     *
     *
     */
    public List<InstallTtfType> getInstallTtfFont() {
        // Lazily created; never returns null.
        if (installTtfFont == null) {
            installTtfFont = new ArrayList<InstallTtfType>();
        }
        return this.installTtfFont;
    }
}

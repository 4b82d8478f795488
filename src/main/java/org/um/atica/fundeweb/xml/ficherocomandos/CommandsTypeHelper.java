/*
 * Builds field-by-field copies of the JAXB command objects read from a commands file, and merges
 * one commands container into another. copyCommand is the only public entry point for copying. It
 * tests the runtime class of its argument and hands it to one private copy method. Each copy
 * method builds a new object, passes string attributes through StringUtil.clone, re-boxes flags
 * from their boolean getters and rebuilds enums from their XML string value. Nested values, such
 * as search patterns, ignore-if-contains entries and the operation inside an XML command, are
 * copied by further helpers. addCommands copies nothing; it appends the element references of one
 * CommandsType to the matching lists of another.
 */
package org.um.atica.fundeweb.xml.ficherocomandos;

import org.um.atica.fundeweb.util.StringUtil;

/**
 * Holds only static methods and no fields, so there is no shared state and calls can be made in
 * any order.
 */
public class CommandsTypeHelper {

    /**
     * Returns null for null input, so callers can pass an optional search pattern straight
     * through. The regexp flag is read through isRegexp(), so the copy stores an explicit Boolean
     * equal to what that getter yields, even when the source attribute was absent.
     */
    private static TextOrRegexpType copyTextOrRegexpType(TextOrRegexpType textOrRegexp) {
        if (textOrRegexp == null) {
            return null;
        }
        TextOrRegexpType newTextOrRegexp = new TextOrRegexpType();
        newTextOrRegexp.setValue(StringUtil.clone(textOrRegexp.getValue()));
        newTextOrRegexp.setRegexp(new Boolean(textOrRegexp.isRegexp()));
        return newTextOrRegexp;
    }

    /**
     * Copies every attribute and the text value of an add-element operation. isOverride() and
     * isAllowDuplicates() return false when their field is null. So a source with no override
     * attribute yields a copy whose override field is Boolean.FALSE rather than null: it reads the
     * same, but the attribute is now explicitly set.
     */
    private static AddElementType copyAddElementType(AddElementType addElement) {
        if (addElement == null) {
            return null;
        }
        AddElementType newAddElement = new AddElementType();
        newAddElement.setAfter(StringUtil.clone(addElement.getAfter()));
        newAddElement.setBefore(StringUtil.clone(addElement.getBefore()));
        newAddElement.setOverride(new Boolean(addElement.isOverride()));
        newAddElement.setOverrideXpath(StringUtil.clone(addElement.getOverrideXpath()));
        newAddElement.setParentXpath(StringUtil.clone(addElement.getParentXpath()));
        newAddElement.setAllowDuplicates(new Boolean(addElement.isAllowDuplicates()));
        newAddElement.setValue(StringUtil.clone(addElement.getValue()));
        return newAddElement;
    }

    /**
     * Copies the four properties of an add-attribute operation; the ignore-if-exist flag is stored
     * explicitly from its boolean getter.
     */
    private static AddAttributeType copyAddAttributeType(AddAttributeType addAttribute) {
        if (addAttribute == null) {
            return null;
        }
        AddAttributeType newAddAttribute = new AddAttributeType();
        newAddAttribute.setIgnoreIfExist(new Boolean(addAttribute.isIgnoreIfExist()));
        newAddAttribute.setAttributeName(StringUtil.clone(addAttribute.getAttributeName()));
        newAddAttribute.setAttributeValue(StringUtil.clone(addAttribute.getAttributeValue()));
        newAddAttribute.setXpath(StringUtil.clone(addAttribute.getXpath()));
        return newAddAttribute;
    }

    /**
     * Copies the attribute name and XPath of a delete-attribute operation; null input gives null.
     */
    private static DeleteAttributeType copyDeleteAttributeType(DeleteAttributeType deleteAttribute) {
        if (deleteAttribute == null) {
            return null;
        }
        DeleteAttributeType newDeleteAttribute = new DeleteAttributeType();
        newDeleteAttribute.setAttributeName(StringUtil.clone(deleteAttribute.getAttributeName()));
        newDeleteAttribute.setXpath(StringUtil.clone(deleteAttribute.getXpath()));
        return newDeleteAttribute;
    }

    /**
     * A delete-element operation carries only its XPath, so that is the single value copied.
     */
    private static DeleteElementType copyDeleteElementType(DeleteElementType deleteElement) {
        if (deleteElement == null) {
            return null;
        }
        DeleteElementType newDeleteElement = new DeleteElementType();
        newDeleteElement.setXpath(StringUtil.clone(deleteElement.getXpath()));
        return newDeleteElement;
    }

    /**
     * The create-if-no-exist flag is re-boxed with new Boolean, so the copy always holds a
     * non-null value for it.
     */
    private static ModifyAttributeType copyModifyAttributeType(ModifyAttributeType modifyAttribute) {
        if (modifyAttribute == null) {
            return null;
        }
        ModifyAttributeType newModifyAttribute = new ModifyAttributeType();
        newModifyAttribute.setCreateIfNoExist(new Boolean(modifyAttribute.isCreateIfNoExist()));
        newModifyAttribute.setAttributeName(StringUtil.clone(modifyAttribute.getAttributeName()));
        newModifyAttribute.setAttributeValue(StringUtil.clone(modifyAttribute.getAttributeValue()));
        newModifyAttribute.setXpath(StringUtil.clone(modifyAttribute.getXpath()));
        return newModifyAttribute;
    }

    /**
     * Copies the XPath, the replacement value and the create-if-no-exist flag, the latter stored
     * explicitly.
     */
    private static ReplaceElementType copyReplaceElementType(ReplaceElementType replaceElement) {
        if (replaceElement == null) {
            return null;
        }
        ReplaceElementType newReplaceElement = new ReplaceElementType();
        newReplaceElement.setCreateIfNoExist(new Boolean(replaceElement.isCreateIfNoExist()));
        newReplaceElement.setValue(StringUtil.clone(replaceElement.getValue()));
        newReplaceElement.setXpath(StringUtil.clone(replaceElement.getXpath()));
        return newReplaceElement;
    }

    /**
     * Copies the source and target paths along with the afterDecompress and afterRenames flags,
     * each stored explicitly from its getter.
     */
    private static CreateLinkType copyCreateLinkType(CreateLinkType create) {
        if (create == null) {
            return null;
        }
        CreateLinkType newCreate = new CreateLinkType();
        newCreate.setAfterDecompress(new Boolean(create.isAfterDecompress()));
        newCreate.setAfterRenames(new Boolean(create.isAfterRenames()));
        newCreate.setSourcePath(StringUtil.clone(create.getSourcePath()));
        newCreate.setTargetPath(StringUtil.clone(create.getTargetPath()));
        return newCreate;
    }

    /**
     * The recreate flag is copied together with the path and the afterDecompress and afterRenames
     * flags.
     */
    private static DeleteType copyDeleteType(DeleteType delete) {
        if (delete == null) {
            return null;
        }
        DeleteType newDelete = new DeleteType();
        newDelete.setAfterDecompress(new Boolean(delete.isAfterDecompress()));
        newDelete.setAfterRenames(new Boolean(delete.isAfterRenames()));
        newDelete.setPath(StringUtil.clone(delete.getPath()));
        newDelete.setRecreate(new Boolean(delete.isRecreate()));
        return newDelete;
    }

    /**
     * Each enum is rebuilt by passing its constant's value() string to fromValue, so the copy gets
     * the constant mapped to the same XML value. value() is called directly on getAction() and
     * getWhenExecute(), so both must be non-null when this runs.
     */
    private static ExecuteType copyExecuteType(ExecuteType execute) {
        if (execute == null) {
            return null;
        }
        ExecuteType newExecute = new ExecuteType();
        newExecute.setAction(ExecuteActionsType.fromValue(execute.getAction().value()));
        newExecute.setWait(new Boolean(execute.isWait()));
        newExecute.setWhenExecute(WhenExecuteType.fromValue(execute.getWhenExecute().value()));
        return newExecute;
    }

    /**
     * Only the afterDecompress flag is carried over, together with both paths.
     */
    private static RenameType copyRenameType(RenameType rename) {
        if (rename == null) {
            return null;
        }
        RenameType newRename = new RenameType();
        newRename.setAfterDecompress(new Boolean(rename.isAfterDecompress()));
        newRename.setNewPath(StringUtil.clone(rename.getNewPath()));
        newRename.setPath(StringUtil.clone(rename.getPath()));
        return newRename;
    }

    /**
     * Produces a deep copy of a search-and-replace command. The search pattern and each
     * ignore-if-contains-text entry go through copyTextOrRegexpType, so editing the copy's
     * patterns leaves the source untouched.
     */
    private static ReplaceOnFileType copyReplaceOnFileType(ReplaceOnFileType replace) {
        if (replace == null) {
            return null;
        }
        ReplaceOnFileType newReplace = new ReplaceOnFileType();
        newReplace.setAfterDecompress(new Boolean(replace.isAfterDecompress()));
        newReplace.setAfterRenames(new Boolean(replace.isAfterRenames()));
        newReplace.setFile(StringUtil.clone(replace.getFile()));
        // Entries are appended in source order to the copy's own list, so a source with two
        // patterns yields a copy with two new pattern objects in the same order.
        for (TextOrRegexpType textOrRegexp : replace.getIgnoreIfContainsText()) {
            newReplace.getIgnoreIfContainsText().add(copyTextOrRegexpType(textOrRegexp));
        }
        // The null check keeps an absent ignore-if-contains value as null in the copy, without
        // passing it to StringUtil.clone.
        String ignoreIfContains = replace.getIgnoreIfContains();
        if (ignoreIfContains != null) {
            ignoreIfContains = StringUtil.clone(ignoreIfContains);
        }
        newReplace.setIgnoreIfContains(ignoreIfContains);
        // The matches enum is rebuilt from its XML string, which requires getMatches() to return a
        // non-null value.
        newReplace.setMatches(MatchesType.fromValue(replace.getMatches().value()));
        newReplace.setReplace(StringUtil.clone(replace.getReplace()));
        newReplace.setSearch(copyTextOrRegexpType(replace.getSearch()));
        return newReplace;
    }

    /**
     * Copies one XML-editing command, whose operation is held in one of six optional slots.
     */
    private static XmlCommandType copyXmlCommandType(XmlCommandType xml) {
        if (xml == null) {
            return null;
        }
        XmlCommandType newXml = new XmlCommandType();
        // The chain stops at the first non-null slot, in the order add-attribute, add-element,
        // delete-attribute, delete-element, modify-attribute, replace-element. If a source had
        // both an add-attribute and a delete-element set, only the add-attribute would reach the
        // copy; a source with none set gives a copy with none.
        if (xml.getAddAttribute() != null) {
            newXml.setAddAttribute(copyAddAttributeType(xml.getAddAttribute()));
        } else if (xml.getAddElement() != null) {
            newXml.setAddElement(copyAddElementType(xml.getAddElement()));
        } else if (xml.getDeleteAttribute() != null) {
            newXml.setDeleteAttribute(copyDeleteAttributeType(xml.getDeleteAttribute()));
        } else if (xml.getDeleteElement() != null) {
            newXml.setDeleteElement(copyDeleteElementType(xml.getDeleteElement()));
        } else if (xml.getModifyAttribute() != null) {
            newXml.setModifyAttribute(copyModifyAttributeType(xml.getModifyAttribute()));
        } else if (xml.getReplaceElement() != null) {
            newXml.setReplaceElement(copyReplaceElementType(xml.getReplaceElement()));
        }
        // The target file and both timing flags are copied whichever operation was chosen above.
        newXml.setAfterDecompress(new Boolean(xml.isAfterDecompress()));
        newXml.setAfterRenames(new Boolean(xml.isAfterRenames()));
        newXml.setFile(StringUtil.clone(xml.getFile()));
        return newXml;
    }

    /**
     * Copies the source path and the new path, with both timing flags stored explicitly.
     */
    private static ZipType copyZipType(ZipType zip) {
        if (zip == null) {
            return null;
        }
        ZipType newZip = new ZipType();
        newZip.setAfterRenames(new Boolean(zip.isAfterRenames()));
        newZip.setAfterDecompress(new Boolean(zip.isAfterDecompress()));
        newZip.setNewPath(StringUtil.clone(zip.getNewPath()));
        newZip.setPath(StringUtil.clone(zip.getPath()));
        return newZip;
    }

    /**
     * The force and directory flags are re-boxed from their getters along with the two timing
     * flags.
     */
    private static CreateFileType copyCreateFileType(CreateFileType createFile) {
        if (createFile == null) {
            return null;
        }
        CreateFileType newCreateFile = new CreateFileType();
        newCreateFile.setAfterRenames(new Boolean(createFile.isAfterRenames()));
        newCreateFile.setAfterDecompress(new Boolean(createFile.isAfterDecompress()));
        newCreateFile.setForce(new Boolean(createFile.isForce()));
        newCreateFile.setDirectory(new Boolean(createFile.isDirectory()));
        newCreateFile.setPath(StringUtil.clone(createFile.getPath()));
        return newCreateFile;
    }

    /**
     * Follows the same pattern as copyReplaceOnFileType: flags are re-boxed, the position is
     * rebuilt from its XML string (so getPosition() must be non-null), and ignore-if-contains
     * entries are copied one by one.
     */
    private static AppendToFileType copyAppendToFileType(AppendToFileType appendToFile) {
        if (appendToFile == null) {
            return null;
        }
        AppendToFileType newAppendToFile = new AppendToFileType();
        newAppendToFile.setAfterRenames(new Boolean(appendToFile.isAfterRenames()));
        newAppendToFile.setAfterDecompress(new Boolean(appendToFile.isAfterDecompress()));
        newAppendToFile.setCreateFileIfNotExist(new Boolean(appendToFile.isCreateFileIfNotExist()));
        newAppendToFile.setData(StringUtil.clone(appendToFile.getData()));
        newAppendToFile.setPosition(PositionType.fromValue(appendToFile.getPosition().value()));
        newAppendToFile.setPath(StringUtil.clone(appendToFile.getPath()));
        for (TextOrRegexpType textOrRegexp : appendToFile.getIgnoreIfContainsText()) {
            newAppendToFile.getIgnoreIfContainsText().add(copyTextOrRegexpType(textOrRegexp));
        }
        // A null ignore-if-contains value stays null in the copy.
        String ignoreIfContains = appendToFile.getIgnoreIfContains();
        if (ignoreIfContains != null) {
            ignoreIfContains = StringUtil.clone(ignoreIfContains);
        }
        newAppendToFile.setIgnoreIfContains(ignoreIfContains);
        return newAppendToFile;
    }

    /**
     * Copies a property replacement, including its value and creation position;
     * getCreatePosition() must be non-null, since value() is called on it.
     */
    private static ReplacePropertyOfFileType copyReplacePropertyOfFileType(ReplacePropertyOfFileType replaceProperty) {
        if (replaceProperty == null) {
            return null;
        }
        ReplacePropertyOfFileType newReplaceProperty = new ReplacePropertyOfFileType();
        newReplaceProperty.setAfterRenames(new Boolean(replaceProperty.isAfterRenames()));
        newReplaceProperty.setAfterDecompress(new Boolean(replaceProperty.isAfterDecompress()));
        newReplaceProperty.setProperty(StringUtil.clone(replaceProperty.getProperty()));
        newReplaceProperty.setCreatePropertyIfNotExist(new Boolean(replaceProperty.isCreatePropertyIfNotExist()));
        newReplaceProperty.setCreateFileIfNotExist(new Boolean(replaceProperty.isCreateFileIfNotExist()));
        newReplaceProperty.setValue(StringUtil.clone(replaceProperty.getValue()));
        newReplaceProperty.setCreatePosition(PositionType.fromValue(replaceProperty.getCreatePosition().value()));
        newReplaceProperty.setPath(StringUtil.clone(replaceProperty.getPath()));
        // Each pattern is copied rather than shared, so the copy's list holds new objects.
        for (TextOrRegexpType textOrRegexp : replaceProperty.getIgnoreIfContainsText()) {
            newReplaceProperty.getIgnoreIfContainsText().add(copyTextOrRegexpType(textOrRegexp));
        }
        String ignoreIfContains = replaceProperty.getIgnoreIfContains();
        if (ignoreIfContains != null) {
            ignoreIfContains = StringUtil.clone(ignoreIfContains);
        }
        newReplaceProperty.setIgnoreIfContains(ignoreIfContains);
        return newReplaceProperty;
    }

    /**
     * Copies a property removal: its property name, path, timing flags and ignore-if-contains
     * conditions.
     */
    private static RemovePropertyOfFileType copyRemovePropertyOfFileType(RemovePropertyOfFileType removeProperty) {
        if (removeProperty == null) {
            return null;
        }
        RemovePropertyOfFileType newRemoveProperty = new RemovePropertyOfFileType();
        newRemoveProperty.setAfterRenames(new Boolean(removeProperty.isAfterRenames()));
        newRemoveProperty.setAfterDecompress(new Boolean(removeProperty.isAfterDecompress()));
        newRemoveProperty.setProperty(StringUtil.clone(removeProperty.getProperty()));
        newRemoveProperty.setPath(StringUtil.clone(removeProperty.getPath()));
        for (TextOrRegexpType textOrRegexp : removeProperty.getIgnoreIfContainsText()) {
            newRemoveProperty.getIgnoreIfContainsText().add(copyTextOrRegexpType(textOrRegexp));
        }
        String ignoreIfContains = removeProperty.getIgnoreIfContains();
        if (ignoreIfContains != null) {
            ignoreIfContains = StringUtil.clone(ignoreIfContains);
        }
        newRemoveProperty.setIgnoreIfContains(ignoreIfContains);
        return newRemoveProperty;
    }

    /**
     * isOverwrite() returns true when the attribute is absent, so a source with no overwrite
     * attribute yields a copy holding Boolean.TRUE explicitly.
     */
    private static InstallTtfType copyInstallTtfType(InstallTtfType installTtfFontproperty) {
        if (installTtfFontproperty == null) {
            return null;
        }
        InstallTtfType newInstallTtfFontproperty = new InstallTtfType();
        newInstallTtfFontproperty.setPath(StringUtil.clone(installTtfFontproperty.getPath()));
        newInstallTtfFontproperty.setName(StringUtil.clone(installTtfFontproperty.getName()));
        newInstallTtfFontproperty.setOverwrite(new Boolean(installTtfFontproperty.isOverwrite()));
        return newInstallTtfFontproperty;
    }

    /**
     * Dispatches on the runtime class of the argument and returns a new object of the same class,
     * typed as Object, so the caller must cast. Null, or any object that is none of the twelve
     * command classes, gives null, so a null result does not tell the caller which case occurred.
     * For example, a DeleteType returns a fresh DeleteType from copyDeleteType, while a
     * CommandsType returns null.
     */
    public static Object copyCommand(Object command) {
        if (command == null) {
            return null;
        }
        if (command instanceof CreateLinkType) {
            return CommandsTypeHelper.copyCreateLinkType((CreateLinkType) command);
        } else if (command instanceof DeleteType) {
            return CommandsTypeHelper.copyDeleteType((DeleteType) command);
        } else if (command instanceof ExecuteType) {
            return CommandsTypeHelper.copyExecuteType((ExecuteType) command);
        } else if (command instanceof RenameType) {
            return CommandsTypeHelper.copyRenameType((RenameType) command);
        } else if (command instanceof ReplaceOnFileType) {
            return CommandsTypeHelper.copyReplaceOnFileType((ReplaceOnFileType) command);
        } else if (command instanceof XmlCommandType) {
            return CommandsTypeHelper.copyXmlCommandType((XmlCommandType) command);
        } else if (command instanceof ZipType) {
            return CommandsTypeHelper.copyZipType((ZipType) command);
        } else if (command instanceof CreateFileType) {
            return CommandsTypeHelper.copyCreateFileType((CreateFileType) command);
        } else if (command instanceof AppendToFileType) {
            return CommandsTypeHelper.copyAppendToFileType((AppendToFileType) command);
        } else if (command instanceof ReplacePropertyOfFileType) {
            return CommandsTypeHelper.copyReplacePropertyOfFileType((ReplacePropertyOfFileType) command);
        } else if (command instanceof RemovePropertyOfFileType) {
            return CommandsTypeHelper.copyRemovePropertyOfFileType((RemovePropertyOfFileType) command);
        } else if (command instanceof InstallTtfType) {
            return CommandsTypeHelper.copyInstallTtfType((InstallTtfType) command);
        }

        // Reached for any type outside the twelve handled above.
        return null;
    }

    /**
     * Appends every command list of added to the matching list of commands, in place. The elements
     * are shared, not copied, so later changes to an added command are seen through both
     * containers. A null commands makes the call do nothing.
     */
    public static void addCommands(CommandsType commands, CommandsType added) {
        if (commands != null) {
            // A null added is replaced by an empty container, whose lazy getters return empty
            // lists. Every addAll below then adds nothing, but still makes commands create all
            // twelve of its lists.
            if (added == null) {
                added = new CommandsType();
            }
            // Each statement touches a different list, so their order does not matter. Within each
            // list, the added items follow the existing ones in their original order: two existing
            // deletes plus one added give three, with the added one last.
            commands.getReplaceOnFile().addAll(added.getReplaceOnFile());
            commands.getDelete().addAll(added.getDelete());
            commands.getRename().addAll(added.getRename());
            commands.getCreateLink().addAll(added.getCreateLink());
            commands.getExecute().addAll(added.getExecute());
            commands.getXmlCommand().addAll(added.getXmlCommand());
            commands.getZip().addAll(added.getZip());
            commands.getCreateFile().addAll(added.getCreateFile());
            commands.getAppendToFile().addAll(added.getAppendToFile());
            commands.getReplacePropertyOfFile().addAll(added.getReplacePropertyOfFile());
            commands.getRemovePropertyOfFile().addAll(added.getRemovePropertyOfFile());
            commands.getInstallTtfFont().addAll(added.getInstallTtfFont());
        }
    }
}

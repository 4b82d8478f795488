/*
 * Holds one replace-on-file command as JAXB binds it from the operations file. JAXB fills the
 * protected fields directly because access is by field: the elements search, replace and
 * ignore-if-contains-text in that order, and the rest from attributes. The search and each ignore
 * entry are TextOrRegexpType values, so each can be literal text or a regular expression. Optional
 * Boolean attributes stay null when absent and the is-getters read null as false. The ignore list
 * is created lazily, so callers always get a non-null list they can add to.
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
 * Sustituye en el fichero file el texto o expresión search por replace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "replaceOnFileType", propOrder = { "search", "replace", "ignoreIfContainsText" })
public class ReplaceOnFileType {

    @XmlElement(name = "search", required = true)
    protected TextOrRegexpType search;
    @XmlElement(name = "replace", required = true)
    protected String replace;
    // Repeatable element that stays null until getIgnoreIfContainsText creates it; JAXB can also
    // add to it through the field.
    @XmlElement(name = "ignore-if-contains-text")
    protected List<TextOrRegexpType> ignoreIfContainsText;
    // A single literal text given as an attribute, unlike the element list, whose entries may also
    // be regular expressions.
    @XmlAttribute(name = "ignore-if-contains")
    protected String ignoreIfContains;
    @XmlAttribute(name = "file", required = true)
    protected String file;
    // Left null when the attribute is absent; no default is applied here, so the caller decides
    // what null means.
    @XmlAttribute(name = "matches")
    protected MatchesType matches;
    // Kept as the Boolean wrapper so an absent attribute (null) can be told apart from an explicit
    // false.
    @XmlAttribute(name = "after-decompress")
    protected Boolean afterDecompress;
    @XmlAttribute(name = "after-renames")
    protected Boolean afterRenames;

    /** Texto o expresión a buscar y su sustituto. */
    public TextOrRegexpType getSearch() {
        return search;
    }

    public void setSearch(TextOrRegexpType value) {
        this.search = value;
    }

    public String getReplace() {
        return replace;
    }

    public void setReplace(String value) {
        this.replace = value;
    }

    /** Fichero a modificar. */
    public String getFile() {
        return file;
    }

    public void setFile(String value) {
        this.file = value;
    }

    /** Coincidencias a sustituir: primera, última o todas. */
    public MatchesType getMatches() {
        return matches;
    }

    public void setMatches(MatchesType value) {
        this.matches = value;
    }

    /** No se hace nada si el fichero contiene ignore-if-contains o algún ignore-if-contains-text. */
    public String getIgnoreIfContains() {
        return ignoreIfContains;
    }

    public void setIgnoreIfContains(String value) {
        this.ignoreIfContains = value;
    }

    // There is no setter: the list is created on first access and stored in the field, so changes
    // to the returned list change this command.
    public List<TextOrRegexpType> getIgnoreIfContainsText() {
        if (ignoreIfContainsText == null) {
            ignoreIfContainsText = new ArrayList<TextOrRegexpType>();
        }
        return ignoreIfContainsText;
    }

    /** Momento de ejecución: tras descomprimir y tras los renombrados (por defecto false). */
    public boolean isAfterDecompress() {
        // Null-safe unboxing: an absent attribute yields false instead of throwing a
        // NullPointerException.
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

/*
 * Applies one XML edit to a file. It parses the file into a DOM, runs the first edit present in
 * the command properties and writes the document back only when the edit reports a change. Edits
 * find their targets with XPath: seleccionar aborts when an expression selects nothing, while
 * nodos returns an empty list. New elements arrive as XML text, which is parsed with the same
 * builder and imported into the document. run sets the builder and the file and the helpers use
 * them, so the helpers work only during run.
 */
package org.um.atica.fundeweb.controllers.commands;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.exceptions.AbortOperationException;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.xml.ficherocomandos.AddAttributeType;
import org.um.atica.fundeweb.xml.ficherocomandos.AddElementType;
import org.um.atica.fundeweb.xml.ficherocomandos.ModifyAttributeType;
import org.um.atica.fundeweb.xml.ficherocomandos.ReplaceElementType;
import org.um.atica.fundeweb.xml.ficherocomandos.XmlCommandType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Comando para modificar un fichero XML (DOM y XPath).
 */
public class XmlCommand extends Command {

	private XmlCommandType xml;
	private String rutaBase;
	private EventListener eventListener;

	/**
	 * Created in run and reused by fragmento to parse element text.
	 */
	private DocumentBuilder builder;
	private XPath xpath = XPathFactory.newInstance().newXPath();
	/**
	 * Resolved in run; the helpers use it only in their messages.
	 */
	private File fichero;

	/**
	 * Constructor.
	 * @param xml propiedades del comando
	 * @param rutaBase directorio sobre el que se resuelven las rutas
	 * @param eventListener manejador de eventos de la barra de progreso de la ventana principal
	 */
	public XmlCommand(XmlCommandType xml, String rutaBase, EventListener eventListener) {
		this.xml = xml;
		this.rutaBase = rutaBase;
		this.eventListener = eventListener;
	}

	public boolean run() {
		fichero = new File(ComandosUtil.ruta(rutaBase, xml.getFile()));
		ComandosUtil.informar(eventListener, "modificar el XML [" + fichero + "]");
		try {
			// A new builder each run. fragmento needs it to be set before any edit runs.
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.parse(fichero);
			boolean modificado;
			// Only the first non-null edit is applied. If none of the first five are set,
			// replaceElement gets whatever getReplaceElement returns.
			if (xml.getAddAttribute() != null) {
				modificado = addAttribute(doc, xml.getAddAttribute());
			} else if (xml.getAddElement() != null) {
				modificado = addElement(doc, xml.getAddElement());
			} else if (xml.getDeleteAttribute() != null) {
				// Each selected node is cast to Element, so an expression that selects attributes
				// or text fails the cast and the run aborts.
				for (Node nodo : seleccionar(xml.getDeleteAttribute().getXpath(), doc)) {
					((Element) nodo).removeAttribute(xml.getDeleteAttribute().getAttributeName());
				}
				modificado = true;
			} else if (xml.getDeleteElement() != null) {
				for (Node nodo : seleccionar(xml.getDeleteElement().getXpath(), doc)) {
					nodo.getParentNode().removeChild(nodo);
				}
				modificado = true;
			} else if (xml.getModifyAttribute() != null) {
				modificado = modifyAttribute(doc, xml.getModifyAttribute());
			} else {
				modificado = replaceElement(doc, xml.getReplaceElement());
			}
			// When an edit reports no change, the file is not rewritten and run returns false.
			if (modificado) {
				doc.setXmlStandalone(true);
				try (OutputStream salida = new FileOutputStream(fichero)) {
					TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(salida));
				}
			}
			return modificado;
		} catch (AbortOperationException e) {
			throw e;
		} catch (Exception e) {
			throw new AbortOperationException("No se ha podido modificar " + fichero + ": " + e, e);
		}
	}

	/**
	 * Sets the attribute on every selected element. With ignoreIfExist, elements that already have
	 * it are left alone; if none changed, the result comes from omitir.
	 */
	private boolean addAttribute(Document doc, AddAttributeType add) throws XPathExpressionException {
		boolean modificado = false;
		for (Node nodo : seleccionar(add.getXpath(), doc)) {
			Element elemento = (Element) nodo;
			if (!add.isIgnoreIfExist() || !elemento.hasAttribute(add.getAttributeName())) {
				elemento.setAttribute(add.getAttributeName(), add.getAttributeValue());
				modificado = true;
			}
		}
		return modificado || ComandosUtil.omitir("Ya existe el atributo " + add.getAttributeName() + " en " + fichero);
	}

	/**
	 * Adds the parsed element under the first node the parent XPath selects. With override, it
	 * replaces the first child matched by the override XPath, or by the new element's name
	 * relative to the parent, and returns. If nothing matches, it falls through to a normal add.
	 * Without allowDuplicates, a direct child equal node by node to the new one makes the add be
	 * skipped.
	 */
	private boolean addElement(Document doc, AddElementType add) throws Exception {
		Node padre = seleccionar(add.getParentXpath(), doc).get(0);
		Element nuevo = fragmento(doc, add.getValue());
		if (add.isOverride()) {
			// Sin override-xpath se sustituye el hijo con el mismo nombre.
			List<Node> existentes = nodos(add.getOverrideXpath() != null ? add.getOverrideXpath() : nuevo.getNodeName(), padre);
			if (!existentes.isEmpty()) {
				padre.replaceChild(nuevo, existentes.get(0));
				return true;
			}
		}
		if (!add.isAllowDuplicates()) {
			for (Node hijo = padre.getFirstChild(); hijo != null; hijo = hijo.getNextSibling()) {
				if (hijo.isEqualNode(nuevo)) {
					return ComandosUtil.omitir("Ya existe el elemento " + nuevo.getNodeName() + " en " + fichero);
				}
			}
		}
		// before and after are evaluated relative to the parent. after inserts before the next
		// sibling of the first match; when that sibling is null, insertBefore appends at the end.
		if (add.getBefore() != null) {
			padre.insertBefore(nuevo, seleccionar(add.getBefore(), padre).get(0));
		} else if (add.getAfter() != null) {
			padre.insertBefore(nuevo, seleccionar(add.getAfter(), padre).get(0).getNextSibling());
		} else {
			padre.appendChild(nuevo);
		}
		return true;
	}

	/**
	 * Each selected element must already have the attribute unless createIfNoExist is set. A
	 * missing one aborts the run, and the file is not written even if earlier elements were
	 * changed in memory.
	 */
	private boolean modifyAttribute(Document doc, ModifyAttributeType modify) throws XPathExpressionException {
		for (Node nodo : seleccionar(modify.getXpath(), doc)) {
			Element elemento = (Element) nodo;
			ComandosUtil.exigir(modify.isCreateIfNoExist() || elemento.hasAttribute(modify.getAttributeName()),
					"No existe el atributo " + modify.getAttributeName() + " en " + fichero);
			elemento.setAttribute(modify.getAttributeName(), modify.getAttributeValue());
		}
		return true;
	}

	/**
	 * Replaces each matched node with the new element. When nothing matches and createIfNoExist is
	 * set, the element is appended to the first node selected by the expression cut at its last
	 * slash; for example, /a/b/c becomes /a/b.
	 */
	private boolean replaceElement(Document doc, ReplaceElementType replace) throws Exception {
		Element nuevo = fragmento(doc, replace.getValue());
		List<Node> actuales = nodos(replace.getXpath(), doc);
		if (actuales.isEmpty()) {
			ComandosUtil.exigir(replace.isCreateIfNoExist(),
					"La expresión XPath [" + replace.getXpath() + "] no selecciona nada en " + fichero);
			// Se crea en el elemento padre del último paso de la expresión.
			String xpathPadre = replace.getXpath().substring(0, replace.getXpath().lastIndexOf('/'));
			seleccionar(xpathPadre, doc).get(0).appendChild(nuevo);
		}
		for (Node actual : actuales) {
			// A separate deep copy for each match, because a DOM node can have only one parent.
			actual.getParentNode().replaceChild(nuevo.cloneNode(true), actual);
		}
		return true;
	}

	/** Elemento escrito como texto XML, importado en el documento. */
	private Element fragmento(Document doc, String texto) throws Exception {
		// The text must hold one root element. It is parsed as a document of its own, then
		// deep-imported so it belongs to doc.
		Element elemento = builder.parse(new InputSource(new StringReader(texto.trim()))).getDocumentElement();
		return (Element) doc.importNode(elemento, true);
	}

	private List<Node> nodos(String expresion, Object contexto) throws XPathExpressionException {
		// The context is a Document or a Node, so expressions can be absolute or relative to a
		// parent.
		NodeList lista = (NodeList) xpath.evaluate(expresion, contexto, XPathConstants.NODESET);
		List<Node> nodos = new ArrayList<Node>();
		for (int i = 0; i < lista.getLength(); i++) {
			nodos.add(lista.item(i));
		}
		return nodos;
	}

	/** Nodos que selecciona la expresión; aborta si no selecciona ninguno. */
	private List<Node> seleccionar(String expresion, Object contexto) throws XPathExpressionException {
		List<Node> nodos = nodos(expresion, contexto);
		ComandosUtil.exigir(!nodos.isEmpty(), "La expresión XPath [" + expresion + "] no selecciona nada en " + fichero);
		return nodos;
	}
}

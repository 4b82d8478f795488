/*
 * Checks each command of the operations file on its own. Each test writes input files into a
 * temporary folder, builds a command from a literal XML snippet and asserts both the boolean that
 * execute returns (true when applied, false when skipped or failed) and the resulting files. The
 * generic helper unmarshals the snippet with JAXB into the given binding type and finds the
 * command class in this package by naming convention. A new type therefore needs a matching class
 * with a (type, String, EventListener) constructor. Assertions within a test run in order on
 * shared files, so each step depends on what the previous one left.
 */
package org.um.atica.fundeweb.controllers.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.listener.EventListener;
import org.um.atica.fundeweb.util.GlobalContextHelper;
import org.um.atica.fundeweb.util.Os;
import org.um.atica.fundeweb.xml.ficherocomandos.*;

/**
 * Reglas y casos omitidos de cada comando del fichero de operaciones.
 */
public class ComandosTest {

	@Rule
	public TemporaryFolder temporal = new TemporaryFolder();

	@After
	public void limpiar() {
		// Clears the install path that the execute test stores, so it does not leak into other
		// tests.
		GlobalContextHelper.clear();
	}

	/** Lee el comando del XML y lo ejecuta sobre la carpeta temporal. */
	private <T> boolean ejecutar(Class<T> tipo, String xml) throws Exception {
		// Unmarshalling with an explicit declared type ignores the root element's name, which is
		// why snippets such as <r .../> still bind.
		T propiedades = JAXBContext.newInstance(tipo).createUnmarshaller()
				.unmarshal(new StreamSource(new StringReader(xml)), tipo).getValue();
		// Derives the command class name: the regex turns ZipType into ZipCommand and
		// XmlCommandType into XmlCommand, prefixed with this test's package.
		String comando = getClass().getPackage().getName() + "." + tipo.getSimpleName().replaceAll("(Command)?Type$", "Command");
		// The constructor gets the bound properties, the base folder and a listener; execute's
		// boolean is returned as is.
		return ((Command) Class.forName(comando).getConstructor(tipo, String.class, EventListener.class)
				.newInstance(propiedades, temporal.getRoot().getPath(), (EventListener) evento -> { })).execute();
	}

	private File fichero(String nombre, String contenido) throws Exception {
		File fichero = new File(temporal.getRoot(), nombre);
		// Creates missing parent folders so nested names like d/a.txt work.
		fichero.getParentFile().mkdirs();
		Files.write(fichero.toPath(), contenido.getBytes(StandardCharsets.UTF_8));
		return fichero;
	}

	private String leer(String nombre) throws Exception {
		return new String(Files.readAllBytes(new File(temporal.getRoot(), nombre).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void deleteYCreateFile() throws Exception {
		fichero("d/a.txt", "a");
		// With recreate the folder is emptied but kept; a plain delete then removes it, and a
		// third delete returns false because nothing is left.
		assertTrue(ejecutar(DeleteType.class, "<delete path='d' recreate='true'/>"));
		assertEquals(0, new File(temporal.getRoot(), "d").list().length);
		assertTrue(ejecutar(DeleteType.class, "<delete path='d'/>"));
		assertFalse(new File(temporal.getRoot(), "d").exists());
		assertFalse(ejecutar(DeleteType.class, "<delete path='d'/>"));

		fichero("f.txt", "x");
		// create-file on an existing file is refused without force and leaves the content alone.
		// With force the file is truncated, and with directory='true' a folder takes its place.
		assertFalse(ejecutar(CreateFileType.class, "<create-file path='f.txt'/>"));
		assertEquals("x", leer("f.txt"));
		assertTrue(ejecutar(CreateFileType.class, "<create-file path='f.txt' force='true'/>"));
		assertEquals("", leer("f.txt"));
		assertTrue(ejecutar(CreateFileType.class, "<create-file path='f.txt' directory='true' force='true'/>"));
		assertTrue(new File(temporal.getRoot(), "f.txt").isDirectory());
	}

	@Test
	public void renameCreateLinkYZip() throws Exception {
		fichero("z/a.txt", "a");
		assertTrue(ejecutar(RenameType.class, "<rename path='z/a.txt' new-path='z/b.txt'/>"));
		assertEquals("a", leer("z/b.txt"));
		// a.txt was already moved to b.txt, so this rename returns false.
		assertFalse(ejecutar(RenameType.class, "<rename path='z/a.txt' new-path='z/c.txt'/>"));

		assertTrue(ejecutar(CreateLinkType.class, "<create-link source-path='z/b.txt' target-path='enlace'/>"));
		// The link stores the absolute path of the source.
		assertEquals(new File(temporal.getRoot(), "z/b.txt").toPath(), Files.readSymbolicLink(Paths.get(temporal.getRoot().getPath(), "enlace")));
		// A link that already exists and a missing source both make create-link return false.
		assertFalse(ejecutar(CreateLinkType.class, "<create-link source-path='z/b.txt' target-path='enlace'/>"));
		assertFalse(ejecutar(CreateLinkType.class, "<create-link source-path='z/x.txt' target-path='otro'/>"));

		assertTrue(ejecutar(ZipType.class, "<zip path='z' new-path='z.zip'/>"));
		try (ZipFile zip = new ZipFile(new File(temporal.getRoot(), "z.zip"))) {
			// Entries keep the folder name as prefix and include a directory entry; they are
			// sorted so the check does not depend on archive order.
			assertEquals(Arrays.asList("z/", "z/b.txt"), Collections.list(zip.entries()).stream().map(Object::toString).sorted()
					.collect(Collectors.toList()));
		}
		assertFalse(ejecutar(ZipType.class, "<zip path='no' new-path='no.zip'/>"));
		assertFalse(new File(temporal.getRoot(), "no.zip").exists());
	}

	@Test
	public void replaceOnFile() throws Exception {
		// Start text for a chain of edits; each later assertion shows the text left by the
		// previous one.
		fichero("r.txt", "a.b axb a.b");
		String r = "<replace-on-file file='r.txt' ";
		// Literal search: the dot matches only a dot, only the first a.b changes, and the $ and
		// backslash of the replacement are copied literally, giving "$c\ axb a.b".
		assertTrue(ejecutar(ReplaceOnFileType.class, r + "matches='first'><search>a.b</search><replace>$c\\</replace></replace-on-file>"));
		assertEquals("$c\\ axb a.b", leer("r.txt"));
		// Regex search with matches='last': a(.)b matches both axb and a.b, and only the last
		// becomes [$1] with group 1, so it reads [.].
		assertTrue(ejecutar(ReplaceOnFileType.class, r + "matches='last'><search regexp='true'>a(.)b</search><replace>[$1]</replace></replace-on-file>"));
		assertEquals("$c\\ axb [.]", leer("r.txt"));
		// No matches attribute replaces every match: x inside axb and the trailing [.] both become
		// -, giving "$c\ a-b -".
		assertTrue(ejecutar(ReplaceOnFileType.class, r + "><search regexp='true'>\\[?.\\]?$|x</search><replace>-</replace></replace-on-file>"));
		assertEquals("$c\\ a-b -", leer("r.txt"));
		// Se omite si contiene el texto o alguna expresión a ignorar; falla si no encuentra lo buscado.
		assertFalse(ejecutar(ReplaceOnFileType.class, r + "ignore-if-contains='a-b'><search>c</search><replace>d</replace></replace-on-file>"));
		// One matching ignore entry is enough: zz is absent, but the regex a.b matches a-b.
		assertFalse(ejecutar(ReplaceOnFileType.class, r + "><search>c</search><replace>d</replace>"
				+ "<ignore-if-contains-text>zz</ignore-if-contains-text><ignore-if-contains-text regexp='true'>a.b</ignore-if-contains-text></replace-on-file>"));
		// zz is not in the file, so this fails; the next check shows that none of the three
		// refused commands changed the file.
		assertFalse(ejecutar(ReplaceOnFileType.class, r + "><search>zz</search><replace>d</replace></replace-on-file>"));
		assertEquals("$c\\ a-b -", leer("r.txt"));
	}

	@Test
	public void appendToFile() throws Exception {
		String a = "<append-to-file path='a.txt' ";
		// The file does not exist and the create flag is absent, so this returns false.
		assertFalse(ejecutar(AppendToFileType.class, a + "><data>x</data></append-to-file>"));
		assertTrue(ejecutar(AppendToFileType.class, a + "create-file-if-not-exist='true'><data>x</data></append-to-file>"));
		// Trace: x, then 0 at the start gives 0x, then 1 at the end gives 0x1.
		assertTrue(ejecutar(AppendToFileType.class, a + "position='start'><data>0</data></append-to-file>"));
		assertTrue(ejecutar(AppendToFileType.class, a + "position='end'><data>1</data></append-to-file>"));
		// Literal x1 is present in 0x1, so the command is skipped; the next one is skipped by the
		// regex ^0.
		assertFalse(ejecutar(AppendToFileType.class, a + "ignore-if-contains='x1'><data>1</data></append-to-file>"));
		assertFalse(ejecutar(AppendToFileType.class, a + "><data>1</data><ignore-if-contains-text regexp='true'>^0</ignore-if-contains-text></append-to-file>"));
		assertEquals("0x1", leer("a.txt"));
	}

	@Test
	public void propiedades() throws Exception {
		// CRLF line endings, a commented-out a=1 and spaces around = test how keys are matched.
		fichero("p.properties", "# a=1\r\na = 1\r\nb=2\r\n");
		String p = "<replace-property-of-file path='p.properties' ";
		// "a = 1" matches despite the spaces and becomes a=9. The commented line stays as it is,
		// and CRLF is kept, as the final assertion shows.
		assertTrue(ejecutar(ReplacePropertyOfFileType.class, p + "property='a' value='9'/>"));
		// A missing property without the create flag returns false.
		assertFalse(ejecutar(ReplacePropertyOfFileType.class, p + "property='c' value='3'/>"));
		assertTrue(ejecutar(ReplacePropertyOfFileType.class, p + "property='c' value='3' create-property-if-not-exist='true'/>"));
		assertTrue(ejecutar(ReplacePropertyOfFileType.class, p + "property='d' value='4' create-property-if-not-exist='true' create-position='start'/>"));
		// Skipped because d=4 is now present, so a keeps the value 9.
		assertFalse(ejecutar(ReplacePropertyOfFileType.class, p + "property='a' value='0' ignore-if-contains='d=4'/>"));
		assertEquals("d=4\r\n# a=1\r\na=9\r\nb=2\r\nc=3\r\n", leer("p.properties"));

		String r = "<remove-property-of-file path='p.properties' property='b'";
		// Skipped because the file contains c=3.
		assertFalse(ejecutar(RemovePropertyOfFileType.class, r + "><ignore-if-contains-text>c=3</ignore-if-contains-text></remove-property-of-file>"));
		assertTrue(ejecutar(RemovePropertyOfFileType.class, r + "/>"));
		// b is already gone, so a second removal returns false.
		assertFalse(ejecutar(RemovePropertyOfFileType.class, r + "/>"));
		assertEquals("d=4\r\n# a=1\r\na=9\r\nc=3\r\n", leer("p.properties"));

		// The property may be created, but the file is missing and create-file-if-not-exist is
		// absent, so this fails. The next call creates the file with \n endings.
		assertFalse(ejecutar(ReplacePropertyOfFileType.class, "<r path='n.properties' property='e' value='5' create-property-if-not-exist='true'/>"));
		assertTrue(ejecutar(ReplacePropertyOfFileType.class, "<r path='n.properties' property='e' value='5' create-property-if-not-exist='true' create-file-if-not-exist='true'/>"));
		assertEquals("e=5\n", leer("n.properties"));
		// A missing file makes remove-property-of-file return false.
		assertFalse(ejecutar(RemovePropertyOfFileType.class, "<r path='no.properties' property='e'/>"));
	}

	@Test
	public void execute() throws Exception {
		// The changelog action depends on this install path: it fails until changelog.txt exists
		// in that folder.
		GlobalContextHelper.putRutaInstalacion(temporal.getRoot().getPath());
		assertFalse(ejecutar(ExecuteType.class, "<execute action='changelog' when-execute='end' wait='true'/>"));
		fichero("changelog.txt", "Cambios");
		assertTrue(ejecutar(ExecuteType.class, "<execute action='changelog' when-execute='end' wait='true'/>"));
		// The firewall step runs only on non-Windows systems; elsewhere Assume marks the test
		// skipped instead of failed.
		Assume.assumeFalse(Os.isWindows());
		assertTrue(ejecutar(ExecuteType.class, "<execute action='firewall' when-execute='end'/>"));
	}

	@Test
	public void xmlCommand() throws Exception {
		fichero("x.xml", "<r><a n='1'/><b/><c><d/></c></r>");
		String x = "<xml-command file='x.xml'>";
		// Applied in order, each on the previous result. For example, e is added before b, later
		// gets attribute n, then is swapped for <i/>; d is overridden by <d v='1'/> and then by
		// <h/>.
		List<String> operaciones = Arrays.asList(
				"<add-attribute xpath='/r/a' attribute-name='n' attribute-value='2'/>",
				"<add-attribute xpath='/r/b' attribute-name='n' attribute-value='3' ignore-if-exist='true'/>",
				"<add-element parent-xpath='/r' before='b'>&lt;e/></add-element>",
				"<add-element parent-xpath='/r' after='b'><![CDATA[<f><g/></f>]]></add-element>",
				"<add-element parent-xpath='/r' allow-duplicates='true'>&lt;f/></add-element>",
				"<add-element parent-xpath='/r/c' override='true'>&lt;d v='1'/></add-element>",
				"<add-element parent-xpath='/r/c' override='true' override-xpath='d[@v=1]'>&lt;h/></add-element>",
				"<delete-attribute xpath='/r/a' attribute-name='n'/>",
				"<delete-element xpath='/r/f[g]'/>",
				"<modify-attribute xpath='/r/b' attribute-name='n' attribute-value='4'/>",
				"<modify-attribute xpath='/r/e' attribute-name='n' attribute-value='5' create-if-no-exist='true'/>",
				"<replace-element xpath='/r/e'>&lt;i/></replace-element>",
				"<replace-element xpath='/r/c/j' create-if-no-exist='true'>&lt;j/></replace-element>");
		for (String operacion : operaciones) {
			// The operation text is the assertion message, so a failure names the step.
			assertTrue(operacion, ejecutar(XmlCommandType.class, x + operacion + "</xml-command>"));
		}
		// Trace: n is set on a and then deleted. b gets n=3 and then n=4. The first f (the one
		// with g) is deleted, and the duplicate f remains at the end.
		String resultado = "<r><a/><i/><b n=\"4\"/><c><h/><j/></c><f/></r>";
		// Removes the XML declaration the save adds, so only the elements are compared.
		assertEquals(resultado, leer("x.xml").replaceFirst("<\\?xml.*?\\?>", ""));
		// Omitidos (ya existe) y fallos (XPath sin resultado, atributo inexistente, XML no válido).
		for (String operacion : Arrays.asList(
				"<add-attribute xpath='/r/b' attribute-name='n' attribute-value='3' ignore-if-exist='true'/>",
				"<add-element parent-xpath='/r'>&lt;f/></add-element>",
				"<add-element parent-xpath='/r/x'>&lt;f/></add-element>",
				"<add-element parent-xpath='/r' before='x'>&lt;k/></add-element>",
				"<delete-element xpath='/r/x'/>",
				"<modify-attribute xpath='/r/a' attribute-name='n' attribute-value='4'/>",
				"<replace-element xpath='/r/x'>&lt;i/></replace-element>",
				"<replace-element xpath='/r/i'>&lt;i></replace-element>")) {
			// Each of these must return false: already present (attribute or duplicate f), an
			// XPath with no result, a missing attribute, or malformed XML.
			assertFalse(operacion, ejecutar(XmlCommandType.class, x + operacion + "</xml-command>"));
		}
		// The refused operations left the document exactly as before.
		assertEquals(resultado, leer("x.xml").replaceFirst("<\\?xml.*?\\?>", ""));
	}
}

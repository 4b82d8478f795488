/*
 * Checks the folder field built by crearCampoCarpeta. Losing focus fires the load action only when
 * the text differs from what was last loaded, while an action event fires it every time. Tracing
 * the steps: leaving with "/a" loads nothing, changing to "/b" loads "/b", leaving again does not,
 * and postActionEvent loads "/b" once more.
 */
package org.um.atica.fundeweb.visual;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class FundeWebFrameTest {

	@Test
	public void elCampoDeCarpetaCargaAlDejarloSoloUnaCarpetaEscritaDistinta() {
		final List<String> cargadas = new ArrayList<String>();
		FundeWebFrame ventana = new FundeWebFrame() {
			protected Logger getLog() {
				return Logger.getLogger("prueba");
			}
		};
		final JTextField campo = ventana.crearCampoCarpeta(new JPanel(), "Carpeta:", "/a", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cargadas.add(((JTextField) e.getSource()).getText());
			}
		});
		FocusListener[] escuchas = campo.getFocusListeners();
		// The test takes the last registered focus listener as the one the method added.
		FocusListener alDejar = escuchas[escuchas.length - 1];
		FocusEvent dejar = new FocusEvent(campo, FocusEvent.FOCUS_LOST);

		// The text is still the initial "/a", so leaving the field loads nothing.
		alDejar.focusLost(dejar);
		campo.setText("/b");
		alDejar.focusLost(dejar);
		// dejarlo otra vez, por ejemplo al marcar un modulo, no vuelve a cargar
		alDejar.focusLost(dejar);
		// The action event fires the load even though the text has not changed since the last
		// load.
		campo.postActionEvent();
		assertEquals(Arrays.asList("/b", "/b"), cargadas);
	}
}

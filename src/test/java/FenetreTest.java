/*
 * Starts the whole program once and keeps its window, sandbox panel and engine in static fields,
 * so all tests share the live state, and each one clears the grid and sets the movement flag it
 * needs. Edits run through edt on the event thread, where the Swing timer also ticks the engine,
 * so no tick falls between a test's steps.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Affichage.J2DArray_Normal_Map;
import ZalvaVan.ZalvaVan_2;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window as the program starts it: the sandbox ticks, and its controls paint with each
 * mouse button.
 */
public class FenetreTest extends Outils {

	static MainFrame fenetre;
	static J2DArray_Normal_Map panneau;
	static ZalvaVan_2 e;

	@BeforeClass
	public static void demarre_le_programme() throws Exception {
		fenetre = demarre();
		panneau = champ(fenetre, "jPanel_MAP");
		e = SandFallClient.SFE;
	}

	@Test
	public void le_bac_a_sable_avance() throws Exception {
		assertTrue(fenetre.isShowing());
		edt(() -> {
			e.Bypass_gestion_mouvements = false;
			vide(e);
			place(e, 100, 10, "SAND");
			return null;
		});
		// Polls up to 100 times, 30 ms apart, until the timer's ticks have moved the sand off its
		// cell.
		for (int i = 0; i < 100 && edt(() -> nom(e, 100, 10)).equals("SAND"); i++)
			Thread.sleep(30);
		assertEquals("BLANK", edt(() -> nom(e, 100, 10)));
	}

	@Test
	public void le_pinceau_peint_avec_chaque_bouton() throws Exception {
		edt(() -> {
			// Movement is stopped so painted cells stay where the brush put them.
			e.Bypass_gestion_mouvements = true;
			vide(e);
			JComboBox choix = champ(fenetre, "jComboBox_PARTICULES");
			choix.setSelectedItem("SAND");
			assertEquals(id("SAND"), panneau.TYPE_CHOOSEN);
			// The chooser's listener also refreshes the Properties window, whose id field then
			// shows the same id.
			assertEquals("" + id("SAND"), ((JTextField) champ(fenetre.GPM, "jTextField_ID")).getText());
			((JSpinner) champ(fenetre, "jSpinner_ZOOM")).setValue(1);
			// Zoom 1 makes a mouse pixel one cell, so the coordinates below are cells.
			JSpinner taille = champ(fenetre, "jSpinner_PAINT_SIZE");
			taille.setValue(10);

			// 10 paints a disc of radius 10 around the cell under the mouse.
			souris(panneau, MouseEvent.MOUSE_PRESSED, 60, 60, MouseEvent.BUTTON1);
			assertEquals("SAND", nom(e, 60, 60));
			assertEquals("SAND", nom(e, 69, 60));
			assertEquals("SAND", nom(e, 60, 70));
			assertEquals("BLANK", nom(e, 60, 72));
			// The middle button erases the same disc.
			souris(panneau, MouseEvent.MOUSE_PRESSED, 60, 60, MouseEvent.BUTTON2);
			assertEquals("BLANK", nom(e, 60, 60));
			assertEquals("BLANK", nom(e, 60, 70));

			// Less than 7 paints a square, offset by 2 cells.
			taille.setValue(3);
			// The right button paints WALL; a size of 3 covers x - 2 to x, so 28 and 30 are inside
			// and 31 is not.
			souris(panneau, MouseEvent.MOUSE_PRESSED, 30, 30, MouseEvent.BUTTON3);
			assertEquals("WALL", nom(e, 28, 28));
			assertEquals("WALL", nom(e, 30, 30));
			assertEquals("BLANK", nom(e, 31, 30));

			// A drag paints at its end point only, leaving the cells between BLANK.
			souris(panneau, MouseEvent.MOUSE_PRESSED, 100, 100, MouseEvent.BUTTON1);
			souris(panneau, MouseEvent.MOUSE_DRAGGED, 120, 100, 0);
			assertEquals("SAND", nom(e, 98, 98));
			assertEquals("SAND", nom(e, 118, 98));
			assertEquals("BLANK", nom(e, 110, 98));
			return null;
		});
	}

	@Test
	public void le_point_et_le_zoom() throws Exception {
		edt(() -> {
			e.Bypass_gestion_mouvements = true;
			vide(e);
			((JComboBox) champ(fenetre, "jComboBox_PARTICULES")).setSelectedItem("SAND");
			((JSpinner) champ(fenetre, "jSpinner_PAINT_SIZE")).setValue(10);
			((JSpinner) champ(fenetre, "jSpinner_ZOOM")).setValue(2);
			assertEquals(new Dimension(400, 300), panneau.getPreferredSize());

			// Mouse pixels are halved: pixel 200 is cell 100, and the radius of 10 is 5 cells.
			souris(panneau, MouseEvent.MOUSE_PRESSED, 200, 200, MouseEvent.BUTTON1);
			assertEquals("SAND", nom(e, 100, 100));
			assertEquals("SAND", nom(e, 100, 105));
			assertEquals("BLANK", nom(e, 100, 107));

			((JComboBox) champ(fenetre, "jComboBox_PAINTER")).setSelectedIndex(1);
			// Painter item 1 sets one cell: pixel 82 at zoom 2 lands on cell 40.
			souris(panneau, MouseEvent.MOUSE_PRESSED, 82, 82, MouseEvent.BUTTON3);
			assertEquals("WALL", nom(e, 40, 40));
			assertEquals("BLANK", nom(e, 41, 40));
			assertEquals("BLANK", nom(e, 40, 41));
			souris(panneau, MouseEvent.MOUSE_DRAGGED, 84, 82, 0);
			assertEquals("WALL", nom(e, 41, 40));
			((JComboBox) champ(fenetre, "jComboBox_PAINTER")).setSelectedIndex(0);
			return null;
		});
	}
}

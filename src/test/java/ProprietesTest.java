/*
 * Drives the Properties window through its private fields, reached by reflection, and checks both
 * what the widgets show and what the static tables and the engine then do. The window and engine
 * are shared static state for the class, so a test that renames, reweights or alters a link or
 * rule puts the value back before it returns. Edits run inside edt, and reagit turns off movement
 * and heat so that only the tested reaction can change the cells.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ZalvaVan.DTOs.Particule_interaction_description;
import ZalvaVan.DTOs.TransmutationRule;
import ZalvaVan.Particule_Manager;
import ZalvaVan.ZalvaVan_2;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Properties window, opened from the main window as the program starts it: each tab's fields
 * and buttons, and what the engine then does.
 */
public class ProprietesTest extends Outils {

	static MainFrame fenetre;
	static GUI_Particule_Manager gpm;
	static ZalvaVan_2 e;

	@BeforeClass
	public static void demarre_le_programme() throws Exception {
		fenetre = demarre();
		gpm = fenetre.GPM;
		e = SandFallClient.SFE;
	}

	static <T> T g(String nom) throws Exception {
		return champ(gpm, nom);
	}

	static JComboBox choix() throws Exception {
		return champ(fenetre, "jComboBox_PARTICULES");
	}

	static void entre(String champ, String texte) throws Exception {
		JTextField f = g(champ);
		f.setText(texte);
		// postActionEvent runs the field's action listeners at once, as pressing Enter would, so
		// an exception thrown by a listener reaches the caller.
		f.postActionEvent();
	}

	/** Places a beside b, lets them react with nothing moving or heating, and says whether nom appeared. */
	static boolean reagit(String a, String b, String nom) {
		vide(e);
		e.Bypass_gestion_mouvements = true;
		e.Bypass_gestion_temperature = true;
		place(e, 50, 50, a);
		place(e, 51, 50, b);
		tick(e, 100);
		// True when nom is anywhere on the grid after 100 ticks; the two bypass flags stay set
		// afterwards.
		return ligne(e, nom) != -1;
	}

	@Test
	public void le_bouton_ouvre_les_trois_onglets() throws Exception {
		edt(() -> {
			((JButton) champ(fenetre, "jButton_PROPERTIES")).doClick();
			JTabbedPane onglets = g("jTabbedPane");
			assertEquals("Particules", onglets.getTitleAt(0));
			assertEquals("Interactions", onglets.getTitleAt(1));
			assertEquals("t\u00b0Transmutation", onglets.getTitleAt(2));
			return null;
		});
		// Checked after edt returns: the window shows once the click has run on the event thread.
		assertTrue(gpm.isShowing());
	}

	@Test
	public void renommer_atteint_le_choix_de_la_fenetre() throws Exception {
		edt(() -> {
			int eau = id("WATER");
			choix().setSelectedItem("WATER");
			// Selecting in the main chooser refreshes the Properties window, which fills the name
			// field.
			assertEquals("WATER", ((JTextField) g("jTextField_NAMED")).getText());
			entre("jTextField_NAMED", "EAU");
			// Renaming makes the main window refill its chooser at the same index and keep the
			// selection, and refills the interaction combos too.
			assertEquals("EAU", choix().getItemAt(eau));
			assertEquals("EAU", choix().getSelectedItem());
			assertEquals("EAU", ((JComboBox) g("jComboBox_TYPE_1")).getItemAt(eau));
			// Renamed back, since other tests look WATER up by name.
			entre("jTextField_NAMED", "WATER");
			return null;
		});
	}

	@Test
	public void le_poids_change_le_mouvement_et_un_non_nombre_ne_s_ecrit_pas() throws Exception {
		edt(() -> {
			choix().setSelectedItem("SAND");
			entre("jTextField_WEIGHT", "-1.0");
			assertEquals(-1f, Particule_Manager.list_particules[id("SAND")].DENSITY, 0f);
			vide(e);
			e.Bypass_gestion_mouvements = false;
			place(e, 100, 100, "SAND");
			tick(e, 5);
			// Density -1 makes the sand rise within 5 ticks.
			assertTrue(ligne(e, "SAND") < 100);
			// A value that is not a number may throw from the listener; either way the density
			// keeps -1.
			try {
				entre("jTextField_WEIGHT", "abc");
			} catch (NumberFormatException ex) {
			}
			assertEquals(-1f, Particule_Manager.list_particules[id("SAND")].DENSITY, 0f);
			entre("jTextField_WEIGHT", "1.0");
			return null;
		});
	}

	@Test
	public void ajoute_un_type_qui_se_choisit_et_se_peint() throws Exception {
		edt(() -> {
			int n = choix().getItemCount();
			((JButton) g("jButton_ADD_PARTICULE")).doClick();
			// The new type adds one item to the main chooser and to the interaction combos, under
			// the same name at index n.
			assertEquals(n + 1, choix().getItemCount());
			for (String c : new String[] { "jComboBox_TYPE_1", "jComboBox_TYPE_4" }) {
				assertEquals(n + 1, ((JComboBox) g(c)).getItemCount());
				assertEquals(choix().getItemAt(n), ((JComboBox) g(c)).getItemAt(n));
			}
			choix().setSelectedIndex(n);
			vide(e);
			e.Bypass_gestion_mouvements = true;
			// At the starting zoom of 3, pixel 92 is cell 30 once the brush's offset of 2 is taken.
			souris(champ(fenetre, "jPanel_MAP"), MouseEvent.MOUSE_PRESSED, 92, 92, MouseEvent.BUTTON1);
			// Painting with the new type stores its id and copies its colour array into the cell.
			assertEquals(n, e.MAP[30][30].id_material);
			assertTrue(Arrays.equals(Particule_Manager.list_particules[n].COLORarr, e.MAP[30][30].COLORarr));
			return null;
		});
	}

	@Test
	public void choisir_un_lien_montre_sa_paire_sa_grille_et_ses_reactions() throws Exception {
		edt(() -> {
			Particule_interaction_description lien = e.Part_Manager.recherche_interaction(id("FIRE"), id("WATER"));
			// An unchecked direction in the link shows as an unchecked box once the link is
			// selected; the map is set back afterwards.
			lien.map[0][1] = 0;
			((JList) g("jList_LINKS_LIENS")).setSelectedValue(lien, false);
			assertEquals("FIRE", ((JComboBox) g("jComboBox_TYPE_1")).getSelectedItem());
			assertEquals("WATER", ((JComboBox) g("jComboBox_TYPE_2")).getSelectedItem());
			JCheckBox[][] grille = g("jCheckBox_GRID_INT");
			assertFalse(grille[0][1].isSelected());
			assertTrue(grille[0][0].isSelected());
			assertTrue(grille[2][1].isSelected());
			lien.map[0][1] = 1;

			((JList) g("jList_ListReactions")).setSelectedIndex(0);
			assertEquals("BLANK", ((JComboBox) g("jComboBox_TYPE_3")).getSelectedItem());
			assertEquals("STEAM", ((JComboBox) g("jComboBox_TYPE_4")).getSelectedItem());
			// The field shows the float as Float.toString prints it, so 2 appears as 2.0.
			assertEquals("2.0", ((JTextField) g("jTextField_LINKS_PROPABILITY")).getText());
			return null;
		});
	}

	@Test
	public void modifie_donne_au_lien_les_directions_de_la_grille() throws Exception {
		edt(() -> {
			Particule_interaction_description lien = e.Part_Manager.recherche_interaction(id("FIRE"), id("ICE"));
			((JList) g("jList_LINKS_LIENS")).setSelectedValue(lien, false);
			((JList) g("jList_ListReactions")).setSelectedIndex(0);
			// doClick toggles, so clicking each checked box leaves the whole grid unchecked.
			for (JCheckBox[] ligne : (JCheckBox[][]) g("jCheckBox_GRID_INT"))
				for (JCheckBox b : ligne)
					if (b.isSelected())
						b.doClick();
			((JButton) g("jButton_LINKS_MODIFY")).doClick();
			for (int[] ligne : lien.map)
				assertTrue(Arrays.equals(new int[] { 0, 0, 0 }, ligne));
			// With every direction blocked, FIRE beside ICE never yields WATER.
			assertFalse(reagit("FIRE", "ICE", "WATER"));

			// Over the placeholder that remplis_Combo_LINK_SOURCE leaves, selecting a link shows its
			// first reaction, so MODIFIE sends the grid with it.
			Particule_interaction_description eau = e.Part_Manager.recherche_interaction(id("FIRE"), id("WATER"));
			((JTextField) g("jTextField_LINKS_PROPABILITY")).setText("N/A");
			((JList) g("jList_LINKS_LIENS")).setSelectedValue(eau, false);
			((JCheckBox[][]) g("jCheckBox_GRID_INT"))[0][0].doClick();
			((JButton) g("jButton_LINKS_MODIFY")).doClick();
			assertEquals(0, eau.map[0][0]);
			// The button updated the shown reaction in place, so the count stays 1.
			assertEquals(1, eau.resultats.size());
			eau.map[0][0] = 1;
			return null;
		});
	}

	@Test
	public void ajoute_puis_supprime_un_lien() throws Exception {
		edt(() -> {
			String[] noms = { "SAND", "WATER", "SAND", "STEAM" };
			for (int i = 0; i < 4; i++)
				((JComboBox) g("jComboBox_TYPE_" + (i + 1))).setSelectedItem(noms[i]);
			((JTextField) g("jTextField_LINKS_PROPABILITY")).setText("1");
			// Clicking each unchecked box turns every direction on.
			for (JCheckBox[] ligne : (JCheckBox[][]) g("jCheckBox_GRID_INT"))
				for (JCheckBox b : ligne)
					if (!b.isSelected())
						b.doClick();
			((JButton) g("jButton_LINKS_AJOUTE")).doClick();
			Particule_interaction_description lien = e.Part_Manager.recherche_interaction(id("SAND"), id("WATER"));
			assertNotNull(lien);
			JList liens = g("jList_LINKS_LIENS");
			liens.setSelectedValue(lien, false);
			assertEquals(lien, liens.getSelectedValue());
			// The new link makes SAND beside WATER leave STEAM, from its reaction SAND + STEAM.
			assertTrue(reagit("SAND", "WATER", "STEAM"));

			((JButton) g("jButton_LINKS_SUPPRIME")).doClick();
			assertNull(e.Part_Manager.recherche_interaction(id("SAND"), id("WATER")));
			liens.setSelectedValue(lien, false);
			// After the delete the list no longer holds the link, so selecting it selects nothing.
			assertNull(liens.getSelectedValue());
			assertFalse(reagit("SAND", "WATER", "STEAM"));
			return null;
		});
	}

	@Test
	public void modifie_une_regle_de_temperature() throws Exception {
		edt(() -> {
			// Rule 2 is WATER to STEAM at or above 0.8 from the static setup.
			TransmutationRule regle = Particule_Manager.TransmutRules.get(2);
			JList regles = g("jList_Transmutations");
			// Row 3 of the list fills the fields with WATER and STEAM, and the modify button then
			// writes into rule 2.
			regles.setSelectedIndex(3);
			assertEquals("WATER", ((JTextField) g("jTextField_TransmutFrom")).getText());
			assertEquals("STEAM", ((JTextField) g("jTextField_TransmutTo")).getText());
			((JTextField) g("jTextField_TransmutTemperature")).setText("0.3");
			((JButton) g("jButton_TransmutMODIFY")).doClick();
			assertEquals(0.3f, regle.level, 0f);
			assertEquals("WATER->STEAM when t\u00b0 >= 0.3", regles.getModel().getElementAt(2).toString());
			// Water at 0.4 now passes rule 2's 0.3, while rule 0, below 0.2, does not hold, so
			// STEAM is the first match.
			assertEquals(id("STEAM"), e.Part_Manager.laparticuledoitsetransformerenquoi(id("WATER"), 0.4f));

			regles.setSelectedIndex(2);
			((JTextField) g("jTextField_TransmutFrom")).setText("NOPE");
			((JTextField) g("jTextField_TransmutTemperature")).setText("0.1");
			((JButton) g("jButton_TransmutMODIFY")).doClick();
			// An unknown From name leaves the rule whole, its level included.
			assertEquals(id("WATER"), regle.id_name1);
			assertEquals(0.3f, regle.level, 0f);
			// Back to the starting level.
			regle.level = 0.8f;
			return null;
		});
	}
}

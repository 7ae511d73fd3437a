import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ZalvaVan.CopyOfZalvaVan;
import ZalvaVan.DTOs.Particule_interaction_description;
import ZalvaVan.ZalvaVan_2;

import org.junit.Before;
import org.junit.Test;

/**
 * What the engine does, on the engine the client builds: moves by density, sinking, reactions,
 * temperature rules, mutation, the Bypass flags and the column strip.
 */
public class MoteurTest extends Outils {

	ZalvaVan_2 e;

	@Before
	public void construit() {
		new SandFallClient(40, 40);
		e = SandFallClient.SFE;
	}

	@Test
	public void positif_tombe_negatif_monte() {
		e.Bypass_gestion_temperature = true; // STEAM at 0.4 would turn into WATER
		place(e, 10, 5, "SAND");
		place(e, 30, 30, "STEAM");
		tick(e, 5);
		assertTrue(ligne(e, "SAND") > 5);
		assertTrue(ligne(e, "STEAM") < 30);
	}

	@Test
	public void densite_zero_et_nature_zero_restent() {
		e.Bypass_gestion_temperature = true; // ICE at 0.4 would melt
		place(e, 5, 5, "WALL");
		for (int x = 10; x < 20; x++) {
			place(e, x, 30, "ICE");
			place(e, x, 29, "SAND");
		}
		tick(e, 50);
		assertEquals("WALL", nom(e, 5, 5));
		for (int x = 10; x < 20; x++)
			assertEquals("ICE", nom(e, x, 30));
	}

	@Test
	public void le_plus_lourd_coule() {
		// SAND over WATER in a walled well.
		for (int y = 20; y <= 22; y++) {
			place(e, 9, y, "WALL");
			place(e, 11, y, "WALL");
		}
		place(e, 10, 22, "WALL");
		place(e, 10, 20, "SAND");
		place(e, 10, 21, "WATER");
		tick(e, 200);
		assertEquals("WATER", nom(e, 10, 20));
		assertEquals("SAND", nom(e, 10, 21));
	}

	@Test
	public void les_voisins_reagissent() {
		e.Bypass_gestion_mouvements = true;
		e.Bypass_gestion_temperature = true;
		place(e, 10, 10, "FIRE");
		place(e, 11, 10, "WATER");
		tick(e, 100);
		// The two may swap places before they react.
		assertTrue(ligne(e, "STEAM") == 10);
		assertEquals(-1, ligne(e, "FIRE"));
		assertEquals(-1, ligne(e, "WATER"));

		// A probability under 1 fires every time, as 1 does.
		Particule_interaction_description.Resultat r = e.Part_Manager.recherche_interaction(id("FIRE"), id("WATER")).resultats.get(0);
		r.probability = 0.5f;
		place(e, 20, 10, "FIRE");
		place(e, 21, 10, "WATER");
		tick(e, 100);
		r.probability = 2f;
		assertEquals(-1, ligne(e, "FIRE"));
	}

	@Test
	public void les_regles_de_temperature() {
		assertEquals(id("ICE"), e.Part_Manager.laparticuledoitsetransformerenquoi(id("WATER"), 0.19f));
		assertEquals(-1, e.Part_Manager.laparticuledoitsetransformerenquoi(id("WATER"), 0.2f));
		assertEquals(id("WATER"), e.Part_Manager.laparticuledoitsetransformerenquoi(id("ICE"), 0.2f));
		assertEquals(-1, e.Part_Manager.laparticuledoitsetransformerenquoi(id("ICE"), 0.19f));
		assertEquals(-1, e.Part_Manager.laparticuledoitsetransformerenquoi(id("SAND"), 5f));

		e.Bypass_gestion_mouvements = true;
		e.Bypass_gestion_temperature_lissage = true;
		place(e, 10, 10, "ICE"); // at 0.4: at or above 0.2
		e.MAP[20][10].set_id_meterial(id("WATER"), 0.1f); // below 0.2
		tick(e, 60);
		assertEquals("WATER", nom(e, 10, 10));
		assertEquals("ICE", nom(e, 20, 10));
	}

	@Test
	public void le_feu_meurt() {
		for (int x = 9; x <= 11; x++)
			for (int y = 9; y <= 11; y++)
				place(e, x, y, "WALL");
		place(e, 10, 10, "FIRE");
		tick(e, 300);
		assertEquals("BLANK", nom(e, 10, 10));
	}

	@Test
	public void bypass_arrete_les_mouvements() {
		e.Bypass_gestion_mouvements = true;
		place(e, 10, 5, "SAND");
		tick(e, 20);
		assertEquals("SAND", nom(e, 10, 5));
	}

	@Test
	public void evolue1_ne_touche_que_sa_bande() {
		place(e, 5, 5, "SAND");
		place(e, 30, 5, "SAND");
		place(e, 5, 20, "ICE"); // at 0.4: melts on the strip too
		for (int i = 0; i < 60; i++)
			e.evolue1(0, 10);
		assertEquals("BLANK", nom(e, 5, 5));
		assertEquals("SAND", nom(e, 30, 5));
		assertEquals(-1, ligne(e, "ICE"));
	}

	/** The older engine: a reaction under 1, the pressure pass and the top row and column 0 stay inside its grid. */
	@Test
	public void l_ancien_moteur_reste_dans_sa_grille() {
		CopyOfZalvaVan a = new CopyOfZalvaVan(40, 20);
		a.Bypass_Pressure = true;
		a.Bypass_gestion_temperature = true;
		a.Bypass_gestion_mouvements = true;
		Particule_interaction_description.Resultat r = a.Part_Manager.recherche_interaction(id("FIRE"), id("WATER")).resultats.get(0);
		r.probability = 0.5f;
		a.MAP[10][10].set_id_meterial(id("FIRE"));
		a.MAP[11][10].set_id_meterial(id("WATER"));
		for (int i = 0; i < 30; i++)
			a.evolue();
		r.probability = 2f;
		// The two may swap places before they react.
		assertTrue(a.MAP[10][10].id_material == id("STEAM") || a.MAP[11][10].id_material == id("STEAM"));

		a.Bypass_gestion_mouvements = false;
		a.MAP[30][0].set_id_meterial(id("STEAM")); // rising, in the top row
		a.MAP[0][10].set_id_meterial(id("SAND")); // in column 0, walled on its right and below
		a.MAP[0][11].set_id_meterial(id("WALL"));
		a.MAP[1][11].set_id_meterial(id("WALL"));
		a.MAP[1][10].set_id_meterial(id("WALL"));
		for (int i = 0; i < 30; i++) {
			a.evolue();
			a.evolue1(0, 31);
		}
		assertEquals(id("SAND"), a.MAP[0][10].id_material);
	}
}

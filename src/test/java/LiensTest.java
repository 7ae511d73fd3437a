/*
 * Each test gets a fresh instance, so client and lien are rebuilt, but the particle tables are
 * static: lien is the very FIRE + WATER link the tables hold, and any change a test makes to it
 * stays for the tests after.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ZalvaVan.DTOs.Particule_interaction_description;
import ZalvaVan.Particule_Manager;

import org.junit.Test;

/**
 * SandFallClient.modifie_lien's branches and the growth of the tables when a type is added.
 */
public class LiensTest extends Outils {

	SandFallClient client = new SandFallClient(20, 20);
	Particule_interaction_description lien = client.PM.recherche_interaction(id("FIRE"), id("WATER"));

	@Test
	public void un_nom_inconnu_ne_change_rien() {
		// Records size and probability first instead of assuming them, since other tests may
		// already have changed the link.
		int n = lien.resultats.size();
		float p = lien.resultats.get(0).probability;
		// SAND and WATER would move the link, so the same-slot check below shows the early return
		// comes before any move.
		assertFalse(client.modifie_lien(lien, "SAND", "WATER", "NOPE", "STEAM", 5f));
		assertEquals(n, lien.resultats.size());
		assertEquals(p, lien.resultats.get(0).probability, 0f);
		assertSame(lien, client.PM.recherche_interaction(id("FIRE"), id("WATER")));
	}

	@Test
	public void la_reaction_existante_prend_la_probabilite_une_autre_s_ajoute() {
		// BLANK + STEAM is the link's reaction from the static setup, so it is updated in place.
		assertTrue(client.modifie_lien(lien, "FIRE", "WATER", "BLANK", "STEAM", 5f));
		assertEquals(1, lien.resultats.size());
		assertEquals(5f, lien.resultats.get(0).probability, 0f);

		assertTrue(client.modifie_lien(lien, "FIRE", "WATER", "FIRE", "STEAM", 3f));
		assertEquals(2, lien.resultats.size());
		assertEquals(id("FIRE"), lien.resultats.get(1).od_res1);
		assertEquals(id("STEAM"), lien.resultats.get(1).od_res2);
	}

	@Test
	public void le_lien_suit_sa_nouvelle_paire() {
		Particule_interaction_description glace = client.PM.recherche_interaction(id("FIRE"), id("ICE"));
		// The link's existing reaction BLANK + WATER gets probability 2, and the link leaves its
		// FIRE + ICE slot.
		assertTrue(client.modifie_lien(glace, "SAND", "ICE", "BLANK", "WATER", 2f));
		assertNull(Particule_Manager.list_interactions_particules[id("FIRE")][id("ICE")]);
		assertSame(glace, client.PM.recherche_interaction(id("SAND"), id("ICE")));
		assertEquals("SAND + ICE", glace.toString());
	}

	@Test
	public void un_type_ajoute_agrandit_les_tables() {
		int n = Particule_Manager.list_particules.length;
		client.PM.ajoute_particule_description();
		assertSame(Particule_Manager.list_particules_by_id.get(n), Particule_Manager.list_particules[n]);
		assertEquals(n + 1, Particule_Manager.list_interactions_particules.length);
		assertEquals(n + 1, Particule_Manager.list_interactions_particules[n].length);
		// Growing the matrix copies the old rows, so the existing link keeps its slot.
		assertSame(lien, client.PM.recherche_interaction(id("FIRE"), id("WATER")));
		assertEquals(n, id(client.PM.get_name_from_id(n)));
	}
}

import ZalvaVan.DTOs.Particule_interaction_description;
import ZalvaVan.Particule_Manager;
import ZalvaVan.ZalvaVan_2;

import javax.swing.SwingUtilities;

/**
 * The program's start: builds the engine, the client and the main window.
 */
public class SandFallClient {

	public static ZalvaVan_2 SFE = null;
	/**
	 * The same instance as SFE.Part_Manager.
	 */
	Particule_Manager PM = null;

	public SandFallClient(int width, int height) {
		SFE = new ZalvaVan_2(width, height);
		PM = SFE.Part_Manager;
	}

	/**
	 * Makes link the link of name1 with name2, moving it in the interaction matrix when the pair
	 * changed, and gives its reaction name3 + name4 the probability: that reaction is updated when
	 * the link has it, else added. An unknown name returns false and changes nothing.
	 */
	public boolean modifie_lien(Particule_interaction_description link, String name1, String name2, String name3, String name4, float probability) {
		int id1 = Particule_Manager.get_id_from_name(name1);
		int id2 = Particule_Manager.get_id_from_name(name2);
		int id3 = Particule_Manager.get_id_from_name(name3);
		int id4 = Particule_Manager.get_id_from_name(name4);
		if (id1 == -1 || id2 == -1 || id3 == -1 || id4 == -1)
			return false;

		if (Particule_Manager.list_interactions_particules[link.id_1][link.id_2] == link)
			Particule_Manager.list_interactions_particules[link.id_1][link.id_2] = null;
		link.id_1 = id1;
		link.id_2 = id2;
		Particule_Manager.list_interactions_particules[id1][id2] = link;

		for (Particule_interaction_description.Resultat r : link.resultats) {
			if (r.od_res1 == id3 && r.od_res2 == id4) {
				r.probability = probability;
				return true;
			}
		}
		link.resultats.add(new Particule_interaction_description.Resultat(id3, id4, probability));
		return true;
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SandFallClient client = new SandFallClient(200, 150);
				MainFrame frame = new MainFrame(client);
				frame.setVisible(true);
			}
		});
	}
}

package ZalvaVan;

import ZalvaVan.DTOs.Particule_Descriptor;
import ZalvaVan.DTOs.Particule_interaction_description;
import ZalvaVan.DTOs.TransmutationRule;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * The particle types, the links between them and the temperature rules. The data is static, so
 * every engine and window sees the same; list_particules and list_particules_by_id hold the very
 * same descriptor objects.
 */
public class Particule_Manager {

    public static HashMap<Integer, Particule_Descriptor> list_particules_by_id = new HashMap<Integer, Particule_Descriptor>();
    public static Particule_Descriptor[] list_particules = new Particule_Descriptor[0];

    /**
     * [id of the cell][id of the neighbour], square, null where the pair has no link.
     */
    public static Particule_interaction_description[][] list_interactions_particules = new Particule_interaction_description[0][0];

    /**
     * Read in pairs (0,1), (2,3) by the transmutation tab.
     */
    public static Vector<TransmutationRule> TransmutRules = new Vector<TransmutationRule>();

    public static int BLANK = 0;

    // Registered before the first Particule is built, since its constructor looks up "BLANK".
    static {
        // name, id, density, lateral density, nature, dead probability, mutate to, energy,
        // temperature, colour. The engine moves with a strength of 5 x density, truncated.
        enregistre(new Particule_Descriptor("BLANK", 0, 0f, 0f, 1, -1, -1, 0f, 0.4f, Color.BLACK));
        enregistre(new Particule_Descriptor("WALL", 1, 0f, 0f, 0, -1, -1, 0f, 0.4f, Color.GRAY));
        enregistre(new Particule_Descriptor("SAND", 2, 1.0f, 0.4f, 1, -1, -1, 0f, 0.4f, new Color(220, 190, 110)));
        enregistre(new Particule_Descriptor("WATER", 3, 0.6f, 1.0f, 1, -1, -1, 0f, 0.4f, new Color(40, 90, 230)));
        enregistre(new Particule_Descriptor("STEAM", 4, -0.4f, 1.0f, 1, -1, -1, 0f, 0.9f, new Color(200, 200, 220)));
        enregistre(new Particule_Descriptor("ICE", 5, 0f, 0f, 0, -1, -1, 0f, 0.1f, new Color(170, 230, 255)));
        enregistre(new Particule_Descriptor("FIRE", 6, -0.6f, 0.6f, 1, 20, 0, 0f, 2.0f, new Color(255, 100, 0)));
        BLANK = get_id_from_name("BLANK");

        ajoute_interaction(6, 3, BLANK, 4, 2f);
        ajoute_interaction(6, 5, BLANK, 3, 2f);

        TransmutRules.add(new TransmutationRule(3, 5, 0.2f, false));
        TransmutRules.add(new TransmutationRule(5, 3, 0.2f, true));
        TransmutRules.add(new TransmutationRule(3, 4, 0.8f, true));
        TransmutRules.add(new TransmutationRule(4, 3, 0.8f, false));
    }

    /**
     * Puts the descriptor under its id in the map and the array, and grows the array and the
     * interaction matrix to the number of types.
     */
    private static void enregistre(Particule_Descriptor p) {
        list_particules_by_id.put(p.id_material, p);
        int n = list_particules_by_id.size();
        list_particules = Arrays.copyOf(list_particules, n);
        list_particules[p.id_material] = p;

        Particule_interaction_description[][] m = new Particule_interaction_description[n][n];
        for (int i = 0; i < list_interactions_particules.length; i++)
            System.arraycopy(list_interactions_particules[i], 0, m[i], 0, list_interactions_particules[i].length);
        list_interactions_particules = m;
    }

    private static void ajoute_interaction(int id_1, int id_2, int res1, int res2, float probability) {
        Particule_interaction_description pis = new Particule_interaction_description(id_1, id_2);
        pis.resultats.add(new Particule_interaction_description.Resultat(res1, res2, probability));
        list_interactions_particules[id_1][id_2] = pis;
    }

    /**
     * -1 when no particle has that name.
     */
    public static int get_id_from_name(String name) {
        for (Particule_Descriptor p : list_particules_by_id.values())
            if (p.named.equals(name))
                return p.id_material;
        return -1;
    }

    public String get_name_from_id(int id) {
        return list_particules_by_id.get(id).named;
    }

    public Particule_interaction_description recherche_interaction(int id_1, int id_2) {
        return list_interactions_particules[id_1][id_2];
    }

    /**
     * Registers a random particle type under the next id.
     */
    public void ajoute_particule_description() {
        enregistre(new Particule_Descriptor(list_particules.length));
    }

    /**
     * The target of the first rule for id that holds at this temperature, -1 when none does.
     */
    public int laparticuledoitsetransformerenquoi(int id, float temperature) {
        for (TransmutationRule r : TransmutRules) {
            if (r.id_name1 == id && (r.operateur_plusgrand ? temperature >= r.level : temperature < r.level))
                return r.id_name2;
        }
        return -1;
    }
}

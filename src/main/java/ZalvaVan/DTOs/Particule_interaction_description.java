package ZalvaVan.DTOs;

import ZalvaVan.Particule_Manager;

import java.util.Vector;

/**
 * The link between a cell of id_1 and a neighbour of id_2: the directions in which they may react
 * and the reactions that can happen.
 */
public class Particule_interaction_description {

    public int id_1;
    public int id_2;

    /**
     * 1 lets the reaction happen in that direction, 0 stops it. The engine reads the eight
     * neighbours in order, map[0][0..2], map[1][0..2], map[2][0..1].
     */
    public int[][] map = { { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 } };

    public Vector<Resultat> resultats = new Vector<Resultat>();

    public Particule_interaction_description(int id_1, int id_2) {
        this.id_1 = id_1;
        this.id_2 = id_2;
    }

    @Override
    public String toString() {
        return Particule_Manager.list_particules_by_id.get(id_1).named + " + " + Particule_Manager.list_particules_by_id.get(id_2).named;
    }

    /**
     * The cell becomes od_res1 and the neighbour od_res2, with one chance in probability.
     */
    public static class Resultat {

        public int od_res1;
        public int od_res2;
        public float probability;

        public Resultat(int od_res1, int od_res2, float probability) {
            this.od_res1 = od_res1;
            this.od_res2 = od_res2;
            this.probability = probability;
        }

        public synchronized final float getProbability() {
            return probability;
        }

        @Override
        public String toString() {
            return Particule_Manager.list_particules_by_id.get(od_res1).named + " + " + Particule_Manager.list_particules_by_id.get(od_res2).named + " (1/" + probability + ")";
        }
    }
}

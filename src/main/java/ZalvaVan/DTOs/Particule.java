/*
 * A particle whose material properties are copied from a material descriptor stored in
 * Particule_Manager's tables. Changing the material overwrites all the copied values in one
 * synchronized call. evolue gives the particle a random chance, on each call, of turning into its
 * material's mutation target.
 */
package ZalvaVan.DTOs;

import ZalvaVan.Particule_Manager;

import java.util.Random;

public class Particule extends Particule_Base {

    private static Random rand = new Random();

    public Particule() {
        // The id passed to the base is overwritten at once by the BLANK material, so that entry
        // must already be registered in the manager before any particle is built.
        super(0);
        set_id_meterial(Particule_Manager.get_id_from_name("BLANK"));
    }

    public synchronized final void set_id_meterial(int ID) {
        this.id_material = ID;
        // Colour and colour array come from the by-id lookup, the other values from the indexed
        // array. The COLORarr reference is shared with the descriptor, not copied.
        this.COLOR = Particule_Manager.list_particules_by_id.get(ID).COLOR;
        this.COLORarr = Particule_Manager.list_particules_by_id.get(ID).COLORarr;
        this.LATERAL_DENSITY = Particule_Manager.list_particules[ID].LATERAL_DENSITY;
        this.DENSITY = Particule_Manager.list_particules[ID].DENSITY;
        this.ENERGY = Particule_Manager.list_particules[ID].ENERGY;
        this.TEMPERATURE = Particule_Manager.list_particules[ID].TEMPERATURE;
        this.NATURE_TYPE = Particule_Manager.list_particules[ID].NATURE_TYPE;
        this.DEAD_PROBABILITY = Particule_Manager.list_particules[ID].DEAD_PROBABILITY;
        this.MUTATE_TO_newid = Particule_Manager.list_particules[ID].MUTATE_TO_newid;
    }

    /**
     * Same copy as the one-argument form, except that the caller's temperature replaces the
     * material's default temperature.
     */
    public synchronized final void set_id_meterial(int ID, float temperatur) {
        this.id_material = ID;
        this.COLOR = Particule_Manager.list_particules_by_id.get(ID).COLOR;
        this.COLORarr = Particule_Manager.list_particules_by_id.get(ID).COLORarr;
        this.LATERAL_DENSITY = Particule_Manager.list_particules[ID].LATERAL_DENSITY;
        this.DENSITY = Particule_Manager.list_particules[ID].DENSITY;
        this.ENERGY = Particule_Manager.list_particules[ID].ENERGY;
        this.TEMPERATURE = temperatur;
        this.NATURE_TYPE = Particule_Manager.list_particules[ID].NATURE_TYPE;
        this.DEAD_PROBABILITY = Particule_Manager.list_particules[ID].DEAD_PROBABILITY;
        this.MUTATE_TO_newid = Particule_Manager.list_particules[ID].MUTATE_TO_newid;
    }

    public synchronized final void evolue() {
        // -1 turns mutation off. With DEAD_PROBABILITY 100, nextInt returns 0 to 99, so the
        // mutation happens with a chance of 1 in 100 on each call.
        if (DEAD_PROBABILITY != -1 && rand.nextInt(DEAD_PROBABILITY) == 1) {
            set_id_meterial(MUTATE_TO_newid);
        }
    }

}

package ZalvaVan.DTOs;

import java.awt.Color;

public class Particule_Base {

    public int id_material;
    public String named = null;
    /**
     * -1 means never; otherwise one chance in DEAD_PROBABILITY per evolue call.
     */
    public int DEAD_PROBABILITY = -1; //nb aléatoire de 0 à DEAD_PROBABILITY  si il touche il meurt
    public int NATURE_TYPE = 1;
    public float DENSITY = 0.1f;//lourd/leger
    public float LATERAL_DENSITY = 0.1f;//Inertie lateral
    public int MUTATE_TO_newid = -1;
    public float ENERGY = 0f;

    public float TEMPERATURE = 0f;

    public int[] COLORarr = null;    
    Color COLOR = null;

    Particule_Base(int id_material) {
        this.id_material = id_material;
    }

    
}

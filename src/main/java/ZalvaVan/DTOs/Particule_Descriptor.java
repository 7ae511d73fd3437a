/*
 * Describes one material type: its physical values, its mutation settings, and its colour, kept
 * both as a Color and as an RGBA int array. One constructor sets every value explicitly. The other
 * builds a placeholder with a random name and colour and leaves the physical values at the base
 * defaults.
 */
package ZalvaVan.DTOs;

import java.awt.Color;
import java.util.Random;

public class Particule_Descriptor extends Particule_Base {

    private static Random rand = new Random();

    public Particule_Descriptor(String name, int id, float DENSITY, float LDENSITY, int NAT_T, int DEAD_PROBABILITY, int MUTATE_TO_newid, float Energy, float Temperature, Color col) {
        super(id);
        this.COLOR = col;
        this.id_material = id;
        this.TEMPERATURE = Temperature;
        this.ENERGY = Energy;
        this.NATURE_TYPE = NAT_T;
        this.DENSITY = DENSITY;
        this.LATERAL_DENSITY = LDENSITY;
        this.DEAD_PROBABILITY = DEAD_PROBABILITY;
        this.MUTATE_TO_newid = MUTATE_TO_newid;
        this.named = name;

        // The channels are unpacked in red, green, blue, alpha order.
        int[] m = new int[4];
        m[0] = col.getRed();
        m[1] = col.getGreen();
        m[2] = col.getBlue();
        m[3] = col.getAlpha();
        this.COLORarr = m;
    }

    public Particule_Descriptor(int id) {
        super(id);
        named = "Particule_" + rand.nextInt();
        id_material = id;
        // nextInt(255) gives 0 to 254 for each channel. Alpha stays at the Color default of 255,
        // which is opaque.
        COLOR = new Color(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));

        int[] m = new int[4];
        m[0] = COLOR.getRed();
        m[1] = COLOR.getGreen();
        m[2] = COLOR.getBlue();
        m[3] = COLOR.getAlpha();
        this.COLORarr = m;
    }

    @Override
    public String toString() {
        // Prints the name and the lateral density, for example "Sand = 0.5".
        return named + " = " + LATERAL_DENSITY;
    }
}

/*
 * Advances a grid-based particle simulation one tick at a time, holding the particles in MAP
 * together with parallel per-cell layers for temperature, pressure, region ids and "already
 * handled" markers. A tick, run by evolue over the whole grid or by evolue1 over a band of
 * columns, goes through fixed stages: clear the marker layers, relax temperatures and let
 * Particule_Manager transform materials, smooth temperatures between neighbours, apply pairwise
 * reactions from the interaction table, move particles by density, then the pressure stage. The
 * marker layers make traite_mouvement and traite_missible skip cells that already moved or
 * reacted. initialise, which the constructor calls, must run before any tick.
 */
package ZalvaVan;

import ZalvaVan.DTOs.Particule;
import ZalvaVan.DTOs.Particule_interaction_description;

import java.util.Random;

public class ZalvaVan_2
{

    /**
     * Static, so every instance shares this generator, and every random choice draws from it:
     * reaction neighbour, reaction outcome, move odds and left or right side.
     */
    static Random rand = new Random(); // initialisé une seule fois dans le
                                       // code...

    public int width = 0;
    /**
     * Size of the playable area; most loops run x up to width and y up to height, and reads at x+1
     * or y+1 from there fall on the extra ring that initialise fills.
     */
    public int height = 0;

    /**
     * Asked each tick which material a particle becomes at its new temperature; the static lookups
     * go through the class name instead.
     */
    public Particule_Manager Part_Manager = new Particule_Manager();
    /**
     * Indexed MAP[x][y], with y-1 being the row above; only indices 0..width+1 and 0..height+1
     * hold particles after initialise.
     */
    public Particule[][] MAP = null;

    public boolean Bypass_Pressure = false;
    /**
     * When true, this flag, Bypass_gestion_interactions, Bypass_gestion_temperature or
     * Bypass_gestion_temperature_lissage makes evolue and evolue1 skip the movement, interaction,
     * temperature or smoothing stage.
     */
    public boolean Bypass_gestion_mouvements = false;
    public boolean Bypass_gestion_interactions = false;
    public boolean Bypass_gestion_temperature = false;
    public boolean Bypass_gestion_temperature_lissage = false;

    /**
     * Set to 1 on both cells written by essaie_move; traite_mouvement skips marked cells, and
     * evolue clears it before each movement pass, so a particle moves at most once per pass.
     */
    int[][] map_r = null;
    /**
     * Set to 1 on both cells swapped by essaie_move_non_missible; cleared at the start of each
     * tick.
     */
    int[][] map_miss = null;
    /**
     * Set to 1 on both cells of a reaction; traite_missible returns at once for them until the
     * next tick clears the layer.
     */
    int[][] map_non_miss = null;
    private int cpt_regions = 0;
    /**
     * Rebuilt each tick: zeroed, then counted down columns by traite_pression, evened per region
     * by Calcul_Pression_Region and read by traite_mouvement_Deux.
     */
    public int[][] map_pressure = null;
    public int[][] map_regions = null;

    /**
     * Per-cell copy of each particle's TEMPERATURE, written in the temperature stage; in evolue
     * that stage precedes smoothing, in evolue1 it follows it.
     */
    public float[][] map_temperature = null;
    // TEMPERATURE de reference
    public static float REFERENCE_TEMPERATURE = 0.4f;

    /**
     * Region ids written by search_and_fill_area and matched by Calcul_Pression_Region and
     * Cherche_Maximum; zeroed each tick.
     */
    private int[][] tmp_map_detection_region = null;

    public int pressure_magnifier = 2048;

    /**
     * Id of the empty material, resolved in initialise; the movement code only moves particles
     * into cells holding it.
     */
    int BLANK = 0;

    // alterne entre 1 et 2 le sens de parcours des mouvements
    private int step = 1;

    /**
     * Builds the grid at once, so the object is ready for evolue.
     */
    public ZalvaVan_2(int width, int height)
    {
        initialise(width, height);
    }

    /**
     * Can be called again to resize: every layer is replaced, so all particles, temperatures and
     * markers are lost.
     */
    public final void initialise(int width, int height)
    {
        this.width = width;
        this.height = height;

        // Ten spare cells per dimension are allocated, but only the ring up to width+1 and
        // height+1 gets a Particule; code that reads past that ring would meet null.
        MAP = new Particule[width + 10][height + 10];
        for (int y = 0; y <= height + 1; y++)
            for (int x = 0; x <= width + 1; x++)
            {
                MAP[x][y] = new Particule();
            }

        map_r = new int[width + 10][height + 10];
        for (int y = 0; y <= height + 1; y++)
            for (int x = 0; x <= width + 1; x++)
            {
                map_r[x][y] = 0;
            }

        map_miss = new int[width + 10][height + 10];

        map_non_miss = new int[width + 10][height + 10];

        map_pressure = new int[width + 10][height + 10];

        map_temperature = new float[width + 10][height + 10];

        map_regions = new int[width + 10][height + 10];

        tmp_map_detection_region = new int[width + 10][height + 10];

        for (int y = 0; y <= height + 1; y++)
            for (int x = 0; x <= width + 1; x++)
            {
                map_miss[x][y] = 0;
                map_non_miss[x][y] = 0;
                map_pressure[x][y] = 0;
                map_regions[x][y] = 0;
                tmp_map_detection_region[x][y] = 0;
                // Every populated cell starts at the temperature the relaxation stage pulls
                // toward, so a new grid has nothing to relax.
                map_temperature[x][y] = REFERENCE_TEMPERATURE;
            }

        // Static lookup by name; it must happen before any tick, since essaie_move and
        // traite_mouvement_Deux compare cells to BLANK.
        BLANK = Particule_Manager.get_id_from_name("BLANK");

    }

    /**
     * Tries to react the cell with a random neighbour using the material pair's entry in
     * Particule_Manager's interaction table.
     */
    private final void traite_missible(int i, int j, int sens)
    {
        // A cell already changed by a reaction this tick, as source or target, doesn't react
        // again.
        if (map_non_miss[i][j] == 1)
            return;
        // All eight neighbours must lie within 0..width-1 and 0..height-1, so only cells with i in
        // 1..width-2 and j in 1..height-2 act as sources.
        if (j + 1 >= height)
        {
            return;
        }
        if (j - 1 < 0)
        {
            return;
        }
        if (i - 1 < 0)
        {
            return;
        }
        if (i + 1 >= width)
        {
            return;
        }
        Particule pSrc = MAP[i][j];
        Particule pDst = null;
        // Up to three random neighbours are tried, until one reacts; c picks one of the eight,
        // 0..2 on the row above, 3..4 beside, 5..7 below.
        for (int m = 0; m < 3; m++)
        {
            int c = rand.nextInt(8);

            if (c == 0)
                pDst = MAP[i - 1][j - 1];
            if (c == 1)
                pDst = MAP[i][j - 1];
            if (c == 2)
                pDst = MAP[i + 1][j - 1];
            if (c == 3)
                pDst = MAP[i - 1][j];
            if (c == 4)
                pDst = MAP[i + 1][j];
            if (c == 5)
                pDst = MAP[i - 1][j + 1];
            if (c == 6)
                pDst = MAP[i][j + 1];
            if (c == 7)
                pDst = MAP[i + 1][j + 1];

            // Table indexed by source material then target material; null means the pair doesn't
            // react, and the next of the three tries is used.
            Particule_interaction_description pis = Particule_Manager.list_interactions_particules[pSrc.id_material][pDst.id_material];
            if (pis == null)
                continue;
            // The 3x3 mask is read in the order of c, row by row: c 0..2 read row 0, c 3..5 row 1,
            // c 6..7 row 2. A zero entry ends the whole search for this cell, not just this try.
            if ((c == 0 && pis.map[0][0] == 0) || (c == 1 && pis.map[0][1] == 0)
                    || (c == 2 && pis.map[0][2] == 0) || (c == 3 && pis.map[1][0] == 0)
                    || (c == 4 && pis.map[1][1] == 0) || (c == 5 && pis.map[1][2] == 0)
                    || (c == 6 && pis.map[2][0] == 0) || (c == 7 && pis.map[2][1] == 0)
                    || (c == 8 && pis.map[2][2] == 0))
            {
                return;
            }
            // One outcome is picked uniformly among the pair's results; when the probability check
            // below fails, the loop goes on to a new neighbour.
            Particule_interaction_description.Resultat r = pis.resultats.get(rand.nextInt(pis.resultats.size()));

            // For a probability p of 2 or more, the reaction fires with chance 1 in p, since
            // nextInt(p) must equal 1; p = 10 gives 10%. A probability of 1 or less fires every
            // time.
            if (r.getProbability() <= 1 || rand.nextInt((int) r.getProbability()) == 1)
            {
                // Only the materials change; each cell keeps its own temperature.
                pSrc.set_id_meterial(r.od_res1, pSrc.TEMPERATURE);
                pDst.set_id_meterial(r.od_res2, pDst.TEMPERATURE);
                // Both cells are marked so that neither reacts again this tick; the switch below
                // finds the target from the same c.
                map_non_miss[i][j] = 1;

                if (c == 0)
                    map_non_miss[i - 1][j - 1] = 1;

                if (c == 1)
                    map_non_miss[i][j - 1] = 1;
                if (c == 2)
                    map_non_miss[i + 1][j - 1] = 1;
                if (c == 3)
                    map_non_miss[i - 1][j] = 1;
                if (c == 4)
                    map_non_miss[i + 1][j] = 1;
                if (c == 5)
                    map_non_miss[i - 1][j + 1] = 1;
                if (c == 6)
                    map_non_miss[i][j + 1] = 1;
                if (c == 7)
                    map_non_miss[i + 1][j + 1] = 1;
                return;
            }
        }
    }

    /**
     * Swaps the materials of (i, j) and (i+ox, j+oy) when they differ and the source is at least
     * as heavy in absolute density; returns true when it swapped. The target is not bounds-checked
     * here; traite_non_missible keeps it inside the populated ring.
     */
    public final boolean essaie_move_non_missible(int i, int j, int ox, int oy)
    {

        int src_id_material = MAP[i][j].id_material;
        int dst_id_material = MAP[i + ox][j + oy].id_material;

        int dst_nature = MAP[i + ox][j + oy].NATURE_TYPE;
        int src_nature = MAP[i][j].NATURE_TYPE;

        float source_NATURE_WEIGHT = MAP[i][j].DENSITY;
        float dest_NATURE_WEIGHT = MAP[i + ox][j + oy].DENSITY;

        // Density -1, material 0 or nature 0 on either side blocks the swap. Example: source
        // density 3 over target density 1 swaps; source 1 over target 3 doesn't, since |1| < |3|;
        // equal densities swap when the materials differ.
        if (dst_id_material != src_id_material
                && Math.abs(source_NATURE_WEIGHT) >= Math.abs(dest_NATURE_WEIGHT)
                && source_NATURE_WEIGHT != -1 && dest_NATURE_WEIGHT != -1
                && dst_id_material != 0 && src_id_material != 0 && src_nature != 0 && dst_nature != 0)
        {
            // Each temperature moves with its material, so (i, j) takes the target's temperature.
            float temp1 = MAP[i][j].TEMPERATURE;
            float temp2 = MAP[i + ox][j + oy].TEMPERATURE;

            MAP[i][j].set_id_meterial(dst_id_material, temp2);
            MAP[i + ox][j + oy].set_id_meterial(src_id_material, temp1);

            map_miss[i + ox][j + oy] = 1;
            map_miss[i][j] = 1;

            return true;
        }
        return false;
    }

    /**
     * With chance 1 in 4, tries to sink the cell: first straight below, then diagonally below on a
     * random side, then sideways on that same side.
     */
    private final void traite_non_missible(int i, int j, int sens)
    {
        int sschance = 4;
        // Only a draw of exactly 1 out of 0..3 goes on, so three cells in four do nothing this
        // tick.
        if (rand.nextInt(sschance) != 1)
        {
            return;
        }

        int dir = -1;
        if (rand.nextBoolean())
            dir = 1;

        // The chain stops at the first move that succeeds; each try uses
        // essaie_move_non_missible's density rule.
        if (!essaie_move_non_missible(i, j, 0, 1))
            if (!essaie_move_non_missible(i, j, dir, 1))
                essaie_move_non_missible(i, j, dir, 0);

    }

    /**
     * Moves the particle at (x, y) by the given offset when the target holds TYPE1, leaving TYPE1
     * behind and writing TYPE2 into the target. The move fires unless a draw in 0..probability-1
     * gives 0; returns true when it fires.
     */
    final synchronized boolean essaie_move(int x, int y, int DIRECTION_X,
            int DIRECTION_Y, int TYPE1, int TYPE2, int probability)
    {
        // Only negative coordinates are rejected here; callers keep x at most width and y at most
        // height, so the target stays within the populated ring.
        if (x + DIRECTION_X < 0)
            return false;
        if (y + DIRECTION_Y < 0)
            return false;
        if (MAP[x + DIRECTION_X][y + DIRECTION_Y].id_material == TYPE1)
        {
            // Upward moves double the value, making them more likely: probability 5 becomes 10.
            if (DIRECTION_Y < 0)
                probability *= 2;
            // The move happens with chance (p-1)/p: p = 2 gives 1/2, p = 10 gives 9/10, p = 0
            // always moves, p = 1 never does since nextInt(1) is always 0.
            if (probability == 0 || rand.nextInt(probability) != 0)
            {
                float temp1 = MAP[x][y].TEMPERATURE;
                float temp2 = MAP[x + DIRECTION_X][y + DIRECTION_Y].TEMPERATURE;

                // Temperatures don't move with the particle: the vacated cell keeps its own, and
                // the target keeps its own below.
                MAP[x][y].set_id_meterial(TYPE1, temp1);

                // When moving down from row height-1 or lower, or into column 0 or width-1, the
                // source is cleared but the target isn't written, so the particle leaves the grid
                // while the call still returns true.
                if (y < height - DIRECTION_Y && x + DIRECTION_X > 0
                        && x + DIRECTION_X < width - 1)
                {
                    MAP[x + DIRECTION_X][y + DIRECTION_Y].set_id_meterial(TYPE2, temp2);

                    map_r[x + DIRECTION_X][y + DIRECTION_Y] = 1;
                    map_r[x][y] = 1;

                }
                return true;
            }
        }
        return false;
    }

    /**
     * Moves one particle by its density: positive falls to y+1, negative rises to y-1, zero stays
     * put.
     */
    private synchronized void traite_mouvement(int x, int y, int sens)
    {
        // Cells of material 0 are never moved.
        if (MAP[x][y].id_material != 0)
        {
            // Cells already written by a move in this pass are skipped, so a particle falling into
            // the next row down isn't moved again in a top-down sweep.
            if (map_r[x][y] == 0)
            {
                MAP[x][y].evolue();
                // Read after the particle's own evolue call, so it reflects whatever material the
                // particle holds after that call.
                int TYPE = MAP[x][y].id_material;
                int DIRECTION_Y = 1;
                int DIRECTION_X = 0;

                if (MAP[x][y].DENSITY > 0)
                {
                    DIRECTION_Y = 1;
                    DIRECTION_X = 0;
                } else
                    if (MAP[x][y].DENSITY < 0)
                    {
                        DIRECTION_Y = -1;
                        DIRECTION_X = 0;
                    } else
                        DIRECTION_Y = DIRECTION_X = 0;
                // immobile (densité ==0)

                if (DIRECTION_Y != 0)
                {
                    // The odds denominator is |5 × density| truncated: density 0.5 gives 2 (a
                    // 1-in-2 chance to fall); density 0.1 gives 0, so the particle always moves.
                    int Fmm = (int) Math.abs(5 * MAP[x][y].DENSITY);
                    if (!essaie_move(x, y, DIRECTION_X, DIRECTION_Y, BLANK, TYPE, Fmm))
                    {
                        // When the straight move fails, a diagonal on a random side is tried with
                        // the odds from LATERAL_DENSITY.
                        int Fmm2 = (int) Math.abs(5 * MAP[x][y].LATERAL_DENSITY);
                        int dir = -1;
                        if (rand.nextBoolean())
                            dir = 1;

                        if (!essaie_move(x, y, dir, DIRECTION_Y, BLANK, TYPE, Fmm2))
                        {
                            // DIRECTION_X is 0 here, so this last try is a straight sideways step
                            // into BLANK on the same row.
                            essaie_move(x, y, dir, DIRECTION_X, BLANK, TYPE, Fmm2);
                        }
                    }
                }
            }
        }

    }

    /**
     * Looks along row j on both sides of column i for the nearest column where rows j and j+1 are
     * both BLANK, and returns -1 for left or 1 for right. It prints both results to the error
     * stream.
     */
    private final int cherche_meilleur_echapatoire(int i, int j)
    {
        int found_droite = -1;
        int found_gauche = -1;

        // The scan continues only over cells that are BLANK or already moved this pass; any other
        // cell stops that side.
        for (int x = i + 1; x < width - 1; x++)
        {
            if (MAP[x][j + 1].id_material == BLANK
                    && MAP[x][j].id_material == BLANK)
            {
                // Example: with i = 5 and the first free column at 7, found_droite is 3.
                found_droite = x - i + 1;
                break;
            }
            if (!(MAP[x][j].id_material == BLANK || map_r[x][j] == 1))
            {
                break;
            }
        }

        for (int x = i - 1; x > -1; x--)
        {
            if (MAP[x][j + 1].id_material == BLANK
                    && MAP[x][j].id_material == BLANK)
            {
                found_gauche = i - x;
                break;
            }
            if (!(MAP[x][j].id_material == BLANK || map_r[x][j] == 1))
            {
                break;
            }
        }
        System.err.println("Obstacle1 = " + found_gauche);
        System.err.println("Obstacle2 = " + found_droite);

        // With only one side found, that side is returned; with neither or both, the side is
        // random, and the two distances are not compared.
        if (found_droite == -1 && found_gauche == -1)
        {
            if (rand.nextBoolean())
                return -1;
            return 1;
        }
        if (found_droite != -1)
            if (found_gauche == -1)
                return 1;
        if (found_droite == -1)
            if (found_gauche != -1)
                return -1;
        if (rand.nextBoolean())
            return -1;
        return 1;
    }

    /**
     * Pushes a particle against its nature direction into a BLANK cell when pressure below it is
     * high enough, and hands the pressure on.
     */
    private final void traite_mouvement_Deux(int x, int y, int sens)
    {
        int pressure = map_pressure[x][y];
        int type = MAP[x][y].id_material;

        if (MAP[x][y].DENSITY == -1)
            return; // unmovable!

        // Example: a particle with pressure 5 whose upper cell is BLANK with pressure 0 and whose
        // lower cell is of the same material passes; pressure 2 under pressure 1 fails, since the
        // gap must be at least 2.
        if (MAP[x][y].NATURE_TYPE != 0 && MAP[x][y - 1].id_material == BLANK
                && MAP[x][y + 1].id_material == type
                && (pressure > 1)
                && ((pressure - map_pressure[x][y - 1]) >= 2)

                && MAP[x][y].id_material != 0)
        {

            MAP[x][y].evolue();
            int TYPE = MAP[x][y].id_material;

            int NATURE_TYPE = MAP[x][y].NATURE_TYPE;
            // The target row is y - NATURE_TYPE, so the sign of NATURE_TYPE picks above or below.
            if (NATURE_TYPE != 0
                    && MAP[x][y - NATURE_TYPE].id_material == BLANK)
            {
                // Swap des 2 materiaux...
                float temp2 = MAP[x][y].TEMPERATURE;
                float temp1 = MAP[x][y - NATURE_TYPE].TEMPERATURE;

                // Temperature follows the material here: the cleared cell takes the target's
                // temperature, and the moved particle carries its own.
                MAP[x][y].set_id_meterial(BLANK, temp1);

                // Outside these bounds the source is cleared without writing the target.
                if (y < height - NATURE_TYPE && x > 0 && x < width - 1)
                {
                    MAP[x][y - NATURE_TYPE].set_id_meterial(TYPE, temp2);
                    // la pression est transférée de haut en bas
                    map_pressure[x][y - 1] = pressure - 1;
                    map_pressure[x][y] = 0;

                    x += sens;
                }
            }
        }

    }

    /**
     * Counts pressure down a column of cells of the same nature, so callers must visit rows from
     * the top.
     */
    private final void traite_pression(int x, int y, int sens)
    {
        int type = MAP[x][y].NATURE_TYPE;
        // la pression est propagée à nature identique:
        // une particule vaut la pression de celle du dessus + 1.

        if (type != 0 && y - 1 > 0 && MAP[x][y - 1].NATURE_TYPE == type)
        {
            map_pressure[x][y] = map_pressure[x][y - 1] + 1;
        }

    }

    private final void traite_blocked(int x, int y, int sens)
    {
        int type = MAP[x][y].id_material;

        int type2 = MAP[x][y - 1].id_material;

        if (MAP[x][y].NATURE_TYPE != 0 && MAP[x][y - 1].id_material == BLANK
                && MAP[x][y + 1].id_material == type && (map_pressure[x][y] > 1)
                && (map_pressure[x][y] - map_pressure[x][y - 1]) > 1)
        {

            int i = map_pressure[x][y];

        }

    }

    private void traite_misc(int x, int y, int sens)
    {
        // traite l'absorption et la transmition d'Ennergie...
        // par les particules voisines

        float T1 = MAP[x][y].TEMPERATURE;
        // Sampled cells are the cell itself, right, below, below-right, left, above and
        // above-left.
        float T2 = MAP[x + 1][y].TEMPERATURE;
        float T3 = MAP[x][y + 1].TEMPERATURE;
        float T4 = MAP[x + 1][y + 1].TEMPERATURE;
        float T5 = MAP[x - 1][y].TEMPERATURE;
        float T6 = MAP[x][y - 1].TEMPERATURE;
        float T7 = MAP[x - 1][y - 1].TEMPERATURE;

        // lissage avec les materiaux voisins
        MAP[x][y].TEMPERATURE = ((((T3 + T6 + T1 + T5 + T2 + T4 + T7) / 7.0f) + MAP[x][y].TEMPERATURE) / 2.0f);

    }

    /**
     * Runs one full tick over the grid; it, essaie_move, traite_mouvement and getCpt_regions lock
     * this instance, so calls from other threads wait for a whole tick.
     */
    public final synchronized void evolue()
    {
        // Markers are cleared for rows height down to 1 and columns 0..width-1.
        int x = 0, y = height;
        while (y > 0)
        {
            while (x < width)
            {
                tmp_map_detection_region[x][y] = 0;
                map_regions[x][y] = 0;
                map_pressure[x][y] = 0;
                map_r[x][y] = 0;
                map_miss[x][y] = 0;
                map_non_miss[x][y] = 0;
                x++;
            }
            y--;
            x = 0;
        }

        y = 0;
        x = 0;
        // propagation de la température et transformation des particules...
        while (y < height)
        {
            while (x < width)
            {
                Particule p = MAP[x][y];
                // Each cell relaxes toward the reference with chance 1 in 4. Example with
                // reference 0.4: 2.4 becomes 2.4 − 0.05 × 2.4 × 2.0 = 2.16, while 0.2 becomes 0.2
                // + 0.05 × 0.2 × 0.2 = 0.202. A temperature of exactly 0 stays 0.
                if (rand.nextInt(4) == 1)
                {
                    if (!Bypass_gestion_temperature)
                    {
                        if (p.TEMPERATURE >= REFERENCE_TEMPERATURE)
                        {
                            p.TEMPERATURE = (float) (p.TEMPERATURE - 0.05 * p.TEMPERATURE * Math.abs(p.TEMPERATURE - REFERENCE_TEMPERATURE));
                        } else
                        {
                            p.TEMPERATURE = (float) (p.TEMPERATURE + 0.05 * p.TEMPERATURE * Math.abs(p.TEMPERATURE - REFERENCE_TEMPERATURE));
                        }

                        // The manager returns -1 when the material stays as it is at this
                        // temperature.
                        int newId = Part_Manager.laparticuledoitsetransformerenquoi(p.id_material, p.TEMPERATURE);
                        if (newId != -1)
                        {
                            MAP[x][y].set_id_meterial(newId, p.TEMPERATURE);
                        }
                    }
                }
                // Copied for every cell on each tick, including cells skipped by the random draw
                // or by the bypass flag.
                map_temperature[x][y] = p.TEMPERATURE;

                x++;
            }
            y++;
            x = 0;
        }
        // fin de la gestion de la temperature...
        // ---------------------------------------------------------------


        // Gestion du lissage de température...
        if (!Bypass_gestion_temperature_lissage)
        {
            // Two sweeps in opposite row and column orders; since traite_misc updates in place,
            // the order affects the values.
            y = height - 2;
            x = 1;
            while (y >= 1)
            {
                while (x < width - 2)
                {
                    traite_misc(x, y, 0);
                    x++;
                }
                y--;
                x = 1;
            }

            y = 1;
            x = width - 2;
            while (y < height - 2)
            {
                while (x >= 1)
                {
                    traite_misc(x, y, 0);
                    x--;
                }
                y++;
                x = width - 2;
            }
        } // fin du lissage de temperature...

        // ---------------------------------------------------------------
        // Gestion des interactions entre materiaux...

        if (!Bypass_gestion_interactions)
        {
            // Scans from the bottom-right corner; traite_missible ignores border cells, while
            // traite_non_missible still runs there.
            y = height;
            x = width;
            // Gestion des interactions entre materiaux...
            while (y > 0)
            {
                while (x > 0)
                {
                    traite_missible(x, y, 1);
                    traite_non_missible(x, y, 1);
                    x--;
                }
                y--;
                x = width;
            }
        }
        // ---------------------------------------------------------------
        // Gestion des mouvements des particules...

        if (!Bypass_gestion_mouvements)
        {
            // Step 1 scans rows bottom-up, first left to right, then right to left.
            if (step == 1)
            {
                y = height;
                x = 0;
                while (y > 0)
                {
                    while (x < width)
                    {
                        // map_r is cleared before each of the two passes, so a particle can move
                        // once in each, twice per tick.
                        map_r[x][y] = 0;
                        x++;
                    }
                    y--;
                    x = 0;
                }

                y = height;
                x = 0;
                while (y > 0)
                {
                    while (x < width)
                    {
                        traite_mouvement(x, y, 1);
                        x++;
                    }
                    y--;
                    x = 0;
                }

                y = height;
                x = 0;
                while (y > 0)
                {
                    while (x < width)
                    {
                        map_r[x][y] = 0;
                        x++;
                    }
                    y--;
                    x = 0;
                }

                y = height;
                x = width;
                while (y > 0)
                {
                    while (x > 0)
                    {
                        traite_mouvement(x, y, -1);
                        x--;
                    }
                    y--;
                    x = width;
                }

            }

            // Step 2 scans rows top-down, first left to right, then right to left.
            if (step == 2)
            {
                y = height;
                x = 0;
                while (y > 0)
                {
                    while (x < width)
                    {
                        map_r[x][y] = 0;
                        x++;
                    }
                    y--;
                    x = 0;
                }

                y = 0;
                x = 0;
                while (y < height)
                {
                    while (x < width)
                    {
                        traite_mouvement(x, y, 1);
                        x++;
                    }
                    y++;
                    x = 0;
                }

                y = height;
                x = 0;
                while (y > 0)
                {
                    while (x < width)
                    {
                        map_r[x][y] = 0;
                        x++;
                    }
                    y--;
                    x = 0;
                }

                y = 0;
                x = width;
                while (y < height)
                {
                    while (x > 0)
                    {
                        traite_mouvement(x, y, -1);
                        x--;
                    }
                    y++;
                    x = width;
                }
            }
        }
        // De la 'pression'... c'est à dire tel ou tel type de niveau laissera
        // descendre tel ou tel particule...
        step++;
        // Alternates the movement order 1, 2, 1, 2 between ticks; evolue1 shares this counter.
        if (step >= 3)
            step = 1;

        if (Bypass_Pressure)
        {
            // ---------------------------------------------------------------
            // Gestion de la pression interne...
            y = 0;
            x = width;

            // Rows go top to bottom because traite_pression reads the row above, which must
            // already be updated.
            while (y < height)
            {
                while (x > 0)
                {
                    traite_pression(x, y, 0);

                    x--;
                }
                y++;

                x = width;
            }

            for (int i = 0; i < cpt_regions; i++)
            {
                // Evens out pressure per region id through Calcul_Pression_Region.
                Calcul_Pression_Region(i);
            }

            y = 1;
            x = width;
            // applique la pression

            while (y < height)
            {
                // Each row is pushed twice, right to left then left to right.
                while (x > 0)
                {
                    traite_mouvement_Deux(x, y, 1);
                    x--;
                }

                x = 0;
                while (x < width)
                {
                    traite_mouvement_Deux(x, y, 1);
                    x++;
                }

                y++;
                x = width;
            }
        }

    }

    // Calcule le niveau de pression pour une région de la carte...
    // toutes les particules de même type!

    private final void Calcul_Pression_Region(int id_pression)
    {
        // Keeps the last written maximum, so a region's pressure never decreases going down.
        int prec_max = 0;
        for (int j = 0; j < height; j++)
        {
            for (int i = 0; i < width; i++)
            {
                if (tmp_map_detection_region[i][j] == id_pression)
                {
                    // Largest pressure of the region on this row, from column i to the end.
                    int max = Cherche_Maximum(i, j, id_pression);
                    int xx;

                    // Example: a region at max 2 on row 3 and max 1 on row 4 gets 3 on row 4.
                    if (max < prec_max)
                    {
                        max = prec_max + 1;
                    }

                    xx = i;
                    while (xx < width)
                    {
                        if (tmp_map_detection_region[xx][j] == id_pression)
                            map_pressure[xx][j] = max;
                        // i moves with xx, so after one row is written the outer loop leaves that
                        // row.
                        i++;
                        xx++;
                    }
                    prec_max = max;
                }
            }
        }
    }

    // Cherche la pression maximale d'une région sur la ligne y, à partir de x
    public final int Cherche_Maximum(int x, int y, int id_region)
    {
        // Returns 0 when no region cell lies on the rest of the row; ties keep the same value.
        int max = 0;

        int xx = x;
        while (xx < width)
        {
            if (id_region == tmp_map_detection_region[xx][y])
            {
                if (map_pressure[xx][y] >= max)
                    max = map_pressure[xx][y];
            }
            xx++;
        }

        return max;
    }

    /**
     * Depth-first fill over eight neighbours, labelling cells of the given nature with id; returns
     * cpt increased once for each cell that passes the guard.
     */
    private final int search_and_fill_area(int x, int y, int id, int cpt,
            int NATURE_TYPE)
    {
        // The guard also stops at x ≤ 2, y ≤ 2, x ≥ width-2 and y ≥ height-2, and stamps id on the
        // cell it rejects.
        if (tmp_map_detection_region[x][y] != 0 || x - 1 <= 1 || y - 1 <= 1 || x + 1 >= width - 1 || y + 1 >= height - 1
                || MAP[x][y].NATURE_TYPE != NATURE_TYPE)
        {
            tmp_map_detection_region[x][y] = id;
            return cpt;
        }

        cpt++;

        if (MAP[x - 1][y - 1].NATURE_TYPE == NATURE_TYPE)
        {
            // The cell is labelled before each recursive call, so the guard stops the walk from
            // coming back through it.
            tmp_map_detection_region[x][y] = id;
            cpt = search_and_fill_area(x - 1, y - 1, id, cpt, NATURE_TYPE);
        }
        if (MAP[x - 0][y - 1].NATURE_TYPE == NATURE_TYPE)
        {
            tmp_map_detection_region[x][y] = id;
            cpt = search_and_fill_area(x - 0, y - 1, id, cpt, NATURE_TYPE);
        }
        if (MAP[x + 1][y - 1].NATURE_TYPE == NATURE_TYPE)
        {
            tmp_map_detection_region[x][y] = id;
            cpt = search_and_fill_area(x + 1, y - 1, id, cpt, NATURE_TYPE);
        }

        if (MAP[x - 1][y - 0].NATURE_TYPE == NATURE_TYPE)
        {
            tmp_map_detection_region[x][y] = id;
            cpt = search_and_fill_area(x - 1, y - 0, id, cpt, NATURE_TYPE);
        }
        if (MAP[x + 1][y - 0].NATURE_TYPE == NATURE_TYPE)
        {
            tmp_map_detection_region[x][y] = id;
            cpt = search_and_fill_area(x + 1, y - 0, id, cpt, NATURE_TYPE);
        }

        if (MAP[x - 1][y + 1].NATURE_TYPE == NATURE_TYPE)
        {
            tmp_map_detection_region[x][y] = id;
            cpt = search_and_fill_area(x - 1, y + 1, id, cpt, NATURE_TYPE);
        }
        if (MAP[x - 0][y + 1].NATURE_TYPE == NATURE_TYPE)
        {
            tmp_map_detection_region[x][y] = id;
            cpt = search_and_fill_area(x - 0, y + 1, id, cpt, NATURE_TYPE);
        }
        if (MAP[x + 1][y + 1].NATURE_TYPE == NATURE_TYPE)
        {
            tmp_map_detection_region[x][y] = id;
            cpt = search_and_fill_area(x + 1, y + 1, id, cpt, NATURE_TYPE);
        }

        return cpt;
    }

    /**
     * Read under the same lock as evolue.
     */
    public final synchronized int getCpt_regions()
    {
        return cpt_regions;
    }

    public final void reinitialise()
    {

    }

    /**
     * Runs one tick over columns xmin to xmax only; unlike evolue it takes no lock, smooths before
     * the temperature stage, and shares step with evolue.
     */
    public void evolue1(int xmin, int xmax)
    {

        // Markers are cleared only for columns xmin..xmax-1 in rows height down to 1.
        int x = 0, y = height;
        while (y > 0)
        {
            x = xmin;
            while (x < xmax)
            {
                tmp_map_detection_region[x][y] = 0;
                map_regions[x][y] = 0;
                map_pressure[x][y] = 0;
                map_r[x][y] = 0;
                map_miss[x][y] = 0;
                map_non_miss[x][y] = 0;
                x++;
            }
            y--;
        }

        // Gestion du lissage de température...

        if (!Bypass_gestion_temperature_lissage)
        {
            // Smoothing covers columns xmin+1 to xmax over rows height down to 2, then back the
            // other way.
            y = height;
            x = xmin + 1;
            while (y > 1)
            {
                while (x < xmax)
                {
                    traite_misc(x, y, 0);
                    x++;
                }
                y--;
                x = xmin + 1;
            }

            y = 1;
            x = xmax;
            while (y < height)
            {
                while (x > xmin + 1)
                {
                    traite_misc(x, y, 0);
                    x--;
                }
                y++;
                x = xmax;
            }
        }

        // fin du lissage de temperature...

        if (!Bypass_gestion_temperature)
        {
            // Calcul température et transformation de type.
            y = 0;
            // Here the bypass wraps the whole loop, so map_temperature isn't refreshed when
            // temperature is bypassed, unlike in evolue.
            x = xmin;
            while (y < height)
            {
                while (x < xmax)
                {
                    Particule p = MAP[x][y];
                    if (rand.nextInt(4) == 1)
                    {
                        if (p.TEMPERATURE >= REFERENCE_TEMPERATURE)
                        {
                            p.TEMPERATURE = (float) (p.TEMPERATURE - 0.05 * p.TEMPERATURE * Math.abs(p.TEMPERATURE - REFERENCE_TEMPERATURE));
                        } else
                        {
                            p.TEMPERATURE = (float) (p.TEMPERATURE + 0.05 * p.TEMPERATURE * Math.abs(p.TEMPERATURE - REFERENCE_TEMPERATURE));
                        }

                        int newId = Part_Manager.laparticuledoitsetransformerenquoi(p.id_material, p.TEMPERATURE);
                        if (newId != -1)
                        {
                            MAP[x][y].set_id_meterial(newId, p.TEMPERATURE);
                        }

                    }
                    map_temperature[x][y] = p.TEMPERATURE;

                    x++;
                }
                y++;
                x = xmin;
            }

            // fin de la gestion de la temperature...
        } // if uniquement si le calcul
        // de la température est necessaire

        // ---------------------------------------------------------------
        // Gestion des interactions entre materiaux...

        if (!Bypass_gestion_interactions)
        {
            // Interactions run for columns xmax down to xmin+1.
            y = height;
            x = xmax;
            // Gestion des interactions entre materiaux...
            while (y > 0)
            {
                while (x > xmin)
                {
                    traite_missible(x, y, 1);
                    traite_non_missible(x, y, 1);
                    x--;
                }
                y--;
                x = xmax;
            }
        }
        // ---------------------------------------------------------------
        // Gestion des mouvements des particules...

        if (!Bypass_gestion_mouvements)
        {
            // Same pass order as evolue, limited to the band's columns.
            if (step == 1)
            {
                y = height;
                x = xmin;
                while (y > 0)
                {
                    while (x < xmax)
                    {
                        map_r[x][y] = 0;
                        x++;
                    }
                    y--;
                    x = xmin;
                }

                y = height;
                x = xmin;
                while (y > 0)
                {
                    while (x < xmax)
                    {
                        traite_mouvement(x, y, 1);
                        x++;
                    }
                    y--;
                    x = xmin;
                }

                y = height;
                x = xmin;
                while (y > 0)
                {
                    while (x < xmax)
                    {
                        map_r[x][y] = 0;
                        x++;
                    }
                    y--;
                    x = xmin;
                }

                y = height;
                x = xmax;
                while (y > 0)
                {
                    while (x > xmin)
                    {
                        traite_mouvement(x, y, -1);
                        x--;
                    }
                    y--;
                    x = xmax;
                }

            }

            if (step == 2)
            {
                y = height;
                x = xmin;
                while (y > 0)
                {
                    while (x < xmax)
                    {
                        map_r[x][y] = 0;
                        x++;
                    }
                    y--;
                    x = xmin;
                }

                y = 0;
                x = xmin;
                while (y < height)
                {
                    while (x < xmax)
                    {
                        traite_mouvement(x, y, 1);
                        x++;
                    }
                    y++;
                    x = xmin;
                }

                y = height;
                x = xmin;
                while (y > 0)
                {
                    while (x < xmax)
                    {
                        map_r[x][y] = 0;
                        x++;
                    }
                    y--;
                    x = xmin;
                }

                y = 0;
                x = xmax;
                while (y < height)
                {
                    while (x > xmin)
                    {
                        traite_mouvement(x, y, -1);
                        x--;
                    }
                    y++;
                    x = xmax;
                }
            }
        }
        // De la 'pression'... c'est à dire tel ou tel type de niveau laissera
        // descendre tel ou tel particule...
        step++;
        // Since step is shared, alternating evolue and evolue1 calls also alternates the scan
        // order.
        if (step >= 3)
            step = 1;

        if (Bypass_Pressure)
        {
            // ---------------------------------------------------------------
            // Gestion de la pression interne...
            y = 0;
            x = xmax;

            // Rows go from the top, as traite_pression needs the row above already updated.
            while (y < height)
            {
                while (x > xmin)
                {
                    traite_pression(x, y, 0);

                    x--;
                }
                y++;

                x = xmax;
            }

            for (int i = 0; i < cpt_regions; i++)
            {
                Calcul_Pression_Region(i);
            }

            y = 1;
            x = xmax;
            // applique la pression

            while (y < height)
            {
                // Each row is pushed twice within the band, right to left then left to right.
                while (x > xmin)
                {
                    traite_mouvement_Deux(x, y, 1);
                    x--;
                }

                x = xmin;
                while (x < xmax)
                {
                    traite_mouvement_Deux(x, y, 1);
                    x++;
                }

                y++;
                x = xmax;
            }
        }

    }

}

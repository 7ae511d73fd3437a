/*
 * Runs a density-driven particle simulation over a grid of Particule cells, with parallel grids
 * holding per-step flags, pressure, region labels and temperature. Each call to evolue, or evolue1
 * for a column range, clears the per-step grids and then smooths and relaxes temperatures. It lets
 * Particule_Manager change materials by temperature, applies neighbour interactions, and moves
 * particles by density in two opposite sweeps. The map_r, map_non_miss and map_miss grids mark
 * cells already changed so they are not processed twice, and must be cleared before the passes
 * that rely on them. A step counter alternates the vertical scan order between calls, and an
 * optional pressure pass pushes particles upward where same-nature columns build pressure.
 */
package ZalvaVan;

import ZalvaVan.DTOs.Particule;
import ZalvaVan.DTOs.Particule_interaction_description;

import java.util.Random;

public class CopyOfZalvaVan { 
	
	/**
	 * Shared by all instances; every random choice (neighbour pick, left or right, move odds)
	 * draws from it.
	 */
	static Random rand = new Random();
    
    public int width = 0;
    
    public int height = 0;

    public  Particule_Manager Part_Manager = new Particule_Manager(); 
    
    /**
     * Indexed [x][y]; a positive density moves a particle toward larger y.
     */
    public Particule [][] MAP = null;

    
    
    
    /**
     * When true, evolue runs the pressure pass; when false it is skipped.
     */
    public boolean Bypass_Pressure = false;
    
    public boolean Bypass_gestion_mouvements = false;
    
    public boolean Bypass_gestion_interactions = false;
    
    public boolean Bypass_gestion_temperature = false;
    
	/**
	 * Set to 1 on both cells of a move made by essaie_move; traite_mouvement skips cells already
	 * set, so a particle moves at most once per sweep.
	 */
	int [][] map_r = null;

	int [][] map_miss = null;

	/**
	 * Set on both cells changed by an interaction in traite_missible, which then skips them for
	 * the rest of the step.
	 */
	int [][] map_non_miss = null;
	
	/**
	 * Calcul_Pression_Region is run for region ids 0 to cpt_regions-1.
	 */
	private int cpt_regions = 0;       			   

	/**
	 * Rebuilt each step by traite_pression as the depth below the top of a same-nature column.
	 */
	public int [][]map_pressure = null;

	public int [][] map_regions = null;
	
	/**
	 * Copy of each particle's TEMPERATURE after the temperature pass.
	 */
	public float [][]map_temperature = null;
	
	public static float REFERENCE_TEMPERATURE = 0.4f ;
	
	/**
	 * Region labels written by search_and_fill_area and read by Calcul_Pression_Region and
	 * Cherche_Maximum.
	 */
	private int[][] tmp_map_detection_region = null;       								   
	 
	
	public int pressure_magnifier = 2048;
	
	/**
	 * Material id of empty space, looked up by name in initialise; movement and escape searches
	 * compare against it.
	 */
	int BLANK = 0  ;
	
    /**
     * Alternates 1, 2, 1, ... across calls and selects the vertical scan order of the movement
     * pass.
     */
    private int step = 1;
 
    public CopyOfZalvaVan(int _width, int _height) {

    	initialise(_width, _height);
    }
    
    public final void initialise(int _width, int _height) {
    
        width = _width;
        height = _height; 

        // Allocated with 10 spare rows and columns, but the loops below create particles only at
        // indices 0..width+1 and 0..height+1, so neighbour reads must stay within one cell past
        // the nominal edge.
        MAP = new Particule[width + 10][height + 10];
        
			for (int y = 0; y <= height + 1; y++) {
				for (int x = 0; x <= width + 1; x++) {
					MAP[x][y] = new Particule();
				}
			} 
			map_r = new int[width + 10][height + 10];
			for (int y = 0; y <= height + 1; y++) {
				for (int x = 0; x <= width + 1; x++) {
					map_r[x][y] = 0;
				}
			}

			map_miss = new int[width + 10][height + 10];
			map_non_miss = new int[width + 10][height + 10];
			
			map_pressure = new int[width + 10][height + 10];					
			map_temperature = new float[width + 10][height + 10];					
							
			map_regions = new int[width + 10][height + 10];					
			tmp_map_detection_region = new int[width + 10][height + 10];

		    for (int y = 0; y <= height + 1; y++) {
			    for (int x = 0; x <= width + 1; x++) {
			    	map_miss[x][y] = 0;
			    	map_non_miss[x][y] = 0;
			    	map_pressure[x][y] = 0;		
					map_regions[x][y] = 0;
					tmp_map_detection_region[x][y] = 0;
					map_temperature[x][y] = REFERENCE_TEMPERATURE;
			    }
			}
			
			BLANK = Particule_Manager.get_id_from_name("BLANK")  ;
			
    } 
    /**
     * Tries to react the particle at (i,j) with a random neighbour using the interaction table,
     * replacing both materials with a drawn result.
     */
    private final void traite_missible(int i, int j, int sens) {
		if (map_non_miss[i][j] == 1)
			return;
		// Cells on the outer ring are skipped because every neighbour is then read without a
		// bounds check.
		if (j + 1 >= height)
			return;
		if (j - 1 < 0)
			return;
		if (i - 1 < 0)
			return;
		if (i + 1 >= width)
			return;

		Particule pSrc = MAP[i][j];
		Particule pDst = null;
		int c = -1;
		// Up to three random neighbours are tried; a null table entry or a failed probability roll
		// moves on to the next try.
		for (int m = 0; m < 3; m++) {
			c = rand.nextInt(8);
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

			
		
			// Indexed by source then destination material; null means the pair does not react.
			Particule_interaction_description pis = Particule_Manager.list_interactions_particules[pSrc.id_material][pDst.id_material];
			
			if (pis != null ) {

				// The direction index picks one entry of the interaction's 3x3 map; a zero there
				// forbids the reaction and ends the whole attempt without further tries.
				if (	(c == 0 && pis.map[0][0] == 0) ||
						(c == 1 && pis.map[0][1] == 0) ||
						(c == 2 && pis.map[0][2] == 0) ||
						(c == 3 && pis.map[1][0] == 0) ||
						(c == 4 && pis.map[1][1] == 0) ||
						(c == 5 && pis.map[1][2] == 0) ||
						(c == 6 && pis.map[2][0] == 0) ||
						(c == 7 && pis.map[2][1] == 0) ||
						(c == 8 && pis.map[2][2] == 0)	) {
					return ;
				} else {
				// One outcome is drawn uniformly from the interaction's results.
				Particule_interaction_description.Resultat r = pis.resultats.get(rand.nextInt(pis.resultats.size()));	
				// A probability of 1 or less always applies; a larger value p applies with odds 1
				// in p, e.g. p = 10 passes only when nextInt(10) returns 1.
				if (r.getProbability() <= 1 || rand.nextInt((int)r.getProbability()) == 1) {
				pSrc.set_id_meterial(r.od_res1);
				pDst.set_id_meterial(r.od_res2);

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
		}

	}

    /**
     * Swaps the materials of (i,j) and its neighbour at offset (ox,oy) when the test below holds,
     * and returns whether it swapped.
     */
    public final boolean essaie_move_non_missible(int i, int j, int ox, int oy) {
		int src_id_material = MAP[i][j].id_material;
		int dst_id_material = MAP[i + ox][j + oy].id_material;
		

		
		int dst_nature = MAP[i+ox][j+oy].NATURE_TYPE;
		int src_nature = MAP[i][j].NATURE_TYPE;
		
		
		float source_NATURE_WEIGHT = MAP[i][j].DENSITY;
		float dest_NATURE_WEIGHT = MAP[i + ox][j + oy].DENSITY;
		
		// A swap needs different materials, a source at least as heavy in absolute density,
		// neither density equal to -1, and neither material nor nature 0; e.g. densities 0.8 and
		// -0.5 swap, 0.3 and 0.5 do not.
		if (	(dst_id_material != src_id_material) &&
				(Math.abs(source_NATURE_WEIGHT) >= Math.abs(dest_NATURE_WEIGHT))
				&& 
				(source_NATURE_WEIGHT != -1 && dest_NATURE_WEIGHT != -1)
				 && ( dst_id_material != 0  	)
				&&( src_id_material != 0)
				&&( src_nature != 0)
				&&( dst_nature != 0)

		) {

			MAP[i][j].set_id_meterial( dst_id_material );
			MAP[i + ox][j + oy].set_id_meterial(src_id_material );
			
		
		
		map_miss[i + ox][j + oy] = 1;
		map_miss[i][j] = 1;

			return true;
		}
		
		
		return false;
		
		
	}

	private final void traite_non_missible(int i, int j, int sens) {
		

		// With odds 1 in 4 per call, tries +y, then a random diagonal, then sideways toward the
		// same side, stopping at the first swap.
		if (rand.nextInt(4) == 1) {
			int dir = -1;
			if (rand.nextBoolean()) {
				dir = 1;
			}
			if (essaie_move_non_missible(i, j, 0, 1))
				return;
			if (essaie_move_non_missible(i, j, dir, 1))
				return;
			if (essaie_move_non_missible(i, j, dir, 0))
				return;
		}

	}

   /**
    * Moves the particle at (x,y) to the given offset when the target holds TYPE1, leaving TYPE1
    * behind and writing TYPE2 at the target. Only negative targets are rejected, so callers must
    * keep targets at most one cell past the edge.
    */
   final synchronized boolean essaie_move(int x, int y,
		int DIRECTION_X, int DIRECTION_Y, int TYPE1, int TYPE2 , int probability) {
	
  
		
		if (x + DIRECTION_X < 0 || y + DIRECTION_Y < 0)
			return false;
		if (MAP[x + DIRECTION_X][y + DIRECTION_Y].id_material == TYPE1 ) {
			// Moves toward -y get a doubled odds value, so they fail less often.
			if (DIRECTION_Y < 0) probability *=2;
			// Succeeds with chance (p-1)/p: p = 5 moves 4 times in 5, p = 1 never moves because
			// nextInt(1) is always 0, and p = 0 always moves.
			if (probability == 0 || rand.nextInt(probability) != 0) {
				MAP[x][y].set_id_meterial(TYPE1);
				// If the target is outside this band, the source is still cleared and nothing is
				// written at the target.
				if ((y < height - DIRECTION_Y)
						&& (x + DIRECTION_X > 0)
						&& (x + DIRECTION_X < width - 1)) {
					MAP[x + DIRECTION_X][y + DIRECTION_Y].set_id_meterial(TYPE2);
					map_r[x + DIRECTION_X][y + DIRECTION_Y] = 1;
					map_r[x][y] = 1;
				}
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Moves a not-yet-moved, non-zero particle one cell by its density, calling the particle's
	 * evolue first so its id and densities are read afterwards.
	 */
	private synchronized void traite_mouvement(int x,int y,int sens) {
	    
		if (  MAP[x][y].id_material != 0 && map_r[x][y] == 0) {

			MAP[x][y].evolue();
			int TYPE = MAP[x][y].id_material;
			int DIRECTION_Y = 1;
			// The sign of the density sets the direction; a zero density never moves.
			if (MAP[x][y].DENSITY > 0) {
				DIRECTION_Y = 1;
			} else if (MAP[x][y].DENSITY < 0) {
				DIRECTION_Y = -1;
			} else {
				DIRECTION_Y = 0;
			} 
			int Fmm = 1;
			int  dir = -1;

			if (DIRECTION_Y != 0) {

				// Odds come from density: DENSITY 0.8 gives 4, so a free straight move succeeds 3
				// times in 4, while DENSITY 0.2 gives 1 and never moves toward +y.
				Fmm = (int)Math.abs(5f*MAP[x][y].DENSITY);
				
				
				if (!essaie_move(x, y, 0, DIRECTION_Y, BLANK, TYPE,
						Fmm)) { 

					// When the straight move fails, the diagonal and then the sideways move use
					// LATERAL_DENSITY for odds and share one random side.
					Fmm = (int)Math.abs(5f*MAP[x][y].LATERAL_DENSITY);
					dir = -1;
					if (rand.nextBoolean()) {
						dir = 1;
					}
					if (!essaie_move(x, y, dir, DIRECTION_Y, BLANK,	TYPE, Fmm)) {
						essaie_move(x, y, dir, 0, BLANK, TYPE, Fmm);
					}
				}
			}
		}
	}
	/**
	 * Looks left and right along row j for the nearest place where a cell and the one below it are
	 * both blank, and returns -1 or 1 as the side to go.
	 */
	private final int cherche_meilleur_echapatoire(int i, int j) {

		int found_droite = -1 ;
		int found_gauche = -1 ;
		// Walks right past cells that are blank or already moved, stopping at the first opening or
		// at any other blocking cell.
		for(int x = i + 1; x < width -1 ; x++){
			if (MAP[x][j +1].id_material == BLANK && MAP[x][j ].id_material == BLANK ){
				found_droite = x - i + 1;
				break;
			} else if (MAP[x][j ].id_material == BLANK || map_r[x][j] == 1){
			} else {
			    break;
			}
		}
		
		for(int x = i - 1; x > -1 ; x--){
			if (MAP[x][j + 1].id_material == BLANK && MAP[x][j ].id_material == BLANK ){
				found_gauche = i - x;
				break;
			} else if (MAP[x][j ].id_material == BLANK || map_r[x][j] == 1){
			} else {
			    break;
			}
		}
		
		System.err.println("Obstacle1 = "+found_gauche);
		System.err.println("Obstacle2 = "+found_droite);
		
		// The returned side is the only side with an opening, or a random one when neither or both
		// have one; distances are not compared.
		if (found_droite == -1 && found_gauche == -1){
				if (rand.nextBoolean())
		    return -1;
		    return  1;
		} 
		
		if (found_droite != -1 && found_gauche == -1){
		    return 1;
		} 
		
		if (found_droite == -1 && found_gauche != -1){
		    return -1;
		}
		
		if (rand.nextBoolean())
		    return -1;
		return 1;
		
	}

	/**
	 * Pushes a pressurised particle upward into a blank cell, carrying its pressure with it.
	 */
	private final void traite_mouvement_Deux(int x, int y, int sens) {
		int  pressure = map_pressure[x][y];
		int type = MAP[x][y].id_material;
		
		if (MAP[x][y].DENSITY == -1) return;
		
		// Requires a blank cell at y-1, the same material at y+1, pressure above 1 and a drop of
		// at least 2 to the cell above.
		if ((MAP[x][y].NATURE_TYPE != 0)
				&& (MAP[x][y - 1].id_material == BLANK)
				&& (MAP[x][y + 1].id_material == type)
				&& (pressure > 1)
				&& (pressure - map_pressure[x][y - 1] >= 2)
				&&MAP[x][y].id_material != 0)
			 {

			
			MAP[x][y].evolue();
			int TYPE = MAP[x][y].id_material;
			int NATURE_TYPE = MAP[x][y].NATURE_TYPE ;
			


			
			// The particle rises NATURE_TYPE rows if that cell is blank.
			if ((NATURE_TYPE != 0) &&(MAP[x][y - NATURE_TYPE].id_material == BLANK)) {

				MAP[x][y].set_id_meterial( BLANK);
				if ((y < height - NATURE_TYPE)  && x > 0&& x < width - 1) {
					MAP[x][y - NATURE_TYPE].set_id_meterial(TYPE);
					// The pressure moves up one lower, and the vacated cell drops to 0.
					map_pressure[x][y - 1] = pressure - 1;
					map_pressure[x][y] = 0;
					x = x + sens;
				} 
			} 
		}

	}

	/**
	 * Sets pressure to one more than the cell above when both share a nonzero nature; evolue runs
	 * it with y increasing, so a column starting at y = 2 gets 0, 1, 2, 3 going down.
	 */
	private final void traite_pression(int x, int y, int sens) {
		int type = MAP[x][y].NATURE_TYPE;
		if (type != 0)
			if (y - 1 > 0)
				if (MAP[x][y - 1].NATURE_TYPE == type) {
					map_pressure[x][y] = map_pressure[x][y - 1] + 1;
				}
	}
	
	
	/**
	 * Swaps a cell with the blank cell above under the same test as traite_mouvement_Deux, except
	 * that the pressure drop must exceed 1.
	 */
	private final void traite_blocked(int x, int y, int sens) {
		
		int type = MAP[x][y].id_material;
		int type2 = MAP[x][y - 1].id_material;
		if ((MAP[x][y].NATURE_TYPE != 0)  && (MAP[x][y - 1].id_material == BLANK) && (MAP[x][y + 1].id_material == type)  && (map_pressure[x][y] > 1)&& (map_pressure[x][y] - map_pressure[x][y-1] > 1)
				) {

			MAP[x][y - 1].set_id_meterial(type);
			MAP[x][y].set_id_meterial( type2);
		}
	}

    /**
     * Blends a cell's temperature with six neighbours and then with itself: 1.0 among neighbours
     * at 0.4 gives (6*0.4+1.0)/7 ≈ 0.486, then (0.486+1.0)/2 ≈ 0.743. Reads x±1 and y±1 unchecked,
     * so x and y must be at least 1.
     */
    private void traite_misc(int x, int y, int sens) {
    	
    		float T1  = MAP[x][y].TEMPERATURE;

	float T2 = MAP[x + 1][y].TEMPERATURE;
	float T3 = MAP[x][y + 1].TEMPERATURE;
	float T4 = MAP[x + 1][y + 1].TEMPERATURE;
	float T5 = MAP[x - 1][y].TEMPERATURE;
	float T6 = MAP[x][y - 1].TEMPERATURE;
	float T7 = MAP[x - 1][y - 1].TEMPERATURE;
	MAP[x][y].TEMPERATURE = ((T3 + T6 + T1 + T5 + T2 + T4 + T7)/7 + MAP[x][y].TEMPERATURE	)/2;
    	
    }

	/**
	 * Advances the whole grid by one step while holding the instance lock.
	 */
	public final synchronized void evolue() {

		int x, y;


		// Clears the per-step grids for rows 1..height and columns 0..width-1.
		for (y = height; y > 0; y--) {
			for (x = 0; x < width; x++) {
				tmp_map_detection_region[x][y] = 0;
				map_regions[x][y] = 0;

				map_pressure[x][y] = 0;
				map_r[x][y] = 0;
				map_miss[x][y] = 0;
				map_non_miss[x][y] = 0;

			}
		}


		// Two smoothing sweeps in opposite orders; updates are in place, so each sweep spreads
		// heat along its scan direction.
		for (y = height; y > 1; y--) {
			for (x = 1; x < width; x++) {
				traite_misc(x, y, 0);
			}
		}

		for (y = 1; y < height; y++) {
			for (x = width; x > 1; x--) {
				traite_misc(x, y, 0);
			}
		}

		
		if (!Bypass_gestion_temperature) {
			Particule p = null;
			for (y = 0; y < height; y++) {
				for (x = 0; x < width; x++) { 
					p = MAP[x][y];

					// Each cell relaxes with odds 1 in 4 per step: T = 1.0 becomes 1.0 -
					// 0.05*1.0*0.6 = 0.97, and T = 0.2 becomes 0.202.
					if (rand.nextInt(4) == 1) {
						if (p.TEMPERATURE >= REFERENCE_TEMPERATURE)
							p.TEMPERATURE = (float)(p.TEMPERATURE - 0.05 * p.TEMPERATURE * Math.abs(p.TEMPERATURE - REFERENCE_TEMPERATURE));
						else
							p.TEMPERATURE = (float)(p.TEMPERATURE + 0.05 * p.TEMPERATURE * Math.abs(p.TEMPERATURE - REFERENCE_TEMPERATURE));
		
						// -1 means the material does not change at this temperature.
						int newId = Part_Manager.laparticuledoitsetransformerenquoi( p.id_material, p.TEMPERATURE);
						if (newId != -1) {
							MAP[x][y].set_id_meterial(newId );
						}
					}
					map_temperature[x][y] = p.TEMPERATURE;
				}
			}
		}
		
		if (!Bypass_gestion_interactions) {

			// Each cell, scanned from the far corner, tries a reaction and then a density swap.
			for (y = height; y > 0; y--) {
				for (x = width; x > 0; x--) {
					traite_missible(x, y, 1);
					traite_non_missible(x, y, 1);
				}
			}
		}

		if (!Bypass_gestion_mouvements) {
	
			// Step 1 scans rows from height down to 1, step 2 from 0 upward; each does a
			// left-to-right sweep then a right-to-left one, with map_r cleared before each so a
			// particle can move once per sweep.
			if (step == 1 ) {
	
				for (y = height; y > 0; y--) {
					for (x = 0; x < width; x ++) {
						map_r[x][y] = 0;
					}
				}
	
				for (y = height; y > 0; y--) {
					for (x = 0; x < width; x ++) {
						traite_mouvement(x, y, 1);
					}
				}
	
	
				for (y = height; y > 0; y--) {
					for (x = 0; x < width; x ++) {
						map_r[x][y] = 0;
					}
				}
	
				for (y = height; y > 0; y--) {
					for (x = width; x > 0; x--) {
						traite_mouvement(x, y, -1);
	
					}
				} 
				
	
			} 
	
			if (step == 2 ) {
	
				for (y = height; y > 0; y--) {
					for (x = 0; x < width; x ++) {
						map_r[x][y] = 0;
					}
				}
	
				for (y = 0; y < height; y++) {
					for (x = 0; x < width ; x ++) {
						traite_mouvement(x, y, 1);
					}
				}
	
	
				for (y = height; y > 0; y--) {
					for (x = 0; x < width ; x++) {
						map_r[x][y] = 0;
					}
				}
	
				for (y = 0; y < height; y++) {
					for (x = width; x > 0; x--) {
						traite_mouvement(x, y, -1);
	
					}
				} 
				
			}
	
		}

		step++;
		if (step >= 3) step = 1;

		
		// Runs depth pressures, then per-region row levelling, then upward pushes scanned in both
		// directions on each row.
		if (Bypass_Pressure) {

			for (y = 0; y < height; y++) {
				for (x = width; x > 0; x--) {
					traite_pression(x, y, 0);
				}
			}

			for (int i = 0; i < cpt_regions; i++) {
				Calcul_Pression_Region(i); 
			}   



			for (y = 1; y < height; y ++) {
				for (x = width ; x > 0; x--) {
					traite_mouvement_Deux(x, y, 1);
				}
				for (x = 0 ; x < width ; x ++) {
					traite_mouvement_Deux(x, y, 1);
				}
			}
		
		
		}

	}

	/**
	 * For each row holding cells of the region, writes the row's highest region pressure to all
	 * its region cells, raised to one above the previous row when lower: maxima 3 then 2 end as 3
	 * then 4. Since the reset leaves labels at 0, id 0 also matches any unlabelled cell.
	 */
	private final void Calcul_Pression_Region(int id_pression) {
		int prec_max = 0;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				if (tmp_map_detection_region[i][j] == id_pression) {
					int max = Cherche_Maximum(i, j, id_pression);
					if (max < prec_max)
						max = prec_max + 1;

					for (int xx = i; xx < width; xx++) {
						if (tmp_map_detection_region[xx][j] == id_pression)
							map_pressure[xx][j] = max;
						// Advancing i with xx carries the outer loop past the row's end, so each
						// row is levelled once, from its first matching cell.
						i++;
					}

					prec_max = max;

				}
			}

		}

	}

	/**
	 * Returns the highest pressure among region cells from x to the end of row y, or 0 if there
	 * are none.
	 */
	public final int Cherche_Maximum(int x, int y, int id_region) {

		int max = 0;


		for (int xx = x; xx < width; xx++) {
			if (id_region == tmp_map_detection_region[xx][y]) {
				if (map_pressure[xx][y] >= max) {
					max = map_pressure[xx][y];
				}
			}
		}

		return max;
	}

	/**
	 * Recursive flood fill over the eight neighbours with the same NATURE_TYPE, labelling cells
	 * with id and counting entered cells in cpt. Only cells from 3 to width-3 and 3 to height-3
	 * are entered, which keeps every neighbour read inside the grid.
	 */
	private final int search_and_fill_area(int x, int y, int id, int cpt, int NATURE_TYPE) {

		if ((tmp_map_detection_region[x][y] == 0)
				&& (x - 1 > 1) 
				&& (y - 1 > 1) 
				&& (x + 1 < width - 1) 
				&& (y + 1 < height - 1)
				&& (MAP[x][y].NATURE_TYPE == NATURE_TYPE)) {

			++cpt;

			if (MAP[x - 1][y - 1].NATURE_TYPE == NATURE_TYPE) {
				// The label is written before recursing so the neighbour's own scan does not
				// re-enter this cell.
				tmp_map_detection_region[x][y] = id;
				cpt = search_and_fill_area(x - 1, y - 1, id, cpt, NATURE_TYPE);

			}


			if (MAP[x - 0][y -1].NATURE_TYPE == NATURE_TYPE) {
				tmp_map_detection_region[x][y] = id;
				cpt = search_and_fill_area(x - 0, y - 1, id, cpt, NATURE_TYPE);

			}

			if (MAP[x +1][y -1].NATURE_TYPE == NATURE_TYPE) {
				tmp_map_detection_region[x][y] = id;
				cpt = search_and_fill_area(x + 1, y - 1, id, cpt, NATURE_TYPE);

			}
			if (MAP[x -1][y -0].NATURE_TYPE == NATURE_TYPE) {
				tmp_map_detection_region[x][y] = id;
				cpt = search_and_fill_area(x - 1, y - 0, id, cpt, NATURE_TYPE);

			}
			if (MAP[x +1][y -0].NATURE_TYPE == NATURE_TYPE) {
				tmp_map_detection_region[x][y] = id;
				cpt = search_and_fill_area(x + 1, y - 0, id, cpt, NATURE_TYPE);

			}
			if (MAP[x -1][y + 1].NATURE_TYPE == NATURE_TYPE) {
				tmp_map_detection_region[x][y] = id;
				cpt = search_and_fill_area(x - 1, y + 1, id, cpt, NATURE_TYPE);

			}
			if (MAP[x -0][y + 1].NATURE_TYPE == NATURE_TYPE) {
				tmp_map_detection_region[x][y] = id;
				cpt = search_and_fill_area(x - 0, y + 1, id, cpt, NATURE_TYPE);

			}
			if (MAP[x + 1][y + 1].NATURE_TYPE == NATURE_TYPE) {
				tmp_map_detection_region[x][y] = id;
				cpt = search_and_fill_area(x + 1, y + 1, id, cpt, NATURE_TYPE);

			}

			return cpt;
		} else {

			tmp_map_detection_region[x][y] = id;
			return cpt;
		}

	}

	public final synchronized int getCpt_regions() {
		return cpt_regions;
	}

	public final void reinitialise() {

    }
    
	/**
	 * Same step as evolue limited to columns xmin..xmax, but without the lock. It shares step, so
	 * successive calls for different ranges alternate scan orders (first range step 1, next step
	 * 2). Reads reach column xmax+1 and xmin, so the range must lie within the filled grid.
	 */
	public void evolue1(int xmin,int xmax) {
		int x, y;


		for (y = height; y > 0; y--) {
			for (x = xmin; x < xmax; x++) {
				tmp_map_detection_region[x][y] = 0;
				map_regions[x][y] = 0;

				map_pressure[x][y] = 0;
				map_r[x][y] = 0;
				map_miss[x][y] = 0;
				map_non_miss[x][y] = 0;

			}
		}


		for (y = height; y > 1; y--) {
			for (x = xmin+1; x < xmax; x++) {
				traite_misc(x, y, 0);
			}
		}

		for (y = 1; y < height; y++) {
			for (x = xmax; x > xmin + 1; x--) {
				traite_misc(x, y, 0);
			}
		}

		
		if (!Bypass_gestion_temperature) {
			Particule p = null;
			for (y = 0; y < height; y++) {
				for (x = xmin; x < xmax; x++) { 
					p = MAP[x][y];

					if (rand.nextInt(4) == 1) {
						if (p.TEMPERATURE >= REFERENCE_TEMPERATURE)
							p.TEMPERATURE = (float)(p.TEMPERATURE - 0.05 * p.TEMPERATURE * Math.abs(p.TEMPERATURE - REFERENCE_TEMPERATURE));
						else
							p.TEMPERATURE = (float)(p.TEMPERATURE + 0.05 * p.TEMPERATURE * Math.abs(p.TEMPERATURE - REFERENCE_TEMPERATURE));
		
						int newId = Part_Manager.laparticuledoitsetransformerenquoi( p.id_material, p.TEMPERATURE);
						if (newId != -1) {
							MAP[x][y].set_id_meterial(newId );
						}
					}
					map_temperature[x][y] = p.TEMPERATURE;
				}
			}
		}
		
		if (!Bypass_gestion_interactions) {

			for (y = height; y > 0; y--) {
				for (x = xmax; x > xmin; x--) {
					traite_missible(x, y, 1);
					traite_non_missible(x, y, 1);
				}
			}
		}

		if (!Bypass_gestion_mouvements) {
	
			if (step == 1 ) {
	
				for (y = height; y > 0; y--) {
					for (x = xmin ; x < xmax; x++) {
						map_r[x][y] = 0;
					}
				}
	
				for (y = height; y > 0; y--) {
					for (x = xmin; x < xmax; x ++) {
						traite_mouvement(x, y, 1);
					}
				}
	
	
				for (y = height; y > 0; y--) {
					for (x = xmin; x < xmax; x ++) {
						map_r[x][y] = 0;
					}
				}
	
				for (y = height; y > 0; y--) {
					for (x = xmax; x > xmin; x--) {
						traite_mouvement(x, y, -1);
	
					}
				} 
				
	
			} 
	
			if (step == 2 ) {
	
				for (y = height; y > 0; y--) {
					for (x = xmin; x < xmax ; x ++) {
						map_r[x][y] = 0;
					}
				}
	
				for (y = 0; y < height; y++) {
					for (x = xmin; x < xmax ; x ++) {
						traite_mouvement(x, y, 1);
					}
				}
	
	
				for (y = height; y > 0; y--) {
					for (x = xmin; x < xmax ; x++) {
						map_r[x][y] = 0;
					}
				}
	
				for (y = 0; y < height; y++) {
					for (x = xmax; x > xmin; x--) {
						traite_mouvement(x, y, -1);
	
					}
				} 
				
			}
	
		}

		step++;
		if (step >= 3) step = 1;

		
		if (Bypass_Pressure) {

			for (y = 0; y < height; y++) {
				for (x = xmax; x > xmin; x--) {
					traite_pression(x, y, 0);
				}
			}

			// Region levelling still spans the full width, not only xmin..xmax.
			for (int i = 0; i < cpt_regions; i++) {
				Calcul_Pression_Region(i); 
			}   



			for (y = 1; y < height; y ++) {
				for (x = xmax ; x > xmin; x--) {
					traite_mouvement_Deux(x, y, 1);
				}
				for (x = xmin ; x < xmax ; x ++) {
					traite_mouvement_Deux(x, y, 1);
				}
			}
		
		
		}
	}
}

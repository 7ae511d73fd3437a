/*
 * Records a conversion of material id_name1 into id_name2 at a temperature threshold, level.
 * Judging by toString, operateur_plusgrand false means the rule applies below level, and true
 * means at or above level. The getters and setters lock on the rule, but the fields stay public.
 */
package ZalvaVan.DTOs;

import ZalvaVan.Particule_Manager;

public class TransmutationRule {

    public int id_name1;
    public int id_name2;
    public float level;

    
    @Override
    public String toString()
    {
        // The ids are resolved to names through the manager, giving output such as "A->B when t°
        // >= 100.0".
        if (operateur_plusgrand == false)
        return Particule_Manager.list_particules_by_id.get(id_name1).named +"->"+Particule_Manager.list_particules_by_id.get(id_name2).named+" when t° < "+level;
        else
        return  Particule_Manager.list_particules_by_id.get(id_name1).named +"->"+Particule_Manager.list_particules_by_id.get(id_name2).named+" when t° >= "+level;
    }
    
    public synchronized final int getId_name1() {
        return id_name1;
    }

    public synchronized final void setId_name1(int id_name1) {
        this.id_name1 = id_name1;
    }

    public synchronized final int getId_name2() {
        return id_name2;
    }

    public synchronized final void setId_name2(int id_name2) {
        this.id_name2 = id_name2;
    }

    public synchronized final float getLevel() {
        return level;
    }

    public synchronized final void setLevel(float level) {
        this.level = level;
    }

    public boolean operateur_plusgrand = false;

    /**
     * greater chooses the at-or-above comparison; false chooses the below comparison.
     */
    public TransmutationRule(int id_name1, int id_name2, float level, boolean greater) {
        this.id_name1 = id_name1;
        this.id_name2 = id_name2;
        this.level = level;
        this.operateur_plusgrand = greater;
    }
}

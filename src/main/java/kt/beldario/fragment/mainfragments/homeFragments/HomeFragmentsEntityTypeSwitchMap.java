/*
 * Builds two ordinal-to-case-number tables: one over ten HFV2EntityType constants, numbered 1 to
 * 10 in the order written, and one over three HFV2DisplayType constants. This display table is
 * separate from the one in HomeFragmentsDisplayTypeSwitchMap and numbers the same constants
 * differently. ADV_NORMAL is 2 here but 3 there, and EDITOR_RECOMMEND_HISTORY is 3 here but 2
 * there, so the two tables cannot be swapped.
 */
package kt.beldario.fragment.mainfragments.homeFragments;

import kt.bean.HFV2DisplayType;
import kt.bean.HFV2EntityType;

public final class HomeFragmentsEntityTypeSwitchMap {
    public static final int[] $SwitchMap$kt$bean$HFV2EntityType = new int[HFV2EntityType.values().length];
    /**
     * Blank final, assigned once in the static block after the entity table is filled.
     */
    public static final int[] $SwitchMap$kt$bean$HFV2DisplayType;

    static {
        $SwitchMap$kt$bean$HFV2EntityType[HFV2EntityType.URL.ordinal()] = 1;
        $SwitchMap$kt$bean$HFV2EntityType[HFV2EntityType.FEED.ordinal()] = 2;
        $SwitchMap$kt$bean$HFV2EntityType[HFV2EntityType.URL_FEED.ordinal()] = 3;
        $SwitchMap$kt$bean$HFV2EntityType[HFV2EntityType.FOLDER.ordinal()] = 4;
        $SwitchMap$kt$bean$HFV2EntityType[HFV2EntityType.PRODUCT.ordinal()] = 5;
        $SwitchMap$kt$bean$HFV2EntityType[HFV2EntityType.COURSE.ordinal()] = 6;
        $SwitchMap$kt$bean$HFV2EntityType[HFV2EntityType.COURSE_SCHEDULE.ordinal()] = 7;
        $SwitchMap$kt$bean$HFV2EntityType[HFV2EntityType.MEMBER.ordinal()] = 8;
        $SwitchMap$kt$bean$HFV2EntityType[HFV2EntityType.MINIPROG_PATH.ordinal()] = 9;
        $SwitchMap$kt$bean$HFV2EntityType[HFV2EntityType.KINDERGARTEN_RANK.ordinal()] = 10;
        // Allocated before its writes. HFV2DisplayType.KINDERGARTEN_RANK is not set in this table,
        // so it reads 0.
        $SwitchMap$kt$bean$HFV2DisplayType = new int[HFV2DisplayType.values().length];
        $SwitchMap$kt$bean$HFV2DisplayType[HFV2DisplayType.EDITOR_RECOMMEND_RED.ordinal()] = 1;
        $SwitchMap$kt$bean$HFV2DisplayType[HFV2DisplayType.ADV_NORMAL.ordinal()] = 2;
        $SwitchMap$kt$bean$HFV2DisplayType[HFV2DisplayType.EDITOR_RECOMMEND_HISTORY.ordinal()] = 3;
    }
}

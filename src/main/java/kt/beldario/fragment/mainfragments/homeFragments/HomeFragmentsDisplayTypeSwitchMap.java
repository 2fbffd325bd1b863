/*
 * Maps HFV2DisplayType ordinals to case numbers: EDITOR_RECOMMEND_RED 1, EDITOR_RECOMMEND_HISTORY
 * 2, ADV_NORMAL 3, KINDERGARTEN_RANK 4. Unlisted constants stay 0.
 */
package kt.beldario.fragment.mainfragments.homeFragments;

import kt.bean.HFV2DisplayType;

public final class HomeFragmentsDisplayTypeSwitchMap {
    /**
     * The length follows the enum's constant count, so every constant has a slot that holds 0
     * until it is set.
     */
    public static final int[] $SwitchMap$kt$bean$HFV2DisplayType = new int[HFV2DisplayType.values().length];

    static {
        $SwitchMap$kt$bean$HFV2DisplayType[HFV2DisplayType.EDITOR_RECOMMEND_RED.ordinal()] = 1;
        $SwitchMap$kt$bean$HFV2DisplayType[HFV2DisplayType.EDITOR_RECOMMEND_HISTORY.ordinal()] = 2;
        $SwitchMap$kt$bean$HFV2DisplayType[HFV2DisplayType.ADV_NORMAL.ordinal()] = 3;
        $SwitchMap$kt$bean$HFV2DisplayType[HFV2DisplayType.KINDERGARTEN_RANK.ordinal()] = 4;
    }
}

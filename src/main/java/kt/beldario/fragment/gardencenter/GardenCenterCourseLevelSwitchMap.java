/*
 * Maps CourseLevel ordinals to case numbers 1 through 4 for L1 to L4 in that order. Any constant
 * not set here keeps the int array default of 0.
 */
package kt.beldario.fragment.gardencenter;

import com.velbemex.client.entity.CourseLevel;

public final class GardenCenterCourseLevelSwitchMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$CourseLevel = new int[CourseLevel.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$CourseLevel[CourseLevel.L1.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$CourseLevel[CourseLevel.L2.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$CourseLevel[CourseLevel.L3.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$CourseLevel[CourseLevel.L4.ordinal()] = 4;
    }
}

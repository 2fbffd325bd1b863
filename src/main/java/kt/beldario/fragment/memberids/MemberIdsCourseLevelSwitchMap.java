/*
 * Maps CourseLevel ordinals L1 to L4 to case numbers 1 to 4. The values match
 * GardenCenterCourseLevelSwitchMap exactly, but this class keeps its own array.
 */
package kt.beldario.fragment.memberids;

import com.velbemex.client.entity.CourseLevel;

public final class MemberIdsCourseLevelSwitchMap {
    /**
     * One slot per CourseLevel constant; any constant left unset reads 0.
     */
    public static final int[] $SwitchMap$com$velbemex$client$entity$CourseLevel = new int[CourseLevel.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$CourseLevel[CourseLevel.L1.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$CourseLevel[CourseLevel.L2.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$CourseLevel[CourseLevel.L3.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$CourseLevel[CourseLevel.L4.ordinal()] = 4;
    }
}

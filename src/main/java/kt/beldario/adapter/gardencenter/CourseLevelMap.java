/*
 * Maps CourseLevel ordinals to numbers, with L1 as 1 through L4 as 4, in a table set once at class
 * load; a level outside those four reads 0.
 */
package kt.beldario.adapter.gardencenter;

import com.velbemex.client.entity.CourseLevel;

public final class CourseLevelMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$CourseLevel = new int[CourseLevel.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$CourseLevel[CourseLevel.L1.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$CourseLevel[CourseLevel.L2.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$CourseLevel[CourseLevel.L3.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$CourseLevel[CourseLevel.L4.ordinal()] = 4;
    }
}

/*
 * Marks only TEACHING_PLAN_SELECTED, with 1, in an ordinal-indexed table; every other
 * MyResourceType reads 0.
 */
package kt.beldario.adapter;

import com.velbemex.client.entity.MyResourceType;

public final class MyResourceTypeMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$MyResourceType = new int[MyResourceType.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$MyResourceType[MyResourceType.TEACHING_PLAN_SELECTED.ordinal()] = 1;
    }
}

/*
 * Turns an ExamType ordinal into 1 for SINGLE_CHOISE or 2 for MULTIPLE_CHOICE; any other exam type
 * gives 0 from its untouched array slot.
 */
package kt.beldario.adapter.membersadapters;

import com.velbemex.client.entity.ExamType;

public final class ExamTypeMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$ExamType = new int[ExamType.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$ExamType[ExamType.SINGLE_CHOISE.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$ExamType[ExamType.MULTIPLE_CHOICE.ordinal()] = 2;
    }
}

/*
 * Translates a StatusCode into a case number by indexing a static int array with its ordinal; the
 * array is filled once when the class loads, and any code not listed stays 0.
 */
package kt.beldario.activity.memberinfo;

import com.velbemex.client.entity.StatusCode;

public final class MemberInfoStatusCodeMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode = new int[StatusCode.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.OK.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.ACTION_TASK_NOT_COMPLETE.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.ACTION_ALREADY_JOIN.ordinal()] = 3;
    }
}

/*
 * Maps a StatusCode ordinal to 1 for OK and 2 for ACTION_TASK_NOT_COMPLETE; every other code reads
 * 0 because unset int array slots default to zero.
 */
package kt.beldario.activity.point;

import com.velbemex.client.entity.StatusCode;

public final class PointStatusCodeMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode = new int[StatusCode.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.OK.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.ACTION_TASK_NOT_COMPLETE.ordinal()] = 2;
    }
}

/*
 * Holds two independent tables that map StatusCode ordinals to case numbers. Each table is sized
 * to the full enum, so every constant has a slot, and unset slots read 0. A constant's number
 * differs between the tables: KINDERGARTEN_NOT_RIGHT is 1 in the first and 4 in the second.
 */
package kt.beldario.fragment.gardencenter;

import com.velbemex.client.entity.StatusCode;

public final class GardenCenterStatusCodeSwitchMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode = new int[StatusCode.values().length];
    /**
     * Blank final, so the static block must assign it exactly once. It has no array until the
     * allocation below runs.
     */
    public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode$;

    static {
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.KINDERGARTEN_NOT_RIGHT.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.GROUP_MEMBER_REMAINED_ZERO.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.GROUP_MEMBER_IS_NOT_ADMIN.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.ILLEGAL_USER.ordinal()] = 4;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.GROUP_MEMBER_EXPIRED.ordinal()] = 5;
        // The allocation has to come before the writes that follow, or they would hit a null
        // array. ILLEGAL_PHONE and PHONE_NOT_REGISTERED read 0 in the first table because only
        // this table sets them.
        $SwitchMap$com$velbemex$client$entity$StatusCode$ = new int[StatusCode.values().length];
        $SwitchMap$com$velbemex$client$entity$StatusCode$[StatusCode.ILLEGAL_PHONE.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$StatusCode$[StatusCode.PHONE_NOT_REGISTERED.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$StatusCode$[StatusCode.GROUP_MEMBER_EXISTED.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$StatusCode$[StatusCode.KINDERGARTEN_NOT_RIGHT.ordinal()] = 4;
        $SwitchMap$com$velbemex$client$entity$StatusCode$[StatusCode.OK.ordinal()] = 5;
    }
}

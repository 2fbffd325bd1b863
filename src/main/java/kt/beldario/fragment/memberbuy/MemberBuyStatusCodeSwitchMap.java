/*
 * Maps StatusCode ordinals to case numbers: OK 1, NOT_LOGIN 2, MEMBER_GIFT_ALREADY_GOT 3,
 * NOT_A_MEMBER 4, MEMBER_GIFT_NOT_SET 5. Every code not listed, such as COUPON_NOT_EXIST, reads 0.
 */
package kt.beldario.fragment.memberbuy;

import com.velbemex.client.entity.StatusCode;

public final class MemberBuyStatusCodeSwitchMap {
    /**
     * Filled once in the static initializer. Entries that are not written keep Java's default of
     * 0.
     */
    public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode = new int[StatusCode.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.OK.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.NOT_LOGIN.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.MEMBER_GIFT_ALREADY_GOT.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.NOT_A_MEMBER.ordinal()] = 4;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.MEMBER_GIFT_NOT_SET.ordinal()] = 5;
    }
}

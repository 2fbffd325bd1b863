/*
 * Maps StatusCode ordinals to case numbers: OK 1, COUPON_NOT_EXIST 2, COUPON_ILLEGAL_STATUS 3,
 * COUPON_ILLEGAL_USE 4. Any other code reads 0.
 */
package kt.beldario.fragment.memberbuy;

import com.velbemex.client.entity.StatusCode;

public final class MemberBuyCouponStatusSwitchMap {
    /**
     * Separate from the table in MemberBuyStatusCodeSwitchMap, where OK is also 1 but the numbers
     * 2 to 4 stand for other codes.
     */
    public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode = new int[StatusCode.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.OK.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.COUPON_NOT_EXIST.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.COUPON_ILLEGAL_STATUS.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.COUPON_ILLEGAL_USE.ordinal()] = 4;
    }
}

/*
 * Lookup table from StatusCode ordinal to case number: OK is 1 and the three coupon errors are 2
 * to 4, so success and each coupon failure get distinct numbers, while any other code reads 0.
 */
package kt.beldario.activity.web;

import com.velbemex.client.entity.StatusCode;

public final class WebStatusCodeMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode = new int[StatusCode.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.OK.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.COUPON_NOT_EXIST.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.COUPON_ILLEGAL_STATUS.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.COUPON_ILLEGAL_USE.ordinal()] = 4;
    }
}

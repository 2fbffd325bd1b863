/*
 * Holds the same StatusCode numbers as CouponStatusCodeMap in this package, 1 to 4. The two arrays
 * are separate objects, so writing into one leaves the other unchanged.
 */
package kt.beldario.activity.memberarea;

import com.velbemex.client.entity.StatusCode;

public final class CouponStatusMap {
   public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode = new int[StatusCode.values().length];

   static {
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.OK.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.COUPON_NOT_EXIST.ordinal()] = 2;
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.COUPON_ILLEGAL_STATUS.ordinal()] = 3;
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.COUPON_ILLEGAL_USE.ordinal()] = 4;
   }
}

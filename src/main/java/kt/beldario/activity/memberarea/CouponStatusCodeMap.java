/*
 * Maps StatusCode ordinals to case numbers: OK reads 1, COUPON_NOT_EXIST 2, COUPON_ILLEGAL_STATUS
 * 3, COUPON_ILLEGAL_USE 4, and every other status code reads 0. The table is filled once by the
 * static initializer.
 */
package kt.beldario.activity.memberarea;

import com.velbemex.client.entity.StatusCode;

public final class CouponStatusCodeMap {
   public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode = new int[StatusCode.values().length];

   static {
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.OK.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.COUPON_NOT_EXIST.ordinal()] = 2;
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.COUPON_ILLEGAL_STATUS.ordinal()] = 3;
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.COUPON_ILLEGAL_USE.ordinal()] = 4;
   }
}

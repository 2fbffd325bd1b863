/*
 * Maps StatusCode ordinals to case numbers, filled once by the static initializer on first use of
 * the class. OK reads 1, ACTIVE_BARGAIN_EXIST_WITH_SAME_PRODUCT 2,
 * EXCEED_GROUP_BARGAIN_LIMITED_JOIN_COUNT 3, BARGAIN_SUCCESS_WITH_SAME_PRODUCT 4, and every other
 * status code reads 0.
 */
package kt.crowdfunding.fragment;

import com.velbemex.client.entity.StatusCode;

public final class StatusCodeSwitchMap {
   public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode = new int[StatusCode.values().length];

   static {
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.OK.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.ACTIVE_BARGAIN_EXIST_WITH_SAME_PRODUCT.ordinal()] = 2;
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.EXCEED_GROUP_BARGAIN_LIMITED_JOIN_COUNT.ordinal()] = 3;
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.BARGAIN_SUCCESS_WITH_SAME_PRODUCT.ordinal()] = 4;
   }
}

/*
 * Keeps two StatusCode tables indexed by ordinal, both filled by the static initializer on first
 * use of the class. The second table lists more codes than the first and numbers them differently.
 */
package kt.beldario.activity.memberids.adapter;

import com.velbemex.client.entity.StatusCode;

public final class MemberStatusCodeSwitchMap {
   public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode = new int[StatusCode.values().length];
   public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode$;

   static {
      // Only two codes are listed here, ILLEGAL_USER as 1 and KINDERGARTEN_USER_JOIN_CONFLICT as
      // 2, so OK and all other codes read 0.
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.ILLEGAL_USER.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.KINDERGARTEN_USER_JOIN_CONFLICT.ordinal()] = 2;
      // Seven codes are listed in this table, and its numbers differ from the first table:
      // KINDERGARTEN_USER_JOIN_CONFLICT is 3 here, not 2. A value read from one table must not be
      // matched against the other's numbers.
      $SwitchMap$com$velbemex$client$entity$StatusCode$ = new int[StatusCode.values().length];
      $SwitchMap$com$velbemex$client$entity$StatusCode$[StatusCode.ILLEGAL_USER.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$StatusCode$[StatusCode.APP_USER_NOT_RELATE_WECHAT.ordinal()] = 2;
      $SwitchMap$com$velbemex$client$entity$StatusCode$[StatusCode.KINDERGARTEN_USER_JOIN_CONFLICT.ordinal()] = 3;
      $SwitchMap$com$velbemex$client$entity$StatusCode$[StatusCode.OK.ordinal()] = 4;
      $SwitchMap$com$velbemex$client$entity$StatusCode$[StatusCode.MINIPROG_USER_NO_CLASS.ordinal()] = 5;
      $SwitchMap$com$velbemex$client$entity$StatusCode$[StatusCode.KINDERGARTEN_USER_NO_CLASS.ordinal()] = 6;
      $SwitchMap$com$velbemex$client$entity$StatusCode$[StatusCode.MINIPROG_NOT_AUTHORITY.ordinal()] = 7;
   }
}

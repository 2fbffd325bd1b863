/*
 * Maps UserType ordinals to case numbers 1 to 4 for FAMOUS_TEACHER, INVITED_MEDIA,
 * AUTHED_ORGANIZATION and AUTHED_KINDERGARTEN. Every other user type reads 0.
 */
package kt.beldario.fragment.memberapprove;

import com.velbemex.client.entity.UserType;

public final class MemberApproveUserTypeSwitchMap {
    /**
     * One slot per UserType constant, filled once when the class is initialized.
     */
    public static final int[] $SwitchMap$com$velbemex$client$entity$UserType = new int[UserType.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$UserType[UserType.FAMOUS_TEACHER.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$UserType[UserType.INVITED_MEDIA.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$UserType[UserType.AUTHED_ORGANIZATION.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$UserType[UserType.AUTHED_KINDERGARTEN.ordinal()] = 4;
    }
}

/*
 * Builds two ordinal-to-case-number tables, one for KindergartenPositionType and one for
 * KindergartenType. Each table numbers its own constants in the order they are written, starting
 * from 1. Both enums have an OTHER constant, but it gets 5 in the first table and 4 in the second.
 * Constants left unset read 0.
 */
package kt.beldario.fragment.memberinfo;

import com.velbemex.client.entity.KindergartenType;

import kt.bean.memberinfo.KindergartenPositionType;

public final class MemberInfoPositionTypeSwitchMap {
    public static final int[] $SwitchMap$kt$bean$memberinfo$KindergartenPositionType = new int[KindergartenPositionType.values().length];
    /**
     * Blank final, so the static block must assign it exactly once before the class finishes
     * initializing.
     */
    public static final int[] $SwitchMap$com$velbemex$client$entity$KindergartenType;

    static {
        $SwitchMap$kt$bean$memberinfo$KindergartenPositionType[KindergartenPositionType.PRINCIPAL.ordinal()] = 1;
        $SwitchMap$kt$bean$memberinfo$KindergartenPositionType[KindergartenPositionType.PROTECTION_LEADER.ordinal()] = 2;
        $SwitchMap$kt$bean$memberinfo$KindergartenPositionType[KindergartenPositionType.TEACHING_LEADER.ordinal()] = 3;
        $SwitchMap$kt$bean$memberinfo$KindergartenPositionType[KindergartenPositionType.TEACHER.ordinal()] = 4;
        $SwitchMap$kt$bean$memberinfo$KindergartenPositionType[KindergartenPositionType.OTHER.ordinal()] = 5;
        // Has to run before the four writes below, which would otherwise index a null array.
        $SwitchMap$com$velbemex$client$entity$KindergartenType = new int[KindergartenType.values().length];
        $SwitchMap$com$velbemex$client$entity$KindergartenType[KindergartenType.PUBLIC.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$KindergartenType[KindergartenType.PRIVATE.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$KindergartenType[KindergartenType.INSTITUTION.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$KindergartenType[KindergartenType.OTHER.ordinal()] = 4;
    }
}

/*
 * Holds three lookup tables indexed by ordinal, one each for PointType, JumpType and
 * DailyWelfareType, that turn an enum constant into a case number from 1 upward. All three are
 * filled once in the static initializer, and any constant not assigned reads as 0.
 */
package kt.beldario.activity.signin.adapter;

import com.velbemex.client.entity.PointType;

import kt.bean.weal.DailyWelfareType;
import kt.bean.weal.JumpType;

public final class SignInAdapterEnumMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$PointType = new int[PointType.values().length];
    /**
     * Declared without an initializer, so it stays null until the static block creates it; the
     * array must exist before its slots are written.
     */
    public static final int[] $SwitchMap$kt$bean$weal$JumpType;
    public static final int[] $SwitchMap$kt$bean$weal$DailyWelfareType;

    static {
        $SwitchMap$com$velbemex$client$entity$PointType[PointType.USER_INVITE.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$PointType[PointType.MINIPROG_INVITE_NEW_USER.ordinal()] = 2;
        // Sized from JumpType.values() so each ordinal has a slot; for example HOME reads 5 and an
        // unlisted JumpType reads 0.
        $SwitchMap$kt$bean$weal$JumpType = new int[JumpType.values().length];
        $SwitchMap$kt$bean$weal$JumpType[JumpType.APP_PUSH_SWITCH.ordinal()] = 1;
        $SwitchMap$kt$bean$weal$JumpType[JumpType.MINIPROG_PATH.ordinal()] = 2;
        $SwitchMap$kt$bean$weal$JumpType[JumpType.APP_PUBLISH.ordinal()] = 3;
        $SwitchMap$kt$bean$weal$JumpType[JumpType.WECHAT_USER_LIST.ordinal()] = 4;
        $SwitchMap$kt$bean$weal$JumpType[JumpType.HOME.ordinal()] = 5;
        $SwitchMap$kt$bean$weal$JumpType[JumpType.MP.ordinal()] = 6;
        $SwitchMap$kt$bean$weal$JumpType[JumpType.URL.ordinal()] = 7;
        $SwitchMap$kt$bean$weal$JumpType[JumpType.FEED.ordinal()] = 8;
        $SwitchMap$kt$bean$weal$JumpType[JumpType.URL_FEED.ordinal()] = 9;
        $SwitchMap$kt$bean$weal$JumpType[JumpType.COURSE.ordinal()] = 10;
        // This table gives DailyWelfareType only two cases, COURSE as 1 and EMATERIAL as 2, while
        // SignInDailyWelfareTypeMap numbers COURSE as 3, so the two tables are not
        // interchangeable.
        $SwitchMap$kt$bean$weal$DailyWelfareType = new int[DailyWelfareType.values().length];
        $SwitchMap$kt$bean$weal$DailyWelfareType[DailyWelfareType.COURSE.ordinal()] = 1;
        $SwitchMap$kt$bean$weal$DailyWelfareType[DailyWelfareType.EMATERIAL.ordinal()] = 2;
    }
}

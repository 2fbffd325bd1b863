/*
 * Maps five DailyWelfareType constants, EMATERIAL through PRODUCT, to 1 to 5 by ordinal and leaves
 * the rest at 0. Its numbering differs from the DailyWelfareType table in SignInAdapterEnumMap,
 * where COURSE is 1 rather than 3.
 */
package kt.beldario.activity.signin.adapter;

import kt.bean.weal.DailyWelfareType;

public final class SignInDailyWelfareTypeMap {
    public static final int[] $SwitchMap$kt$bean$weal$DailyWelfareType = new int[DailyWelfareType.values().length];

    static {
        $SwitchMap$kt$bean$weal$DailyWelfareType[DailyWelfareType.EMATERIAL.ordinal()] = 1;
        $SwitchMap$kt$bean$weal$DailyWelfareType[DailyWelfareType.FEED_ATTACHMENT.ordinal()] = 2;
        $SwitchMap$kt$bean$weal$DailyWelfareType[DailyWelfareType.COURSE.ordinal()] = 3;
        $SwitchMap$kt$bean$weal$DailyWelfareType[DailyWelfareType.URL.ordinal()] = 4;
        $SwitchMap$kt$bean$weal$DailyWelfareType[DailyWelfareType.PRODUCT.ordinal()] = 5;
    }
}

/*
 * Maps KindergartenClassType ordinals to case numbers from SENIOR as 1 down to NURSERY as 4. The
 * array is sized from values() and filled once at class load, so any other constant reads 0.
 */
package kt.beldario.fragment.evaluate;

import kt.bean.evalute.KindergartenClassType;

public final class KindergartenClassTypeMap {
    public static final int[] $SwitchMap$kt$bean$evalute$KindergartenClassType = new int[KindergartenClassType.values().length];

    static {
        $SwitchMap$kt$bean$evalute$KindergartenClassType[KindergartenClassType.SENIOR.ordinal()] = 1;
        $SwitchMap$kt$bean$evalute$KindergartenClassType[KindergartenClassType.MIDDLE.ordinal()] = 2;
        $SwitchMap$kt$bean$evalute$KindergartenClassType[KindergartenClassType.JUNIOR.ordinal()] = 3;
        $SwitchMap$kt$bean$evalute$KindergartenClassType[KindergartenClassType.NURSERY.ordinal()] = 4;
    }
}

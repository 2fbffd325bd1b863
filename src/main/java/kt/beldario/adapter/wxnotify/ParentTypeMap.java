/*
 * Gives the six listed ParentType constants case numbers 1 to 6, in the order assigned below,
 * through an array indexed by ordinal; any other ParentType reads 0.
 */
package kt.beldario.adapter.wxnotify;

import kt.bean.ParentType;

public final class ParentTypeMap {
    public static final int[] $SwitchMap$kt$bean$ParentType = new int[ParentType.values().length];

    static {
        $SwitchMap$kt$bean$ParentType[ParentType.MOTHER.ordinal()] = 1;
        $SwitchMap$kt$bean$ParentType[ParentType.FATHER.ordinal()] = 2;
        $SwitchMap$kt$bean$ParentType[ParentType.GRANDMOTHER.ordinal()] = 3;
        $SwitchMap$kt$bean$ParentType[ParentType.GRANDFATHER.ordinal()] = 4;
        $SwitchMap$kt$bean$ParentType[ParentType.GRANDMA.ordinal()] = 5;
        $SwitchMap$kt$bean$ParentType[ParentType.GRANDPA.ordinal()] = 6;
    }
}

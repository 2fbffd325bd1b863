/*
 * Holds two EvaluationResultType tables indexed by ordinal, each assigning ACHIEVED 1, INPROGESS 2
 * and NOTACHIEVED 3 and leaving any other constant at 0.
 */
package kt.beldario.fragment.evaluate;

import kt.bean.evalute.EvaluationResultType;

public final class EvaluationResultTypeMap {
    public static final int[] $SwitchMap$kt$bean$evalute$EvaluationResultType = new int[EvaluationResultType.values().length];
    /**
     * Declared without an initializer and filled in the static block with the same three entries
     * as the first table, so both tables give identical numbers for every constant.
     */
    public static final int[] $SwitchMap$kt$bean$evalute$EvaluationResultType$;

    static {
        $SwitchMap$kt$bean$evalute$EvaluationResultType[EvaluationResultType.ACHIEVED.ordinal()] = 1;
        $SwitchMap$kt$bean$evalute$EvaluationResultType[EvaluationResultType.INPROGESS.ordinal()] = 2;
        $SwitchMap$kt$bean$evalute$EvaluationResultType[EvaluationResultType.NOTACHIEVED.ordinal()] = 3;
        $SwitchMap$kt$bean$evalute$EvaluationResultType$ = new int[EvaluationResultType.values().length];
        $SwitchMap$kt$bean$evalute$EvaluationResultType$[EvaluationResultType.ACHIEVED.ordinal()] = 1;
        $SwitchMap$kt$bean$evalute$EvaluationResultType$[EvaluationResultType.INPROGESS.ordinal()] = 2;
        $SwitchMap$kt$bean$evalute$EvaluationResultType$[EvaluationResultType.NOTACHIEVED.ordinal()] = 3;
    }
}

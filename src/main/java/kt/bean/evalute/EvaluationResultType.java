package kt.bean.evalute;

/**
 * 评估结果类型
 */
public enum EvaluationResultType {

    /**
     * 已完成
     */
    ACHIEVED,

    /**
     * 进行中
     */
    INPROGESS,

    /**
     * 未完成
     */
    NOTACHIEVED

}

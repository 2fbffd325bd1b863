package kt.bean.kgids;

/**
 * Serialized by constant name, so renaming one breaks older data. Reordering changes only
 * ordinal().
 */
public enum PlanType {
    //HQ
    PLAN_A,
    //连锁机构
    PLAN_B,
    //经销商
    PLAN_C,
    //服务商
    PLAN_D,
    //园所
    PLAN_E,
    //用户
    PLAN_F,
    //试用
    PLAN_TRAIL
}

package kt.bean.evalute;

/**
 * 幼儿园班级类型
 */
public enum KindergartenClassType {

    /**
     * 大班
     */
    SENIOR,

    /**
     * 中班
     */
    MIDDLE,

    /**
     * 小班
     */
    JUNIOR,

    /**
     * CornerSchemeType has no value for this level.
     */
    NURSERY

}

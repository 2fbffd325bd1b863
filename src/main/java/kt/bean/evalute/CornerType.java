package kt.bean.evalute;

/**
 * 角标领域
 */
public enum CornerType {

    /**
     * 艺术
     */
    ART,

    /**
     * 数学
     */
    QUIZ,

    /**
     * 生活
     */
    LIFE,

    /**
     * 科学
     */
    SCIENCE,

    /**
     * 语言
     */
    LANGUAGE

}

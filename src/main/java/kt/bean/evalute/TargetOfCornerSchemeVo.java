/*
 * Serializable bean for one target within a corner scheme: its own id, the scheme and target ids,
 * a target description, a no-theme flag, and descriptions for the achieved, in-progress and
 * not-achieved outcomes. Private fields go through getters and setters. majorTarget, resultType
 * and the three time strings are public fields read and written directly.
 */
package kt.bean.evalute;

import java.io.Serializable;

/**
 * 角标方案目标实体
 */
public class TargetOfCornerSchemeVo implements Serializable {

    /**
     * Fixed version id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -8898248719908934696L;
    /**
     * ID
     */
    private Long id;

    /**
     * 评估表id
     */
    private Long schemeId;

    /**
     * 目标id
     */
    private Long targetId;

    /**
     * 目标描述
     */
    private String schemeTargetDesc;

    /**
     * 不以角标主题呈现标识
     */
    private boolean noTheme;
    /**
     * 达成描述
     */
    private String achievedDesc;
    /**
     * 进行中描述
     */
    private String inProgressDesc;
    /**
     * 未达成描述
     */
    private String notAchievedDesc;

    /**
     * 作为核心目标标识
     */
    public boolean majorTarget;

    /**
     * 评估结果,标记之后的评估结果
     */
    public EvaluationResultType resultType;

    /**
     * 达成时间
     */
    public String achieveTime;

    /**
     * 进行中时间
     */
    public String inProgressTime;

    /**
     * 未达成时间
     */
    public String notAchievedTime;

    /**
     * Leaves ids and strings null, both flags false and resultType null.
     */
    public TargetOfCornerSchemeVo() {
    }

    public String getAchievedDesc() {
        return achievedDesc;
    }

    /**
     * The three ids are boxed Longs and null until set; unboxing a null one throws
     * NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public String getInProgressDesc() {
        return inProgressDesc;
    }

    public String getNotAchievedDesc() {
        return notAchievedDesc;
    }

    public Long getSchemeId() {
        return schemeId;
    }

    public String getSchemeTargetDesc() {
        return schemeTargetDesc;
    }

    public Long getTargetId() {
        return targetId;
    }

    /**
     * Reads the same public field that callers may also assign directly, bypassing setMajorTarget.
     */
    public boolean isMajorTarget() {
        return majorTarget;
    }

    public boolean isNoTheme() {
        return noTheme;
    }

    public void setAchievedDesc(String achievedDesc) {
        this.achievedDesc = achievedDesc;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInProgressDesc(String inProgressDesc) {
        this.inProgressDesc = inProgressDesc;
    }

    public void setMajorTarget(boolean majorTarget) {
        this.majorTarget = majorTarget;
    }

    public void setNoTheme(boolean noTheme) {
        this.noTheme = noTheme;
    }

    public void setNotAchievedDesc(String notAchievedDesc) {
        this.notAchievedDesc = notAchievedDesc;
    }

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public void setSchemeTargetDesc(String schemeTargetDesc) {
        this.schemeTargetDesc = schemeTargetDesc;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }
}

/*
 * Groups several students' evaluations under one scheme and one class, so they are sent as one
 * request. Each field has a getter and a setter.
 */
package kt.bean.evalute;

import java.io.Serializable;
import java.util.List;

/**
 * Evaluations of several students in one scheme.
 */
public class EvaluationRequestVo implements Serializable {

    private Long schemeId;
    private Long classId;
    /**
     * Null until it is set; each entry is the per-student view object that GrowRecordVo uses as
     * well.
     */
    private List<EvaluationStudentViewVo> evaluationStudentList;

    public Long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public List<EvaluationStudentViewVo> getEvaluationStudentList() {
        return evaluationStudentList;
    }

    public void setEvaluationStudentList(List<EvaluationStudentViewVo> evaluationStudentList) {
        this.evaluationStudentList = evaluationStudentList;
    }
}

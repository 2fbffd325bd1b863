/*
 * Serializable, cloneable record of one student's evaluation entry. It holds the record and
 * student details plus two maps keyed by target id, one to the result and one to the date. Both
 * maps start empty and can be replaced through setters, and clone gives the copy its own maps.
 */
package kt.bean.evalute;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EvaluationStudentVo implements Serializable,Cloneable {

    /**
     * Fixed version id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 5130873244636906036L;
    /**
     * 学生记录ID
     */
    private Long recordId;
    /**
     * 内容信息
     */
    private String recordContent;
    /**
     * 封面图片
     */
    private String recordCoverImg;
    /**
     * 学生ID
     */
    private Long studentId;
    /**
     * 学生名称
     */
    private String studentName;
    /**
     * 学生头像
     */
    private String studentAvatar;

    /**
     * 评价目标ID=评价结果
     */
    private Map<Long, EvaluationResultType> evaluationResultMap =new HashMap<>();

    /**
     * key=目标ID,value=完成时间
     */
    private Map<Long, Date> evaluationDateMap=new HashMap<>();

    /**
     * Returns the live map, so puts through it change this object; the result map getter below
     * works the same way.
     */
    public Map<Long, Date> getEvaluationDateMap() {
        return evaluationDateMap;
    }

    public Map<Long, EvaluationResultType> getEvaluationResultMap() {
        return evaluationResultMap;
    }

    public String getRecordContent() {
        return recordContent;
    }

    public String getRecordCoverImg() {
        return recordCoverImg;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getStudentAvatar() {
        return studentAvatar;
    }

    public Long getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    /**
     * Stores the given map itself; clone later needs this to be a non-null HashMap or it returns
     * null.
     */
    public void setEvaluationDateMap(Map<Long, Date> evaluationDateMap) {
        this.evaluationDateMap = evaluationDateMap;
    }

    public void setEvaluationResultMap(Map<Long, EvaluationResultType> evaluationResultMap) {
        this.evaluationResultMap = evaluationResultMap;
    }

    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;
    }

    public void setRecordCoverImg(String recordCoverImg) {
        this.recordCoverImg = recordCoverImg;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setStudentAvatar(String studentAvatar) {
        this.studentAvatar = studentAvatar;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * super.clone copies every field shallowly, then both maps are replaced by HashMap.clone
     * copies, so adding or removing entries on one object leaves the other unchanged; keys and
     * values, including the Date objects, are still shared. Any exception, such as a
     * ClassCastException from a non-HashMap map or a NullPointerException from a null one, is
     * caught and yields null, so callers must check the result.
     */
    @Override
    public EvaluationStudentVo clone() throws CloneNotSupportedException {
        try {
            EvaluationStudentVo studentVo = (EvaluationStudentVo) super.clone();
            Map<Long,EvaluationResultType> resultTypeMap = (Map<Long, EvaluationResultType>) ((HashMap)this.evaluationResultMap).clone();
            Map<Long,Date> dateMap = (Map<Long, Date>) ((HashMap)this.evaluationDateMap).clone();
            studentVo.evaluationResultMap = resultTypeMap;
            studentVo.evaluationDateMap = dateMap;
            return studentVo;
        } catch (Exception e) {
            return null;
        }
    }
}

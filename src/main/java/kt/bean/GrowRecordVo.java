/*
 * A growth record as both sent and read. Every field except fileVos and evaluationStudentVos has a
 * setter, so the app can fill in a record before it goes out. Those two lists are only ever read.
 */
package kt.bean;

import com.velbemex.client.entity.FileVo;
import java.io.Serializable;
import java.util.List;
import kt.bean.evalute.EvaluationStudentViewVo;

/**
 * A growth record of some students.
 */
public class GrowRecordVo implements Serializable {

    /**
     * id stays null until it is set, which marks a record that is not yet saved.
     */
    private Long id;
    private Long kid;
    private Long classId;
    private String content;
    /**
     * Module names as plain strings, matching the module lists of GrowRealmModuleVo.
     */
    private List<String> modules;
    private List<String> hashNames;
    /**
     * Kept as text rather than a Date, so its format depends on whoever builds or sends it.
     */
    private String recordDate;
    /**
     * The students the record is about, given by id only; the evaluations list below carries
     * richer per-student data.
     */
    private List<Long> studentIds;
    /**
     * A primitive flag, so a record built without setting it is not synced with parents.
     */
    private boolean syncWithParent;
    /**
     * Null unless the record republishes a student month report, in which case it holds that
     * report's id.
     */
    private Long republishStudentMonthReportId;
    /**
     * Has no setter, so the app cannot replace the files through this class.
     */
    private List<FileVo> fileVos;
    private List<EvaluationStudentViewVo> evaluationStudentVos;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getKid() {
        return kid;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getModules() {
        return modules;
    }

    public void setModules(List<String> modules) {
        this.modules = modules;
    }

    public List<String> getHashNames() {
        return hashNames;
    }

    public void setHashNames(List<String> hashNames) {
        this.hashNames = hashNames;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public List<Long> getStudentIds() {
        return studentIds;
    }

    public void setStudentIds(List<Long> studentIds) {
        this.studentIds = studentIds;
    }

    public boolean getSyncWithParent() {
        return syncWithParent;
    }

    public void setSyncWithParent(boolean syncWithParent) {
        this.syncWithParent = syncWithParent;
    }

    public Long getRepublishStudentMonthReportId() {
        return republishStudentMonthReportId;
    }

    public void setRepublishStudentMonthReportId(Long republishStudentMonthReportId) {
        this.republishStudentMonthReportId = republishStudentMonthReportId;
    }

    public List<FileVo> getFileVos() {
        return fileVos;
    }

    public List<EvaluationStudentViewVo> getEvaluationStudentVos() {
        return evaluationStudentVos;
    }
}

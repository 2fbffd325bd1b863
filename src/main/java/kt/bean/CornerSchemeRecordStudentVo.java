/*
 * Links one student, by id and name, to the record given by recordId; the fields have getters
 * only.
 */
package kt.bean;

import java.io.Serializable;

/**
 * A student of a game corner record.
 */
public class CornerSchemeRecordStudentVo implements Serializable {

    private Long recordId;
    private Long studentId;
    private String studentName;

    public Long getRecordId() {
        return recordId;
    }

    public Long getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }
}

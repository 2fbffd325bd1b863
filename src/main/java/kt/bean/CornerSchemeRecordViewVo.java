/*
 * Holds one record. It ties a scheme and a class to the teacher's text, the attached files, the
 * students it names and its access settings, and it exposes them through getters only.
 */
package kt.bean;

import com.velbemex.client.entity.AccessControl;
import com.velbemex.client.entity.FileViewVo;
import java.io.Serializable;
import java.util.List;

/**
 * A teacher's record of a game corner scheme: the text, the files and the students it is about.
 */
public class CornerSchemeRecordViewVo implements Serializable {

    private Long schemeId;
    private Long classId;
    private String content;
    private List<FileViewVo> fileViewVos;
    /**
     * Each entry carries its own recordId besides the student; nothing here initialises the list,
     * so it stays null when left unset.
     */
    private List<CornerSchemeRecordStudentVo> studentList;
    private AccessControl accessControl;

    public Long getSchemeId() {
        return schemeId;
    }

    public Long getClassId() {
        return classId;
    }

    public String getContent() {
        return content;
    }

    public List<FileViewVo> getFileViewVos() {
        return fileViewVos;
    }

    public List<CornerSchemeRecordStudentVo> getStudentList() {
        return studentList;
    }

    public AccessControl getAccessControl() {
        return accessControl;
    }
}

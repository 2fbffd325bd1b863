package kt.bean.memberinfo;

import java.io.Serializable;
import java.util.List;

/**
 * A class that a user applied to join, with its teachers.
 */
public class ClassWithApplyVo implements Serializable {

    private String className;
    private List<Teacher> teacherList;

    public String getClassName() {
        return className;
    }

    public List<Teacher> getTeacherList() {
        return teacherList;
    }

    /**
     * A teacher of the class, by name.
     */
    public static class Teacher implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}

package kt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's class in the mini program.
 */
public class KtMiniprogClassVo implements Serializable {

    private Long id;
    private String name;
    private List<KtMiniprogUserVo> students;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<KtMiniprogUserVo> getStudents() {
        return students;
    }
}

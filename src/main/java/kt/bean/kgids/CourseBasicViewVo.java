/*
 * A read-only course summary with an id, a title, a cover and a description, and no setters.
 */
package kt.bean.kgids;

import java.io.Serializable;

/**
 * A course as the member centre lists it.
 */
public class CourseBasicViewVo implements Serializable {

    private Long id;
    private String title;
    private String coverImg;
    private String descs;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getDescs() {
        return descs;
    }
}

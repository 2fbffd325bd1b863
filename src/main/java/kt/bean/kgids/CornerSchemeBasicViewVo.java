package kt.bean.kgids;

import java.io.Serializable;

/**
 * A game corner scheme.
 */
public class CornerSchemeBasicViewVo implements Serializable {

    private Long id;
    private String name;
    private String coverImg;
    private String descs;
    private String tag;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getDescs() {
        return descs;
    }

    public String getTag() {
        return tag;
    }
}

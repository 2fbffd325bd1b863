package kt.bean.kgids;

import java.io.Serializable;

/**
 * A tag of a school in the school library.
 */
public class SchoolLibTagVo implements Serializable {

    private String name;

    private String color;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}

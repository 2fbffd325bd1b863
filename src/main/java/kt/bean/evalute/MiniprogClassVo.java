package kt.bean.evalute;

import java.io.Serializable;

/**
 * A class of a kindergarten.
 */
public class MiniprogClassVo implements Serializable {

    private Long id;
    private Long kid;
    private String name;

    public Long getId() {
        return id;
    }

    public Long getKid() {
        return kid;
    }

    public String getName() {
        return name;
    }
}

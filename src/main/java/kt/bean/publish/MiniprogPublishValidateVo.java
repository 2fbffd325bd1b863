package kt.bean.publish;

import java.io.Serializable;

/**
 * Content to check before it is published.
 */
public class MiniprogPublishValidateVo implements Serializable {

    private String content;

    public MiniprogPublishValidateVo(String content) {
        this.content = content;
    }
}

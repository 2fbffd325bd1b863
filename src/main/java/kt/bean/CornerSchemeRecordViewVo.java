package kt.bean;

import com.velbemex.client.entity.StatusCode;
import java.io.Serializable;
import java.util.List;
import kt.bean.evalute.MiniprogClassVo;

/**
 * A record of a game corner scheme.
 */
public class CornerSchemeRecordViewVo implements Serializable {

    private StatusCode code;
    private List<MiniprogClassVo> data;
    private Long schemeId;
    private Long classId;

    public StatusCode getCode() {
        return code;
    }

    public List<MiniprogClassVo> getData() {
        return data;
    }

    public Long getSchemeId() {
        return schemeId;
    }

    public Long getClassId() {
        return classId;
    }
}

/*
 * Groups scheme summaries under one CornerType and carries a separate int count beside them.
 */
package kt.bean.kgids;

import java.io.Serializable;
import java.util.List;

public class CornerSchemeCornerListVo implements Serializable {

    private static final long serialVersionUID = -9030797647857583802L;
    private CornerType cornerType;

    /**
     * count is stored apart from list, so it need not equal list.size(). count defaults to 0 and
     * the list to null.
     */
    private int count;

    private List<CornerSchemeBasicViewVo> list;

    public CornerType getCornerType() {
        return cornerType;
    }

    public int getCount() {
        return count;
    }

    public List<CornerSchemeBasicViewVo> getList() {
        return list;
    }

    public void setCornerType(CornerType cornerType) {
        this.cornerType = cornerType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<CornerSchemeBasicViewVo> list) {
        this.list = list;
    }
}

/*
 * Serializable holder that splits admin application records into two lists, finishList and
 * handleList. Both are set and read through plain accessors, with no copying or null checks.
 */
package kt.bean.kgauth;

import java.io.Serializable;
import java.util.List;

public class KindergartenAdminApplyMsgView implements Serializable {

    private static final long serialVersionUID = 8576233916734034193L;
    /**
     * Either list is null until its setter runs, so callers must check it before iterating.
     */
    private List<KindergartenAdminApplyVo> finishList;

    private List<KindergartenAdminApplyVo> handleList;

    public List<KindergartenAdminApplyVo> getFinishList() {
        return finishList;
    }

    public List<KindergartenAdminApplyVo> getHandleList() {
        return handleList;
    }

    public void setFinishList(List<KindergartenAdminApplyVo> finishList) {
        this.finishList = finishList;
    }

    public void setHandleList(List<KindergartenAdminApplyVo> handleList) {
        this.handleList = handleList;
    }
}

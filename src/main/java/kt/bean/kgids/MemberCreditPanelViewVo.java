/*
 * Read-only pair of a credit total and a list of CreditDetailVo entries; the total is its own
 * field, not summed from the list.
 */
package kt.bean.kgids;

import java.io.Serializable;
import java.util.List;

/**
 * The user's credits and their details.
 */
public class MemberCreditPanelViewVo implements Serializable {

    private int totalCredit;
    private List<CreditDetailVo> detailVos;

    public int getTotalCredit() {
        return totalCredit;
    }

    public List<CreditDetailVo> getDetailVos() {
        return detailVos;
    }
}

/*
 * Read-only record holding an int credit amount, a description and a Date; the class declares only
 * getters.
 */
package kt.bean.kgids;

import java.io.Serializable;
import java.util.Date;

/**
 * One credit change of the user.
 */
public class CreditDetailVo implements Serializable {

    private int credit;
    private String desc;
    private Date date;

    public int getCredit() {
        return credit;
    }

    public String getDesc() {
        return desc;
    }

    public Date getDate() {
        return date;
    }
}

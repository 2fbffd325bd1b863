/*
 * Reports the outcome of one sign-in: a success flag, the date, points, an optional gift, the
 * continuous-day count and whether this was the first sign-in.
 */
package kt.bean.weal;

import java.io.Serializable;
import java.util.Date;

public class WelfareSignInResultVo implements Serializable {

	private static final long serialVersionUID = -3808446611511536086L;

	private Date date;

    /**
     * Primitive, so a result that never had setSuccess called reads false. Likewise first reads
     * false, and points and continueDays read 0.
     */
    private boolean success;
    
    private int points;
    
    private WelfareGiftVo gift;
    
    private int continueDays;
    
    private boolean first;
    
    public int getContinueDays() {
		return continueDays;
	}

	public Date getDate() {
		return date;
	}

	public boolean getFirst() {
		return first;
	}

	public WelfareGiftVo getGift() {
		return gift;
	}

	public int getPoints() {
		return points;
	}

	public boolean getSuccess() {
		return success;
	}

	public void setContinueDays(int continueDays) {
		this.continueDays = continueDays;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public void setGift(WelfareGiftVo gift) {
		this.gift = gift;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
	
}

/*
 * Describes one day in a sign-in list: its date, the signed-in flag, points, an optional gift, a
 * holiday label and the continuous-day count.
 */
package kt.bean.weal;

import java.io.Serializable;
import java.util.Date;

public class SignInListVo implements Serializable {

	private static final long serialVersionUID = -3808446611511536086L;

	private Date date;

    private boolean hasSignedInToday;
    
    private int points;
    
    private WelfareGiftVo gift;
    
    private String holiday;
    
    private int continueDays;
    
    /**
     * Leaves date, gift and holiday null, the flag false, and points and continueDays at 0.
     */
    public SignInListVo() {
		
	}

	public int getContinueDays() {
		return continueDays;
	}

	public Date getDate() {
		return date;
	}

	public WelfareGiftVo getGift() {
		return gift;
	}

	public boolean getHasSignedInToday() {
		return hasSignedInToday;
	}

	public String getHoliday() {
		return holiday;
	}

	public int getPoints() {
		return points;
	}

	public void setContinueDays(int continueDays) {
		this.continueDays = continueDays;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setGift(WelfareGiftVo gift) {
		this.gift = gift;
	}

	public void setHasSignedInToday(boolean hasSignedInToday) {
		this.hasSignedInToday = hasSignedInToday;
	}

	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	/**
	 * Sets only the date, flag and points. Gift and holiday stay null and continueDays stays 0, so
	 * a caller building a full day must still call those setters.
	 */
	public SignInListVo(Date date, boolean hasSignedInToday, int points) {
		super();
		this.date = date;
		this.hasSignedInToday = hasSignedInToday;
		this.points = points;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

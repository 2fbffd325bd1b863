/*
 * Carries three int counters for the sign-in exchange page: sign-in days, total sign-in people and
 * unlock card count. Each counter is 0 until it is set. There are no checks, so any value,
 * including a negative one, passes through unchanged.
 */
package kt.bean.weal;

import java.io.Serializable;

public class WelfareSignInExchangePageViewVo implements Serializable {

	private static final long serialVersionUID = -3808446611511536086L;

	private int signInDays;
	
	private int totalSignInPeople;
	
	private int unlockCardCount;
	
	public int getSignInDays() {
		return signInDays;
	}

	public int getTotalSignInPeople() {
		return totalSignInPeople;
	}

	public int getUnlockCardCount() {
		return unlockCardCount;
	}

	public void setSignInDays(int signInDays) {
		this.signInDays = signInDays;
	}

	public void setTotalSignInPeople(int totalSignInPeople) {
		this.totalSignInPeople = totalSignInPeople;
	}

	public void setUnlockCardCount(int unlockCardCount) {
		this.unlockCardCount = unlockCardCount;
	}
	
	
}

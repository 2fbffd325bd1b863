/*
 * Gathers what a sign-in page shows: basic user info, a sign-in day count, the today flag, a
 * reminder setting, point tasks, the daily sign-in list and recommendations. The lists are held by
 * reference and returned as stored.
 */
package kt.bean.weal;

import com.velbemex.client.entity.UserBasicInfo;

import java.io.Serializable;
import java.util.List;

public class WelfareSignInViewVo implements Serializable {

	private static final long serialVersionUID = -3808446611511536086L;

	private UserBasicInfo userInfo;
	
	private int signInDays;
	
	/**
	 * Unlike every other instance field, this one is public and has no getter or setter, so
	 * callers read and assign it directly. It starts at -1 and keeps that value until something
	 * writes it.
	 */
	public int todayIndex = -1;
	
	private boolean hasSignedInToday;
	
	private boolean signInRemind;
	
	private List<PointTaskVo> pointTaskVos;
	
	/**
	 * Each element is a SignInListVo describing one day.
	 */
	private List<SignInListVo> signInListVos;
	
	private List<SignInRecommendVo> recommendVos;
	
	public boolean getHasSignedInToday() {
		return hasSignedInToday;
	}
	
	public List<PointTaskVo> getPointTaskVos() {
		return pointTaskVos;
	}
	public List<SignInRecommendVo> getRecommendVos() {
		return recommendVos;
	}
	public int getSignInDays() {
		return signInDays;
	}
	public List<SignInListVo> getSignInListVos() {
		return signInListVos;
	}
	public boolean getSignInRemind() {
		return signInRemind;
	}
	public UserBasicInfo getUserInfo() {
		return userInfo;
	}
	public void setHasSignedInToday(boolean hasSignedInToday) {
		this.hasSignedInToday = hasSignedInToday;
	}
	public void setPointTaskVos(List<PointTaskVo> pointTaskVos) {
		this.pointTaskVos = pointTaskVos;
	}
	public void setRecommendVos(List<SignInRecommendVo> recommendVos) {
		this.recommendVos = recommendVos;
	}
	public void setSignInDays(int signInDays) {
		this.signInDays = signInDays;
	}
	public void setSignInListVos(List<SignInListVo> signInListVos) {
		this.signInListVos = signInListVos;
	}
	public void setSignInRemind(boolean signInRemind) {
		this.signInRemind = signInRemind;
	}
	public void setUserInfo(UserBasicInfo userInfo) {
		this.userInfo = userInfo;
	}
	

}

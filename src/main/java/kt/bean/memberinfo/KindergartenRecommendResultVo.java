/*
 * Bundles a list of recommended kindergartens with a user location view, so both travel as one
 * serializable result.
 */
package kt.bean.memberinfo;

import com.velbemex.client.entity.KindergartenRecommendVo;
import com.velbemex.client.entity.UserLocationViewVo;

import java.io.Serializable;
import java.util.List;

public class KindergartenRecommendResultVo implements Serializable {
	
	private static final long serialVersionUID = -1304358691808861141L;
	
	private List<KindergartenRecommendVo> recommendVos;
	
	private UserLocationViewVo userLocationViewVo;
	
	/**
	 * Leaves both fields null; callers then fill them through the setters.
	 */
	public KindergartenRecommendResultVo() {
		
	}

	public List<KindergartenRecommendVo> getRecommendVos() {
		return recommendVos;
	}

	public UserLocationViewVo getUserLocationViewVo() {
		return userLocationViewVo;
	}

	public void setRecommendVos(List<KindergartenRecommendVo> recommendVos) {
		this.recommendVos = recommendVos;
	}

	public void setUserLocationViewVo(UserLocationViewVo userLocationViewVo) {
		this.userLocationViewVo = userLocationViewVo;
	}

	
	/**
	 * Stores the given list reference rather than a copy, so later changes to that list show
	 * through getRecommendVos.
	 */
	public KindergartenRecommendResultVo(List<KindergartenRecommendVo> recommendVos,
			UserLocationViewVo userLocationViewVo) {
		super();
		this.recommendVos = recommendVos;
		this.userLocationViewVo = userLocationViewVo;
	}

}

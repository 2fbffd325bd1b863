/*
 * Pairs a list of kindergarten user objects with one service platform value, app or miniprog, in a
 * serializable bean with plain getters and setters.
 */
package kt.bean.memberinfo;

import java.io.Serializable;
import java.util.List;

public class KindergartenAuditUserViewVo implements Serializable {

	private static final long serialVersionUID = -5409163570287891070L;
	
	private List<KindergartenUserVo> list;
	
	private KindergartenServicePlatform platform;

	public List<KindergartenUserVo> getList() {
		return list;
	}

	public KindergartenServicePlatform getPlatform() {
		return platform;
	}

	public void setList(List<KindergartenUserVo> list) {
		this.list = list;
	}

	public void setPlatform(KindergartenServicePlatform platform) {
		this.platform = platform;
	}

}

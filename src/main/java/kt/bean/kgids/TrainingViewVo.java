/*
 * Holds one training offer's display strings and reports a fixed list item type, so that a
 * multi-type adapter from the BaseRecyclerViewAdapterHelper library can pick its layout.
 */
package kt.bean.kgids;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter;

public class TrainingViewVo implements Serializable, MultiItemEntity {

	private static final long serialVersionUID = 7936706796473379380L;
	
	private String coverImg;
	
	private String discount;
	
	private String oridnaryDesc;
	
	private String title;
	
	private String url;
	
	private String validPeriod;
	
	public String getCoverImg() {
		return coverImg;
	}

	public String getDiscount() {
		return discount;
	}

	/**
	 * Every instance returns the same code from KtMemberIdsPageAdapter.RouteHelper, so the adapter
	 * treats all these items as one row kind. The value is fetched on each call, not stored.
	 */
	@Override
	public int getItemType() {
		return KtMemberIdsPageAdapter.RouteHelper.recentTrainsCode();
	}

	public String getOridnaryDesc() {
		return oridnaryDesc;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getValidPeriod() {
		return validPeriod;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setOridnaryDesc(String oridnaryDesc) {
		this.oridnaryDesc = oridnaryDesc;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setValidPeriod(String validPeriod) {
		this.validPeriod = validPeriod;
	}

}

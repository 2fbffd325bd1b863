/*
 * Serializable node of a tag tree: each node keeps its children as a list of the same type, so a
 * whole tree can be reached from one root node and is serialized with it. Getters and setters
 * cover the stored tag data. Four public fields with no accessors (choosenTag, isChoosen,
 * isShowMore, rootPos) hold extra state that callers set and read directly. toString prints only
 * the name, isChoosen and the child count.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TagTreeVo implements Serializable {

	/**
	 * Starts as an empty ArrayList so a fresh node can be iterated at once, but setChildrens can
	 * still replace it with null, which toString handles.
	 */
	private List<TagTreeVo> childrens = new ArrayList<>();
	private Date createDate;
	/**
	 * Primitive, so an unset id reads as 0, while the boxed parent, root and tagId read as null.
	 */
	private long id;
	private String img;
	private boolean isActivity;
	private String name;
	private Integer orders;
	private Long parent;
	private Integer recommendOrders;
	private Long root;
	private Integer searchOrders;
	private boolean selfIsTag;
	private boolean showInFilter;
	private boolean showInPublish;
	private boolean showInRecommend;
	private boolean showInSearch;
	private Long tagId;
	private TagUsage usages;

	/**
	 * Public and not transient, so the chosen node and its whole subtree are written out with this
	 * node when it is serialized.
	 */
	public  TagTreeVo choosenTag;
	public  boolean isChoosen;

	public boolean isShowMore;
	public int rootPos ;//当前分类所处的索引位置


	public List<TagTreeVo> getChildrens() {
		return this.childrens;
	}

	public Date getCreateDate() {
		return this.createDate;
	}

	public long getId() {
		return this.id;
	}

	public String getImg() {
		return this.img;
	}

	public String getName() {
		return this.name;
	}

	public Integer getOrders() {
		return this.orders;
	}

	public Long getParent() {
		return this.parent;
	}

	public Integer getRecommendOrders() {
		return this.recommendOrders;
	}

	public Long getRoot() {
		return this.root;
	}

	public Integer getSearchOrders() {
		return this.searchOrders;
	}

	public Long getTagId() {
		return this.tagId;
	}

	public TagUsage getUsages() {
		return this.usages;
	}

	/**
	 * This getter and setActivity follow the boolean bean pattern, so bean tools see a property
	 * named activity.
	 */
	public boolean isActivity() {
		return isActivity;
	}
	public boolean isSelfIsTag() {
		return selfIsTag;
	}
	public boolean isShowInFilter() {
		return showInFilter;
	}
	public boolean isShowInPublish() {
		return showInPublish;
	}
	public boolean isShowInRecommend() {
		return showInRecommend;
	}
	public boolean isShowInSearch() {
		return showInSearch;
	}
	public void setActivity(boolean isActivity) {
		this.isActivity = isActivity;
	}
	public void setChildrens(List<TagTreeVo> childrens) {
		this.childrens = childrens;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrders(Integer orders) {
		this.orders = orders;
	}
	public void setParent(Long parent) {
		this.parent = parent;
	}
	public void setRecommendOrders(Integer recommendOrders) {
		this.recommendOrders = recommendOrders;
	}
	public void setRoot(Long root) {
		this.root = root;
	}
	public void setSearchOrders(Integer searchOrders) {
		this.searchOrders = searchOrders;
	}
	public void setSelfIsTag(boolean selfIsTag) {
		this.selfIsTag = selfIsTag;
	}
	public void setShowInFilter(boolean showInFilter) {
		this.showInFilter = showInFilter;
	}
	public void setShowInPublish(boolean showInPublish) {
		this.showInPublish = showInPublish;
	}
	public void setShowInRecommend(boolean showInRecommend) {
		this.showInRecommend = showInRecommend;
	}
	public void setShowInSearch(boolean showInSearch) {
		this.showInSearch = showInSearch;
	}
	public void setTagId(Long tagId) {
		this.tagId = tagId;
	}
	public void setUsages(TagUsage usages) {
		this.usages = usages;
	}

	@Override
	public String toString() {
		// -1 marks a null children list, so it can be told apart from an empty list, which reports
		// 0.
		int childrensize = -1;
		if(this.childrens!=null)
			childrensize = this.childrens.size();
		// For name "A", isChoosen true and three children this gives TagTreeVo{name='A',
		// isChoosen=true, childrensize=3}.
		return "TagTreeVo{" +
				"name='" + name + '\'' +
				", isChoosen=" + isChoosen +
				", childrensize=" + childrensize +
				'}';
	}
}

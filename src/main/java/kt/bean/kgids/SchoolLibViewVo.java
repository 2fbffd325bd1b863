/*
 * Carries one school-library entry's display data as a serializable bean: banner and article
 * strings, descriptive text, three dates, watermark strings, an online flag, a priority and its
 * tags. Every field is private and is reached only through a plain getter and setter pair. There
 * is no validation, copying or derived value, so callers fill the object field by field and read
 * the values back unchanged.
 */
package kt.bean.kgids;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SchoolLibViewVo implements Serializable{

	private static final long serialVersionUID = -3143125650050297738L;
	
	/**
	 * Boxed, so it stays null until set, unlike priority and online, which default to 0 and false.
	 */
	private Long id;
	
	private String name;
	
	private String insideBanner;
	
	private String outsideBanner;
	
	private String abstractDesc;
	
	private Date prcDate;
	
	private Date shootTime;
	
	private Date createDate;
	
	/**
	 * Primitive, so an object that never had setOnline called reads false.
	 */
	private boolean online;
	
	private String editorComment;
	
	private String advantages;
	
	private String qualification;
	
	private String encodeWatermark;

	private String nameInWatermark;
	
	private int priority;
	
	private String articleUrl;
	
	/**
	 * The tag objects here and the tags string below are stored separately, and each setter
	 * replaces only its own field, so a caller that changes the tags must set both itself.
	 */
	private List<SchoolLibTagVo> tagVos;
	
	private String tags;

	public String getAbstractDesc() {
		return abstractDesc;
	}

	public String getAdvantages() {
		return advantages;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getEditorComment() {
		return editorComment;
	}

	public String getEncodeWatermark() {
		return encodeWatermark;
	}

	public Long getId() {
		return id;
	}

	public String getInsideBanner() {
		return insideBanner;
	}

	public String getName() {
		return name;
	}

	public String getNameInWatermark() {
		return nameInWatermark;
	}

	public String getOutsideBanner() {
		return outsideBanner;
	}

	public Date getPrcDate() {
		return prcDate;
	}

	public int getPriority() {
		return priority;
	}

	public String getQualification() {
		return qualification;
	}

	public Date getShootTime() {
		return shootTime;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this object too.
	 */
	public List<SchoolLibTagVo> getTagVos() {
		return tagVos;
	}

	public String getTags() {
		return tags;
	}

	public boolean isOnline() {
		return online;
	}

	public void setAbstractDesc(String abstractDesc) {
		this.abstractDesc = abstractDesc;
	}

	public void setAdvantages(String advantages) {
		this.advantages = advantages;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setEditorComment(String editorComment) {
		this.editorComment = editorComment;
	}

	public void setEncodeWatermark(String encodeWatermark) {
		this.encodeWatermark = encodeWatermark;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	public void setInsideBanner(String insideBanner) {
		this.insideBanner = insideBanner;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameInWatermark(String nameInWatermark) {
		this.nameInWatermark = nameInWatermark;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setOutsideBanner(String outsideBanner) {
		this.outsideBanner = outsideBanner;
	}

	public void setPrcDate(Date prcDate) {
		this.prcDate = prcDate;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setQualification(String qualification) {
		this.qualification = qualification;
	}

	public void setShootTime(Date shootTime) {
		this.shootTime = shootTime;
	}

	public void setTagVos(List<SchoolLibTagVo> tagVos) {
		this.tagVos = tagVos;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

}

/*
 * Serializable bean describing one corner scheme: identity, name, description, cover image, tag,
 * scheme and class types, priority, field, theme flag, attachment reference, dates, its target
 * list and the addable-target count. The nine-argument constructor fills only the core descriptive
 * fields, and the rest come through setters. Every getter returns the stored value itself.
 */
package kt.bean.evalute;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 角标方案实体
 */
public class CornerSchemeVo implements Serializable{
	
	/**
	 * Fixed version id; changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7701245336517351724L;

	/**
	 * 角标方案ID
	 */
	private Long id;
	
	/**
	 * 角标方案名称
	 */
	private String name;
	
	/**
	 * 角标方案描述
	 */
	private String descs;
	
	/**
	 * 角标方案封面图片（引用文件）
	 */
	private String coverImg;
	
	/**
	 * 角标方案标签
	 */
	private String tag;
	
	/**
	 * 角标方案类型
	 */
	private CornerSchemeType schemeType;
	
	/**
	 * 班级类型
	 */
	private KindergartenClassType classType;
	
	/**
	 * 角标方案优先级
	 */
	private Integer priority;
	
	/**
	 * 创建时间
	 */
	private Date createDate;

	/**
	 * 角标领域
	 */
	private CornerType cornerType;

	/**
	 * 是否无主题
	 */
	private boolean noTheme;

    /**
     * 附件引用的文件HASH
     */
    private String attachmentFileHash;

    /**
     * 附件原始文件名称
     */
    private String attachmentFileName;

    /**
     * PRC时间
     */
    private Date prcDate;
    
    /**
     * Null until setTargetList is called. TargetOfCornerSchemeVo is serializable, so the instance
     * serializes only if the List implementation stored here is serializable too.
     */
    private List<TargetOfCornerSchemeVo> targetList;
    
    /**
     * 可添加的目标数量
     */
    private int canAddTargetNumber;

    /**
     * Leaves every field at its default: references null, noTheme false and canAddTargetNumber 0.
     */
    public CornerSchemeVo() {
	}
    
	

	/**
	 * constructor
	 * @param id
	 * @param name
	 * @param descs
	 * @param coverImg
	 * @param tag
	 * @param schemeType
	 * @param classType
	 * @param priority
	 * @param createDate
	 */
	public CornerSchemeVo(Long id, String name, String descs,
			String coverImg, String tag, CornerSchemeType schemeType,
			KindergartenClassType classType, Integer priority, Date createDate) {
		// cornerType, noTheme, the attachment fields, prcDate, targetList and canAddTargetNumber
		// are not set here and keep their defaults.
		this.id = id;
		this.name = name;
		this.descs = descs;
		this.coverImg = coverImg;
		this.tag = tag;
		this.schemeType = schemeType;
		this.classType = classType;
		this.priority = priority;
		this.createDate = createDate;
	}

	public String getAttachmentFileHash() {
		return attachmentFileHash;
	}

	public String getAttachmentFileName() {
		return attachmentFileName;
	}

	/**
	 * Returns 0 when never set, since an int field has no null.
	 */
	public int getCanAddTargetNumber() {
		return canAddTargetNumber;
	}

	public KindergartenClassType getClassType() {
		return classType;
	}

	public CornerType getCornerType() {
		return cornerType;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getDescs() {
		return descs;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Date getPrcDate() {
		return prcDate;
	}

	/**
	 * priority is a boxed Integer and may be null, so unboxing the result into an int can throw
	 * NullPointerException.
	 */
	public Integer getPriority() {
		return priority;
	}

	public CornerSchemeType getSchemeType() {
		return schemeType;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Returns the stored list, not a copy, so changes made through it change this scheme's
	 * targets.
	 */
	public List<TargetOfCornerSchemeVo> getTargetList() {
		return targetList;
	}

	public boolean isNoTheme() {
		return noTheme;
	}

	public void setAttachmentFileHash(String attachmentFileHash) {
		this.attachmentFileHash = attachmentFileHash;
	}

	public void setAttachmentFileName(String attachmentFileName) {
		this.attachmentFileName = attachmentFileName;
	}

	public void setCanAddTargetNumber(int canAddTargetNumber) {
		this.canAddTargetNumber = canAddTargetNumber;
	}

	public void setClassType(KindergartenClassType classType) {
		this.classType = classType;
	}

	public void setCornerType(CornerType cornerType) {
		this.cornerType = cornerType;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setDescs(String descs) {
		this.descs = descs;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNoTheme(boolean noTheme) {
		this.noTheme = noTheme;
	}

	public void setPrcDate(Date prcDate) {
		this.prcDate = prcDate;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public void setSchemeType(CornerSchemeType schemeType) {
		this.schemeType = schemeType;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getTargetList.
	 */
	public void setTargetList(List<TargetOfCornerSchemeVo> targetList) {
		this.targetList = targetList;
	}



}

/*
 * Serializable holder for one authority record of a kindergarten: its authority type, plan, member
 * count and a start-to-end date range, plus ids and record dates. All state sits in private fields
 * behind plain getters and setters. Nothing here checks that the start comes before the end, that
 * the count is positive, or that values are non-null. Callers fill an instance through the setters
 * or one of the three constructors.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;

import kt.bean.kgids.PlanType;

public class KindergartenAuthorityVo implements Serializable {

	/**
	 * An explicit serialVersionUID keeps older serialized copies readable after fields change,
	 * because otherwise Java derives a new value from the class shape.
	 */
	private static final long serialVersionUID = -3720673458058795050L;
	private Date createDate;
	private Long entityId;
	private Long id;
	private Date prcDate;
	private AuthorityType authorityType;
	private Long kindergartenId;
	private PlanType planType;
	private Integer memberCount;
	private Date startDate;
	private Date endDate;
	public KindergartenAuthorityVo() {
	}

	public AuthorityType getAuthorityType() {
		return authorityType;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Long getEntityId() {
		return entityId;
	}

	public Long getId() {
		return id;
	}

	public Long getKindergartenId() {
		return kindergartenId;
	}

	public Integer getMemberCount() {
		return memberCount;
	}

	public PlanType getPlanType() {
		return planType;
	}

	public Date getPrcDate() {
		return prcDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setAuthorityType(AuthorityType authorityType) {
		this.authorityType = authorityType;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setKindergartenId(Long kindergartenId) {
		this.kindergartenId = kindergartenId;
	}

	public void setMemberCount(Integer memberCount) {
		this.memberCount = memberCount;
	}

	public void setPlanType(PlanType planType) {
		this.planType = planType;
	}

	public void setPrcDate(Date prcDate) {
		this.prcDate = prcDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	/**
	 * Sets only the authority type, so every other field stays null.
	 */
	public KindergartenAuthorityVo(AuthorityType authorityType) {
		this.authorityType = authorityType;
	}
	/**
	 * Fills the six fields that describe the grant itself, while createDate, entityId, id and
	 * prcDate stay null until their setters are called.
	 */
	public KindergartenAuthorityVo(Long kindergartenId, AuthorityType authorityType, PlanType planType,
			Integer memberCount, Date startDate, Date endDate) {
		this.kindergartenId = kindergartenId;
		this.authorityType = authorityType;
		this.planType = planType;
		this.memberCount = memberCount;
		this.startDate = startDate;
		this.endDate = endDate;
	}
	
	
}

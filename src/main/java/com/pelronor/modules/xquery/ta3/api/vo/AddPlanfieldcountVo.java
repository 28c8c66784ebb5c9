/*
 * Carries one counted field of a plan: its count id, plan id, sort position, field id, count-way
 * code and description, along with a list of AddFieldVo and a list of AddFiledcountwayVo. equals
 * checks count id, plan id, field id, sort and count way; hashCode mixes the same five fields in a
 * different order, which keeps equal objects hashing alike. The description and both lists take no
 * part in either method.
 */
package com.pelronor.modules.xquery.ta3.api.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

import java.util.List;
import java.util.Objects;

public class AddPlanfieldcountVo extends BaseVo {

	private Long countid;

	private Long planid;

	private Integer sort;

	private Long fieldid;

	private String countway;
	
	private String countway_desc;
	
	/**
	 * Stored by reference: the setter keeps the caller's list and the getter returns that same
	 * list object.
	 */
	private List<AddFieldVo>  fieldsList;
	
	/**
	 * Package-private, unlike the other fields, so classes in this package can reach it without
	 * the getter.
	 */
	List<AddFiledcountwayVo>  countsList;

	

	public String getCountway_desc() {
		return countway_desc;
	}

	public void setCountway_desc(String countway_desc) {
		this.countway_desc = countway_desc;
	}

	public Long getCountid() {
		return countid;
	}

	public void setCountid(Long countid) {
		this.countid = countid;
	}

	public Long getPlanid() {
		return planid;
	}

	public void setPlanid(Long planid) {
		this.planid = planid;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public Long getFieldid() {
		return fieldid;
	}

	public void setFieldid(Long fieldid) {
		this.fieldid = fieldid;
	}

	public String getCountway() {
		return countway;
	}

	public void setCountway(String countway) {
		this.countway = countway;
	}

	public List<AddFieldVo> getFieldsList() {
		return fieldsList;
	}

	public void setFieldsList(List<AddFieldVo> fieldsList) {
		this.fieldsList = fieldsList;
	}

	public List<AddFiledcountwayVo> getCountsList() {
		return countsList;
	}

	public void setCountsList(List<AddFiledcountwayVo> countsList) {
		this.countsList = countsList;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		AddPlanfieldcountVo that = (AddPlanfieldcountVo) o;

		if (!Objects.equals(countid, that.countid))
			return false;
		if (!Objects.equals(planid, that.planid))
			return false;
		if (!Objects.equals(fieldid, that.fieldid))
			return false;
		// Sort compares through Integer.equals, so two distinct Integer objects holding 5 match
		// even outside the small-value cache.
		if (sort != null ? !sort.equals(that.sort) : that.sort != null)
			return false;
		return !(countway != null ? !countway.equals(that.countway)
				: that.countway != null);

	}

	@Override
	public int hashCode() {
		// Order here is countid, planid, sort, fieldid, countway, unlike equals; only the set of
		// fields must agree for equal objects to get equal hashes.
		int result = countid != null ? countid.hashCode() : 0;
		result = 31 * result + (planid != null ? planid.hashCode() : 0);
		result = 31 * result + (sort != null ? sort.hashCode() : 0);
		result = 31 * result + (fieldid != null ? fieldid.hashCode() : 0);
		result = 31 * result + (countway != null ? countway.hashCode() : 0);
		return result;
	}
}

/*
 * Carries one grouping field of a plan: group id, plan id, field id, sort position and sort type,
 * plus four further strings for display type, comment, name and grouping flag. equals and hashCode
 * use only the first five, so two instances that differ only in those four strings still compare
 * equal.
 */
package com.pelronor.modules.xquery.ta3.api.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

import java.util.Objects;

/**
 * 数据查询-AddPlanfieldgroupVo：添加分组数据。
 */
public class AddPlanfieldgroupVo extends BaseVo {

    private Long groupid;

    private Long planid;

    private Long fieldid;

    private Integer sort;

    /**
     * Sort type code kept as a String; this class checks no allowed values.
     */
    private String sorttype;

    /**
     * fielddisplaytype, fieldcomment, fieldname and fieldisgroup also exist on AddFieldVo; here
     * all four are excluded from equals and hashCode.
     */
    private String fielddisplaytype;

    private String fieldcomment;

    private  String fieldname;
    
    private  String fieldisgroup;

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public Long getPlanid() {
        return planid;
    }

    public void setPlanid(Long planid) {
        this.planid = planid;
    }

    public Long getFieldid() {
        return fieldid;
    }

    public void setFieldid(Long fieldid) {
        this.fieldid = fieldid;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getSorttype() {
        return sorttype;
    }

    public void setSorttype(String sorttype) {
        this.sorttype = sorttype;
    }

    public String getFielddisplaytype() {
        return fielddisplaytype;
    }

    public void setFielddisplaytype(String fielddisplaytype) {
        this.fielddisplaytype = fielddisplaytype;
    }

    public String getFieldcomment() {
        return fieldcomment;
    }

    public void setFieldcomment(String fieldcomment) {
        this.fieldcomment = fieldcomment;
    }

    public String getFieldname() {
        return fieldname;
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    
	public String getFieldisgroup() {
		return fieldisgroup;
	}

	public void setFieldisgroup(String fieldisgroup) {
		this.fieldisgroup = fieldisgroup;
	}

	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		AddPlanfieldgroupVo that = (AddPlanfieldgroupVo) o;

		// Ids compare through Objects.equals, so two rows with null groupid are equal when plan,
		// field, sort and sort type also match.
		if (!Objects.equals(groupid, that.groupid))
			return false;
		if (!Objects.equals(planid, that.planid))
			return false;
		if (!Objects.equals(fieldid, that.fieldid))
			return false;
		if (sort != null ? !sort.equals(that.sort) : that.sort != null)
			return false;
		return !(sorttype != null ? !sorttype.equals(that.sorttype) : that.sorttype != null);

	}

	@Override
	public int hashCode() {
		// Hashes the same five fields equals compares; for example groupid 1 with all others null
		// gives 1*31^4 = 923521.
		int result = groupid != null ? groupid.hashCode() : 0;
		result = 31 * result + (planid != null ? planid.hashCode() : 0);
		result = 31 * result + (fieldid != null ? fieldid.hashCode() : 0);
		result = 31 * result + (sort != null ? sort.hashCode() : 0);
		result = 31 * result + (sorttype != null ? sorttype.hashCode() : 0);
		return result;
	}

}

/*
 * Carries a saved query plan: plan id, theme id, name, creator id and creation date. equals and
 * hashCode cover all five fields with null-safe comparisons, so an instance used as a key in a
 * hash-based collection must not have any field changed while it is stored there.
 */
package com.pelronor.modules.xquery.ta3.api.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

import java.util.Date;
import java.util.Objects;

/**
* 数据查询-AddPlanVo：数据查询管理保存查询计划数据
*/
public class AddPlanVo extends BaseVo {

    private Long planid;

    private Long themeid;

    private String planname;

    /**
     * Creator id is a String here, while AddThemeVo keeps its creator id as a Long.
     */
    private String plancreaterid;

    /**
     * Mutable Date stored by reference; changing that Date from outside changes the results of
     * equals and hashCode.
     */
    private Date plandate;

    public Long getPlanid() {
        return planid;
    }

    public void setPlanid(Long planid) {
        this.planid = planid;
    }

    public Long getThemeid() {
        return themeid;
    }

    public void setThemeid(Long themeid) {
        this.themeid = themeid;
    }

    public String getPlanname() {
        return planname;
    }

    public void setPlanname(String planname) {
        this.planname = planname;
    }

    public String getPlancreaterid() {
        return plancreaterid;
    }

    public void setPlancreaterid(String plancreaterid) {
        this.plancreaterid = plancreaterid;
    }

    public Date getPlandate() {
        return plandate;
    }

    public void setPlandate(Date plandate) {
        this.plandate = plandate;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AddPlanVo addPlanVo = (AddPlanVo) o;

        if (!Objects.equals(planid, addPlanVo.planid)) return false;
        if (!Objects.equals(themeid, addPlanVo.themeid)) return false;
        // Remaining fields use the same pattern: both null counts as equal, one null against a
        // value counts as different.
        if (planname != null ? !planname.equals(addPlanVo.planname) : addPlanVo.planname != null) return false;
        if (plancreaterid != null ? !plancreaterid.equals(addPlanVo.plancreaterid) : addPlanVo.plancreaterid != null)
            return false;
        return !(plandate != null ? !plandate.equals(addPlanVo.plandate) : addPlanVo.plandate != null);

    }

    @Override
    public int hashCode() {
        // Combines every field with null contributing 0, so a plan with all fields null hashes to
        // 0.
        int result = planid != null ? planid.hashCode() : 0;
        result = 31 * result + (themeid != null ? themeid.hashCode() : 0);
        result = 31 * result + (planname != null ? planname.hashCode() : 0);
        result = 31 * result + (plancreaterid != null ? plancreaterid.hashCode() : 0);
        result = 31 * result + (plandate != null ? plandate.hashCode() : 0);
        return result;
    }
}

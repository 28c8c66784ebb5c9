package com.pelronor.modules.xquery.ta3.domain.po;

import com.pelronor.core.service.ta3.domain.po.BasePo;

import java.util.Date;

/**
 * All five columns, including planid, decide equality. Two rows with the same planid but a
 * different name or date are not equal.
 */
public class PlanPo extends BasePo {
    /**
     * 方案ID
     */
    private Long planid;

    /**
     * 所属专题ID
     */
    private Long themeid;

    /**
     * 方案名称
     */
    private String planname;

    /**
     * 方案创建人
     */
    private String plancreaterid;

    /**
     * 方案创建时间
     */
    private Date plandate;

    /**
     * get planid column value
     *
     * @return the planid value
     */
    public Long getPlanid() {
        return planid;
    }

    /**
     * set planid column value
     *
     */
    public void setPlanid(Long planid) {
        this.planid = planid;
    }

    /**
     * get themeid column value
     *
     * @return the themeid value
     */
    public Long getThemeid() {
        return themeid;
    }

    /**
     * set themeid column value
     *
     */
    public void setThemeid(Long themeid) {
        this.themeid = themeid;
    }

    /**
     * get planname column value
     *
     * @return the planname value
     */
    public String getPlanname() {
        return planname;
    }

    /**
     * set planname column value
     *
     */
    public void setPlanname(String planname) {
        this.planname = planname;
    }

    /**
     * get plancreaterid column value
     *
     * @return the plancreaterid value
     */
    public String getPlancreaterid() {
        return plancreaterid;
    }

    /**
     * set plancreaterid column value
     *
     */
    public void setPlancreaterid(String plancreaterid) {
        this.plancreaterid = plancreaterid;
    }

    /**
     * get plandate column value
     *
     * @return the plandate value
     */
    public Date getPlandate() {
        return plandate;
    }

    /**
     * set plandate column value
     *
     */
    public void setPlandate(Date plandate) {
        // The Date is kept by reference. Later changes to the caller's Date alter this object and
        // its hash.
        this.plandate = plandate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlanPo planPo = (PlanPo) o;

        if (planid != null ? !planid.equals(planPo.planid) : planPo.planid != null) return false;
        if (themeid != null ? !themeid.equals(planPo.themeid) : planPo.themeid != null) return false;
        if (planname != null ? !planname.equals(planPo.planname) : planPo.planname != null) return false;
        if (plancreaterid != null ? !plancreaterid.equals(planPo.plancreaterid) : planPo.plancreaterid != null)
            return false;
        // Date.equals compares millisecond values, so two dates that print alike but differ in
        // milliseconds are unequal.
        if (plandate != null ? !plandate.equals(planPo.plandate) : planPo.plandate != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // With every field null the hash is 0. Each field is folded in as 31*result plus its hash,
        // in declaration order.
        int result = planid != null ? planid.hashCode() : 0;
        result = 31 * result + (themeid != null ? themeid.hashCode() : 0);
        result = 31 * result + (planname != null ? planname.hashCode() : 0);
        result = 31 * result + (plancreaterid != null ? plancreaterid.hashCode() : 0);
        result = 31 * result + (plandate != null ? plandate.hashCode() : 0);
        return result;
    }
}

/*
 * Holds one organization row as a plain mutable bean. Every field has a getter that returns it and
 * a setter that assigns it, with no checks, defaults or conversions, so any field may be null
 * until it is set. Alongside its own id and name it carries a second org id, a name path and an id
 * path, a level, several text flags, a sort order, a manager id, two fields named yab003 and
 * yab139, and the creator and creation time. It extends BasePo and implements IOrg.
 */
package com.pelronor.modules.org.ta3.domain.po.impl;

import com.pelronor.core.service.ta3.domain.po.BasePo;
import com.pelronor.modules.org.ta3.domain.po.IOrg;

import java.util.Date;

/**
 * 组织(表TAORG)
 */
public class OrgPo extends BasePo implements IOrg {
    /**
     * Fixed at 1L, so the class id stays the same when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;
    private Long orgid;
    private Long porgid;
    private String orgname;
    /**
     * Stored as given; nothing here rebuilds it from orgname, so a rename must set both fields.
     */
    private String orgnamepath;
    /**
     * Stored as given; nothing here keeps it in step with orgid or porgid, so a move must update
     * it too.
     */
    private String orgidpath;
    private Long orglevel;
    /**
     * Flags here are Strings, not booleans, so compare them as text and allow for null.
     */
    private String isleaf;
    private String orgtype;
    private String effective;
    private String destory;
    /**
     * Boxed Integer, so it is null until set; unboxing it into an int would throw.
     */
    private Integer sort;
    private String costomno;
    private Long orgmanager;
    private String yab003;
    private String yab139;
    private Long createuser;
    /**
     * The Date is stored and returned by reference, so a caller that mutates it changes this
     * object too.
     */
    private Date createtime;

    public Long getOrgid() {
        return orgid;
    }

    public void setOrgid(Long orgid) {
        this.orgid = orgid;
    }

    public Long getPorgid() {
        return porgid;
    }

    public void setPorgid(Long porgid) {
        this.porgid = porgid;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgnamepath() {
        return orgnamepath;
    }

    public void setOrgnamepath(String orgnamepath) {
        this.orgnamepath = orgnamepath;
    }

    public String getOrgidpath() {
        return orgidpath;
    }

    public void setOrgidpath(String orgidpath) {
        this.orgidpath = orgidpath;
    }

    public Long getOrglevel() {
        return orglevel;
    }

    public void setOrglevel(Long orglevel) {
        this.orglevel = orglevel;
    }

    public String getIsleaf() {
        return isleaf;
    }

    public void setIsleaf(String isleaf) {
        this.isleaf = isleaf;
    }

    public String getOrgtype() {
        return orgtype;
    }

    public void setOrgtype(String orgtype) {
        this.orgtype = orgtype;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    public String getDestory() {
        return destory;
    }

    public void setDestory(String destory) {
        this.destory = destory;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getCostomno() {
        return costomno;
    }

    public void setCostomno(String costomno) {
        this.costomno = costomno;
    }

    public Long getOrgmanager() {
        return orgmanager;
    }

    public void setOrgmanager(Long orgmanager) {
        this.orgmanager = orgmanager;
    }

    public String getYab003() {
        return yab003;
    }

    public void setYab003(String yab003) {
        this.yab003 = yab003;
    }

    public String getYab139() {
        return yab139;
    }

    public void setYab139(String yab139) {
        this.yab139 = yab139;
    }

    public Long getCreateuser() {
        return createuser;
    }

    public void setCreateuser(Long createuser) {
        this.createuser = createuser;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

}

/*
 * Request bean for editing an organisation: its id, parent id, name, type, effective flag,
 * costomno, the yab003 and yab139 codes, a manager id and deputy ids. Apart from
 * orgmanager_deputy, every field also appears in OrgVo with the same type, so values copy across
 * by name.
 */
package com.pelronor.modules.org.api.vo.org;

import com.pelronor.ta3.extend.OrgExtendVo;

/**
 * 编辑组织: orgmanager_deputy为副职岗位id,逗号分隔
 */
public class EditOrgVo extends OrgExtendVo {
    private static final long serialVersionUID = 1L;
    private Long orgid;
    private Long porgid;
    private String orgname;
    private String orgtype;
    private String effective;
    private String costomno;
    private String yab003;
    private String yab139;
    /**
     * orgmanager is a Long here, unlike the String in AddOrgVo.
     */
    private Long orgmanager;
    /**
     * Held as one string, so "12,34" must be split by the reader into ids 12 and 34; note that
     * String.split on an empty string yields one empty element, not zero.
     */
    private String orgmanager_deputy;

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

    public String getCostomno() {
        return costomno;
    }

    public void setCostomno(String costomno) {
        this.costomno = costomno;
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

    public Long getOrgmanager() {
        return orgmanager;
    }

    public void setOrgmanager(Long orgmanager) {
        this.orgmanager = orgmanager;
    }

    /**
     * The underscore is part of the bean property name, so bound request keys must be
     * orgmanager_deputy.
     */
    public String getOrgmanager_deputy() {
        return orgmanager_deputy;
    }

    public void setOrgmanager_deputy(String orgmanager_deputy) {
        this.orgmanager_deputy = orgmanager_deputy;
    }

}

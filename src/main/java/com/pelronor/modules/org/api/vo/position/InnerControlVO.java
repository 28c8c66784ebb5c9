/*
 * Row bean for the internal control log view. It holds the same eleven fields as OrgOpLogVo, with
 * the same names and types, plus four display strings: objectname, orgnamepath, opusername and
 * oppositionname. It does not extend OrgOpLogVo, so a change to the log fields must be made in
 * both classes.
 */
package com.pelronor.modules.org.api.vo.position;

import com.pelronor.core.common.ta3.vo.BaseVo;

import java.util.Date;

/**
 * 内控日志的一行: 操作日志(TAORGOPLOG)加上操作人姓名、操作岗位名称, 以及操作对象(opsubject: 01组织 02人员 03岗位)
 * 的名称objectname和其所在组织路径orgnamepath; isillegal为"1"时是被拒绝的非法操作
 */
public class InnerControlVO extends BaseVo {
    private static final long serialVersionUID = 1L;
    private Long logid;
    private Long batchno;
    private Date optime;
    /**
     * optype, opsubject and isillegal are string codes, so "01" and "1" are different values.
     */
    private String optype;
    private String opsubject;
    private Long opobjectid;
    private String objectname;
    private String orgnamepath;
    /**
     * targetid is a Long separate from opobjectid; both may be null when unset.
     */
    private Long targetid;
    private String opbody;
    private String isillegal;
    /**
     * Each display name sits beside its id, opusername with opuserid and oppositionname with
     * oppositionid, and nothing here keeps each pair in step.
     */
    private Long opuserid;
    private String opusername;
    private Long oppositionid;
    private String oppositionname;

    public Long getLogid() {
        return logid;
    }

    public void setLogid(Long logid) {
        this.logid = logid;
    }

    public Long getBatchno() {
        return batchno;
    }

    public void setBatchno(Long batchno) {
        this.batchno = batchno;
    }

    /**
     * Hands back the stored Date itself, so a caller that edits it changes this row.
     */
    public Date getOptime() {
        return optime;
    }

    /**
     * Stores the given Date without copying.
     */
    public void setOptime(Date optime) {
        this.optime = optime;
    }

    public String getOptype() {
        return optype;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public String getOpsubject() {
        return opsubject;
    }

    public void setOpsubject(String opsubject) {
        this.opsubject = opsubject;
    }

    public Long getOpobjectid() {
        return opobjectid;
    }

    public void setOpobjectid(Long opobjectid) {
        this.opobjectid = opobjectid;
    }

    public String getObjectname() {
        return objectname;
    }

    public void setObjectname(String objectname) {
        this.objectname = objectname;
    }

    public String getOrgnamepath() {
        return orgnamepath;
    }

    public void setOrgnamepath(String orgnamepath) {
        this.orgnamepath = orgnamepath;
    }

    public Long getTargetid() {
        return targetid;
    }

    public void setTargetid(Long targetid) {
        this.targetid = targetid;
    }

    public String getOpbody() {
        return opbody;
    }

    public void setOpbody(String opbody) {
        this.opbody = opbody;
    }

    public String getIsillegal() {
        return isillegal;
    }

    public void setIsillegal(String isillegal) {
        this.isillegal = isillegal;
    }

    public Long getOpuserid() {
        return opuserid;
    }

    public void setOpuserid(Long opuserid) {
        this.opuserid = opuserid;
    }

    public String getOpusername() {
        return opusername;
    }

    public void setOpusername(String opusername) {
        this.opusername = opusername;
    }

    public Long getOppositionid() {
        return oppositionid;
    }

    public void setOppositionid(Long oppositionid) {
        this.oppositionid = oppositionid;
    }

    public String getOppositionname() {
        return oppositionname;
    }

    public void setOppositionname(String oppositionname) {
        this.oppositionname = oppositionname;
    }
}

/*
 * Holds one operation-log row: who acted (user and position), the kind of operation, its object,
 * body and time, and a batch number. OrgOpLogDaoImpl fills rows through build, and InnerDaoImpl
 * reads the same table with SQL.
 */
package com.pelronor.modules.org.ta3.domain.po.impl;

import com.pelronor.core.service.ta3.domain.po.BasePo;
import com.pelronor.modules.org.ta3.domain.po.IOrgOpLogPo;

import java.util.Date;

/**
 * 组织人员岗位的操作日志(表TAORGOPLOG): opsubject为操作对象类型(01组织 02人员 03岗位),
 * opobjectid为操作对象id, targetid为岗位所在组织, isillegal为"1"时是非法操作
 */
public class OrgOpLogPo extends BasePo implements IOrgOpLogPo {
    private static final long serialVersionUID = 1L;
    /**
     * Row key; InnerDaoImpl sorts by it after optime so that entries with equal times keep a
     * stable order.
     */
    private Long logid;
    private Long batchno;
    private Long opuserid;
    private Long oppositionid;
    private String optype;
    private String opsubject;
    private Long opobjectid;
    /**
     * Filled only by position logs, with the organisation OrgOpLogBpo passes; illegal-operation
     * logs put their target in opobjectid instead and leave this null.
     */
    private Long targetid;
    /**
     * For optypes 08 and 09, InnerDaoImpl compares this text with position ids, so those entries
     * match only when they hold a bare position id.
     */
    private String opbody;
    private Date optime;
    /**
     * OrgOpLogDaoImpl writes "0" for ordinary logs, and its illegal-log query matches "1".
     */
    private String isillegal;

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

    public Long getOpuserid() {
        return opuserid;
    }

    public void setOpuserid(Long opuserid) {
        this.opuserid = opuserid;
    }

    public Long getOppositionid() {
        return oppositionid;
    }

    public void setOppositionid(Long oppositionid) {
        this.oppositionid = oppositionid;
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

    public Date getOptime() {
        return optime;
    }

    public void setOptime(Date optime) {
        this.optime = optime;
    }

    public String getIsillegal() {
        return isillegal;
    }

    public void setIsillegal(String isillegal) {
        this.isillegal = isillegal;
    }

}

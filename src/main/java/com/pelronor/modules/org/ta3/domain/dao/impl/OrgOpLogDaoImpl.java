/*
 * Stores organisation, person and position operation logs, and illegal-operation logs, as
 * OrgOpLogPo rows through Hibernate, and reads illegal logs back by time range. Each log method
 * fixes the subject code and the isillegal value and passes everything to build, which fills one
 * fresh record. insert then saves it and returns the generated id.
 */
package com.pelronor.modules.org.ta3.domain.dao.impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.org.ta3.domain.dao.IOrgOpLogDao;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgOpLogPo;

import java.util.Date;
import java.util.List;

/**
 * IOrgOpLogDao实现类: 操作日志和非法操作日志都记在操作日志表, 非法操作的isillegal为"1"
 */
public class OrgOpLogDaoImpl extends HibernateDAO<OrgOpLogPo> implements IOrgOpLogDao {

    @Override
    public Long logOrgOp(Long batchNo, Long opUserId, Long opPositionId, String opType, Long orgId, String opBody, Date opTime) {
        // Organisation and person logs record no target, so their targetid stays null.
        return insert(build(batchNo, opUserId, opPositionId, opType, "01", orgId, null, opBody, opTime, "0"));
    }

    @Override
    public Long logUserOp(Long batchNo, Long opUserId, Long opPositionId, String opType, Long userId, String opBody, Date opTime) {
        return insert(build(batchNo, opUserId, opPositionId, opType, "02", userId, null, opBody, opTime, "0"));
    }

    @Override
    public Long logPositionOp(Long batchNo, Long opUserId, Long opPositionId, String opType, Long positionId, Long targetId,
                              String opBody, Date opTime) {
        return insert(build(batchNo, opUserId, opPositionId, opType, "03", positionId, targetId, opBody, opTime, "0"));
    }

    @Override
    public void saveIllegalOperationLog(Long batchNo, Long opUserId, Long opPositionId, String opType, String opSubject,
                                        Long targetId, String opBody, Date opTime) {
        // Here targetId goes into opobjectid, not targetid, the caller supplies the subject code,
        // and the generated id is discarded.
        insert(build(batchNo, opUserId, opPositionId, opType, opSubject, targetId, null, opBody, opTime, "1"));
    }

    @Override
    public List<OrgOpLogPo> queryIllegalOperationLog(Date startDate, Date endDate) {
        // Both bounds are inclusive and results run oldest first, unlike the internal-control
        // queries, which exclude the end bound and sort newest first.
        return super.find("from " + getEntityClassName(OrgOpLogPo.class.getName())
                + " l where l.isillegal=? and l.optime>=? and l.optime<=? order by l.optime", "1", startDate, endDate);
    }

    @Override
    public Long insert(OrgOpLogPo orgOpLog) {
        // Hibernate's save returns the identifier as Serializable; the cast throws
        // ClassCastException if the mapped key is not a Long.
        return (Long) super.save(orgOpLog);
    }

    private OrgOpLogPo build(Long batchNo, Long opUserId, Long opPositionId, String opType, String opSubject, Long opObjectId,
                             Long targetId, String opBody, Date opTime, String isIllegal) {
        OrgOpLogPo po = new OrgOpLogPo();
        po.setBatchno(batchNo);
        po.setOpuserid(opUserId);
        po.setOppositionid(opPositionId);
        po.setOptype(opType);
        po.setOpsubject(opSubject);
        po.setOpobjectid(opObjectId);
        po.setTargetid(targetId);
        po.setOpbody(opBody);
        po.setOptime(opTime);
        po.setIsillegal(isIllegal);
        return po;
    }
}

/*
 * Forwards logging of operations on organisations, persons and positions, and of illegal
 * operations, to IOrgOpLogDao, stamping each entry with the time from getSysDate. It also converts
 * stored illegal-operation records back into view objects. The DAO has to be injected through
 * setOrgOpLogDao before any method runs.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.org.api.bpo.IOrgOpLogBpo;
import com.pelronor.modules.org.api.vo.log.OrgLogInfoVo;
import com.pelronor.modules.org.api.vo.log.OrgOpLogVo;
import com.pelronor.modules.org.ta3.domain.dao.IOrgOpLogDao;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgOpLogPo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 组织、人员、岗位的操作日志和非法操作日志, 操作时间为当前时间
 */
public class OrgOpLogBpo extends TaBaseBpo implements IOrgOpLogBpo {

    /**
     * Set only by setOrgOpLogDao; it stays null until injected, and every method dereferences it.
     */
    private IOrgOpLogDao orgOpLogDao;

    public void setOrgOpLogDao(IOrgOpLogDao orgOpLogDao) {
        this.orgOpLogDao = orgOpLogDao;
    }

    @Override
    public Long logOrgOp(Long batchNo, Long opUserId, Long opPositionId, String opType, Long orgId, String opBody) {
        return orgOpLogDao.logOrgOp(batchNo, opUserId, opPositionId, opType, orgId, opBody, getSysDate());
    }

    @Override
    public Long logUserOp(Long batchNo, Long opUserId, Long opPositionId, String opType, Long userId, String opBody) {
        return orgOpLogDao.logUserOp(batchNo, opUserId, opPositionId, opType, userId, opBody, getSysDate());
    }

    @Override
    public Long logPositionOp(Long batchNo, Long opUserId, Long opPositionId, String opType, Long positionId, Long orgId,
                              String opBody) {
        // orgId goes into the DAO's targetId slot, so for position logs the position's
        // organisation ends up in the targetid column.
        return orgOpLogDao.logPositionOp(batchNo, opUserId, opPositionId, opType, positionId, orgId, opBody, getSysDate());
    }

    @Override
    public void saveIllegalOperationLog(Long batchNo, Long opUserId, Long opPositionId, String opType, String opSubject,
                                        Long targetId, String opBody) {
        orgOpLogDao.saveIllegalOperationLog(batchNo, opUserId, opPositionId, opType, opSubject, targetId, opBody, getSysDate());
    }

    @Override
    public List<OrgLogInfoVo> queryIllegalOperationLog(Date startDate, Date endDate) {
        List<OrgLogInfoVo> vos = new ArrayList<>();
        for (OrgOpLogPo po : orgOpLogDao.queryIllegalOperationLog(startDate, endDate)) {
            // Each stored record is copied into a fresh OrgLogInfoVo; when nothing matches, the
            // result is an empty list.
            vos.add(po.toVo(new OrgLogInfoVo()));
        }
        return vos;
    }

    @Override
    public Long saveLog(OrgOpLogVo orgOpLogVo) {
        // No time is stamped here, unlike in the log methods above; the record holds only what
        // toPO copies from the vo.
        return orgOpLogDao.insert(orgOpLogVo.toPO(new OrgOpLogPo()));
    }
}

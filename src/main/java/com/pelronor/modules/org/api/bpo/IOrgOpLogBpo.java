/*
 * Declares operation-log writers for orgs, users and positions, an illegal-operation log that can
 * be queried by date range, and a generic saveLog that takes an OrgOpLogVo. Each writer except
 * saveLog takes a batchNo, the acting user id and position id, an operation type and a String
 * body. logPositionOp also takes the org id.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.modules.org.api.vo.log.OrgLogInfoVo;
import com.pelronor.modules.org.api.vo.log.OrgOpLogVo;

import java.util.Date;
import java.util.List;

public interface IOrgOpLogBpo {

    Long logOrgOp(Long batchNo, Long opUserId, Long opPositionId, String opType, Long orgId, String opBody);

    Long logUserOp(Long batchNo, Long opUserId, Long opPositionId, String opType, Long userId, String opBody);

    Long logPositionOp(Long batchNo, Long opUserId, Long opPositionId, String opType, Long positionId,Long orgId, String opBody);

    void saveIllegalOperationLog(Long batchNo, Long opUserId, Long opPositionId, String opType, String opSubject, Long targetId, String opBody);

    List<OrgLogInfoVo> queryIllegalOperationLog(Date startDate , Date endDate );

    Long saveLog(OrgOpLogVo orgOpLogVo);


}

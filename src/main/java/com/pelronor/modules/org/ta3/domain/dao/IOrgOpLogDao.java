/*
 * Declares writes and reads of the organisation operation log. The three log methods share batch
 * number, operator user and position, op type, body and time, differ in which target id they
 * carry, and return a Long. Illegal-operation entries are saved without a return value and read
 * back by a date range.
 */
package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.ta3.domain.po.impl.OrgOpLogPo;

import java.util.Date;
import java.util.List;

public interface IOrgOpLogDao {
	public static final String SERVICEKEY = "orgOpLogDao";

	public Long logOrgOp(Long batchNo, Long opUserId, Long opPositionId, String opType,
			Long orgId, String opBody, Date opTime);

	public Long logUserOp(Long batchNo, Long opUserId, Long opPositionId, String opType,
			Long userId, String opBody, Date opTime);

	public Long logPositionOp(Long batchNo, Long opUserId, Long opPositionId, String opType,
			Long positionId, Long targetId, String opBody, Date opTime);

	public void saveIllegalOperationLog(Long batchNo, Long opUserId, Long opPositionId, String opType,
			String opSubject, Long targetId, String opBody, Date opTime);

	public List<OrgOpLogPo> queryIllegalOperationLog(Date startDate, Date endDate);

	public Long insert(OrgOpLogPo orgOpLog);
}

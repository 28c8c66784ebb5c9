package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.ta3.domain.po.impl.OrgOpLogPo;

import java.util.Date;
import java.util.List;

public abstract interface IOrgOpLogDao {
	public static final String SERVICEKEY = "orgOpLogDao";

	public abstract Long logOrgOp(Long batchNo, Long opUserId, Long opPositionId, String opType,
			Long orgId, String opBody, Date opTime);

	public abstract Long logUserOp(Long batchNo, Long opUserId, Long opPositionId, String opType,
			Long userId, String opBody, Date opTime);

	public abstract Long logPositionOp(Long batchNo, Long opUserId, Long opPositionId, String opType,
			Long positionId, Long targetId, String opBody, Date opTime);

	public abstract void saveIllegalOperationLog(Long batchNo, Long opUserId, Long opPositionId, String opType,
			String opSubject, Long targetId, String opBody, Date opTime);

	public abstract List<OrgOpLogPo> queryIllegalOperationLog(Date startDate, Date endDate);

	public abstract Long insert(OrgOpLogPo orgOpLog);
}

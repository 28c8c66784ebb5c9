package com.pelronor.modules.org.api.bpo;

import com.pelronor.modules.org.api.vo.log.OrgLogInfoVo;
import com.pelronor.modules.org.api.vo.log.OrgOpLogVo;

import java.util.Date;
import java.util.List;

public interface IOrgOpLogBpo {

    Long logOrgOp(Long mainOpId, Long mainOpPositionId, Long orOrgId, String opName, Long objectId, String orOrgIds);

    Long logUserOp(Long mainOpId, Long mainOpPositionId, Long orOrgId, String opName, Long objectId, String orgIds);

    Long logPositionOp(Long mainOpId, Long mainOpPositionId, Long orOrgId, String opName, Long objectId,Long orgId, String ids);

    void saveIllegalOperationLog(Long mainOpId, Long mainOpPositionId, Long orOrgId, String opName, String startDate, Long result, String orgIds);

    List<OrgLogInfoVo> queryIllegalOperationLog(Date startDate , Date endDate );

    Long saveLog(OrgOpLogVo orgOpLogVo);


}

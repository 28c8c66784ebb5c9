package com.pelronor.modules.org.api.bpo;

import com.pelronor.modules.org.api.vo.org.OrgMgVo;

import java.util.Date;
import java.util.List;

public interface IOrgMgBpo{

    void checkOrgByUser(Long operatorId, Long userId, Long currentUserId, String queryType, String reason, String result);

    void checkOrgByPosition(Long operatorId, Long positionId, Long currentUserId, String queryType, String reason, String result);

    void checkOrg(Long operatorId, Long orgId, Long currentUserId, String queryType, String reason, String result);

    void saveOrgMg(OrgMgVo orgMgVo);

    void deleteOrgMg(OrgMgVo orgMgVo);

    void deleteOrgMgByPositionId(Long positionId);

    List<Long> queryUserCouldManageOrgIds(Long userId, Date currentDate);


}

/*
 * Declares the org-management-scope contract: three check methods with identical parameters
 * (acting user, position, target object, operation type, subject and content), saving and deleting
 * OrgMgVo records, and listing the org ids a user may manage on a given date. The check methods
 * return void, so a refusal can reach the caller only as an exception.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.modules.org.api.vo.org.OrgMgVo;

import java.util.Date;
import java.util.List;

public interface IOrgMgBpo{

    void checkOrgByUser(Long userId, Long positionId, Long objectId, String opType, String opSubject, String content);

    void checkOrgByPosition(Long userId, Long positionId, Long objectId, String opType, String opSubject, String content);

    void checkOrg(Long userId, Long positionId, Long objectId, String opType, String opSubject, String content);

    void saveOrgMg(OrgMgVo orgMgVo);

    void deleteOrgMg(OrgMgVo orgMgVo);

    void deleteOrgMgByPositionId(Long positionId);

    List<Long> queryUserCouldManageOrgIds(Long userId, Date currentDate);


}

/*
 * Declares the position service contract. It covers lookups by id, menu, user, org and shared
 * source position, and paged grid queries that return IPage. It also covers creating, updating,
 * enabling, disabling and deleting positions, and setting the developer flag on one or many
 * positions. Paged queries take either a query VO or a TaParamDto with a grid id and int
 * start/limit. Some operations come in two variants: one receives the operator as an ISysUser, the
 * other as separate user and position ids.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.core.common.api.dto.IDto;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.org.api.vo.position.GetDescendantsPositionsByCountVo;
import com.pelronor.modules.org.api.vo.position.OrgPositionVo;
import com.pelronor.modules.org.api.vo.position.PositionInfoVo;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.org.api.vo.position.QueryPositionsVo;
import com.pelronor.modules.org.api.vo.position.SharePositionVo;
import com.pelronor.modules.org.api.vo.user.QueryUserVo;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 岗位表 服务类
 * </p>
 *
 */
public interface IPositionBpo {



    List<PositionVo> getPositionsByMenuId(Long menuId);


    /**
     * 根据岗位id查询相关实体
     * @param positionId
     * @return
     */
    PositionVo getPositionByPositionId(Long positionId);

    /**
     * 获取代理人信息
     * @param orgId
     * @return
     */
    Map<String, Object> getDeputyInfo(Long orgId);

    List<PositionVo> queryUserPostions(Long userId);

    List<PositionVo> queryLikeZhengzhi(String positionName, String fallbackPositionName,Long orgId);

    IPage<PositionInfoVo> getDescendantsPositionsByCount(GetDescendantsPositionsByCountVo getDescendantsPositionsByCountVo);

    IPage<PositionVo> queryPositions(QueryPositionsVo queryPositionsVo);

    void deleteAdmin(Long positionid);

    List<PositionInfoVo> getPubPositionsCurUserid(Long userId);

    List<PositionVo> getSimilarAuthorityByMenuId(List<Long> menuIds,Long operatePositionId);

    List<PositionVo> queryDelegateeUsers(Long positionId);

    PositionVo savePosition(PositionVo positionVo);

    void deleteByPositionId(Long positionId);

    void updatePosition(PositionVo positionVo);

    /**
     * savePosition takes only the VO, while this method also takes the operating user and position
     * ids. Both return a PositionVo.
     */
    PositionVo createPosition(PositionVo positionVo, Long operateUserId, Long operatePositionId);

    /**
     * start and limit are primitive ints, so paging offsets can never be null. The filter values
     * travel in orgParam, and gridId is a separate String.
     */
    IPage<PositionVo> getPubPositionsNoCurUseridByOrgId(TaParamDto orgParam,String gridId,int start, int limit);

    /**
     * Takes the positions as generic IDto records rather than ids, so each record must carry the
     * fields the implementation reads. usePosition below has the same shape.
     */
    void unUsePosition(List<IDto> positions, ISysUser op);

    void usePosition(List<IDto> positions, ISysUser op);

    /**
     * Overload of updatePosition(PositionVo) that also takes the operator. The two are told apart
     * by argument count, so a null second argument still resolves here.
     */
    void updatePosition(PositionVo positionVo, ISysUser op);

    List<SharePositionVo> getSharePositionBySPositionId(Long positionId);

    List<PositionVo> getAllPositionsByDepartId(Long departId);

    /**
     * Lets the caller pass the date the menu permission is evaluated against, instead of fixing it
     * inside the method.
     */
    List<PositionVo> queryPositionsHaveMenuUsePermission(Long menuId, Long userId, Date date);

    void delete(PositionVo positionVo);

    void update(PositionVo positionVo);

    List<PositionVo> getPositionsBySpositionidAndOrgid(Long spositionid, Long orgId);

    PositionVo getDirectPositionByUserId(Long userId);

    IPage<PositionVo> queryPositionByParamDto(String gridId, OrgPositionVo orgPositionVo);

    /**
     * queryAdminByOrgId, queryPositionByOrgId and queryBusinessByOrgId share the parameter list
     * (orgId, isShowSubOrg as a String, positionId) and differ only in name.
     */
    List<PositionVo> queryAdminByOrgId(Long orgId, String isShowSubOrg, Long positionId);

    List<PositionVo> queryPositionByOrgId(Long orgId, String isShowSubOrg, Long positionId);

    List<PositionVo> queryBusinessByOrgId(Long orgId, String isShowSubOrg, Long positionId);

    /**
     * Returns bare position ids, not PositionVo objects, and takes no filter.
     */
    List<Long> geAllPositions();

    List<Long> getPositionIdsByOrgId(Long orgId);

    /**
     * 根据用户id查询用户对应的个人岗。
     * @param userId
     * @return
     */
    PositionVo getPerPositionsByUserId(Long userId);

    /**
     * Takes a primitive long, so passing a null Long throws NullPointerException while unboxing at
     * the call site, before the implementation runs.
     */
    List<PositionVo> getAllEffectivePositionByOrgId(long orgId);
    /**
     * 根据机构id查询对应的公共岗。
     * @param
     * @return
     * */
    List<PositionVo> getPubPositionsByOrgId(Long orgId, Date date);

    IPage<PositionVo> queryPositionByParamDtoWidthPublicAndPersion(String gridId, OrgPositionVo orgPositionVo);

    void setSingleDeveloper(Long positionId);

    void cancleSingleDeveloper(Long positionId);

    /**
     * Batch counterparts of setSingleDeveloper and cancleSingleDeveloper, taking a List of
     * position ids.
     */
    void batchSetDeveloper(List<Long> positionIds);

    void batchCancleDeveloper(List<Long> positionIds);

    /**
     * Returns a page of QueryUserVo rather than PositionVo, and takes principal and deputy as
     * Strings plus an org id.
     */
    IPage<QueryUserVo> queryPositionByCombo(String principal, String deputy, Long orgId);
}

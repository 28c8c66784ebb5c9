package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.core.common.api.base.IPage;
import com.pelronor.modules.org.api.vo.position.OrgPositionVo;
import com.pelronor.modules.org.api.vo.position.PositionInfoVo;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.org.api.vo.position.SimilarAuthorityVo;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IPositionDao {

	IPage<PositionPo> queryPositionByParamDtoWidthPublicAndPersion(String gridId, OrgPositionVo vo);

	PositionPo select(Long positionId);

	List<PositionPo> selectByOrgid(Long orgId);

	PositionPo insert(PositionPo position);

	void update(PositionPo position);

	public abstract void delete(PositionPo position);

	public abstract void delete(Long positionId);

	public abstract List<PositionPo> selectByPositionnameLike(String positionName);

	public abstract void setAdmin(Long positionId);

	public abstract List<PositionPo> selectDelegatesPositionByCreatePositionid(Long createPositionId);

	public abstract List<PositionPo> getPositionsBySpositionidAndOrgid(Long sPositionId, Long orgId);

	public abstract List<PositionPo> getPostions(Long userId, String positionType, Date date);

	public abstract List<PositionVo> getPostionsByUserId(Long userId, String positionType, Date date);

	public abstract PositionPo getUserMainPosition(Long userId);

	public abstract List<PositionPo> getPositionsByMenuId(Long menuId, Date date);

	public abstract List<PositionPo> getAllPositionsByDepartId(Long departId, Date date);

	public abstract PositionPo getPositionByPositionId(Long positionId);

	public abstract boolean unUsePosition(Long positionId, Long userId, Date date);

	public abstract PositionPo getPerPositionByUserId(Long userId);

	public abstract boolean reUsePosition(Long positionId, Long userId, Date date);

	public abstract List<PositionPo> queryUserPostions(Long userId);

	public abstract List<PositionPo> queryLikeZhengzhi(String positionName, Long orgId);

	public abstract List<PositionPo> getPerPositionByOrgId(Long orgId);

	public abstract IPage<PositionPo> queryByPage(String hql, Map<String, Object> params, int start,
			int limit, String gridId);

	public abstract List<PositionPo> getPositionsByUserId(Long userId, Date date);

	public abstract void deleteAdmin(Long positionId);

	public abstract PositionPo getBySerializableId(Serializable id);

	public abstract List<PositionInfoVo> getPubPositionsCurUserid(Long userId);

	public abstract List<SimilarAuthorityVo> getSimilarAuthorityByMenuids(List<Long> menuIds, Long positionId);

	public abstract List<PositionPo> queryDelegateeUsers(Long positionId);

	public abstract PositionPo getDirectPositionByUserId(Long userId);

	public abstract IPage<PositionPo> getPubPositionsNoCurUseridByOrgId(String positionName, Long positionId, String positionIds,
			Long orgId, Long curPositionId, String isDisSubOrgs, int start, int limit);

	public abstract List<PositionPo> queryPositionsHaveMenuUsePermission(Long menuId, Long userId,
			Date date);

	public abstract List<PositionPo> getPerPositionsByDepartId(Long departId, Boolean isEffective, Date date);

	public abstract List<PositionPo> getPubPositionsByOrgId(Long orgId, Date date);

	public abstract List<PositionPo> getPositionsByOrgId(Long orgId);

	public abstract List<Long> geAllPositions();

	public abstract List<PositionPo> queryAdminByOrgId(Long orgId, String isShowSubOrg, Long positionId,
			Date date);

	public abstract List<PositionPo> queryPositionByOrgId(Long orgId, String isShowSubOrg, Long positionId,
			Date date);

	public abstract List<PositionPo> queryBusinessByOrgId(Long orgId, String isShowSubOrg, Long positionId,
			Date date);

	public abstract IPage<PositionPo> queryPositionByParamDto(String gridId, OrgPositionVo orgPositionVo);

	public abstract List<Long> getPositionIdsByOrgId(Long orgId);

	public abstract void deleteByOrgId(Long orgId);

	public abstract PositionPo getPerPositionsByUserId(Long userId, Date date);

	public abstract List<PositionPo> getAllSubPositionsByOrgId(Long orgId);

	public abstract void batchUpdatePosition(List<Map<Long, String>> updates);

	public abstract List<PositionPo> getAllEffectivePositionByOrgId(long orgId);
    public abstract void setSingleDeveloper(Long positionId);

    public abstract void cancleSingleDeveloper(Long positionId);
    
}

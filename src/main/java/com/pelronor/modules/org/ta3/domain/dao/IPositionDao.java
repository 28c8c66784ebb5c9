/*
 * Declares the data-access contract for PositionPo records: create, update and delete, lookups by
 * user, org, department or menu, admin and developer flag setters, and paged queries returning
 * IPage. Many user- and org-scoped queries take a Date, and some take a String flag such as
 * isShowSubOrg instead of a boolean.
 */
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

	/**
	 * Paged query driven by a grid id and an OrgPositionVo; queryPositionByParamDto below has the
	 * same parameter shape.
	 */
	IPage<PositionPo> queryPositionByParamDtoWidthPublicAndPersion(String gridId, OrgPositionVo vo);

	PositionPo select(Long positionId);

	List<PositionPo> selectByOrgid(Long orgId);

	PositionPo insert(PositionPo position);

	void update(PositionPo position);

	/**
	 * delete is overloaded: by entity here, by bare id in the next declaration.
	 */
	public void delete(PositionPo position);

	public void delete(Long positionId);

	public List<PositionPo> selectByPositionnameLike(String positionName);

	/**
	 * setAdmin and deleteAdmin take only a position id and return nothing.
	 */
	public void setAdmin(Long positionId);

	public List<PositionPo> selectDelegatesPositionByCreatePositionid(Long createPositionId);

	public List<PositionPo> getPositionsBySpositionidAndOrgid(Long sPositionId, Long orgId);

	public List<PositionPo> getPostions(Long userId, String positionType, Date date);

	public List<PositionVo> getPostionsByUserId(Long userId, String positionType, Date date);

	public PositionPo getUserMainPosition(Long userId);

	public List<PositionPo> getPositionsByMenuId(Long menuId, Date date);

	public List<PositionPo> getAllPositionsByDepartId(Long departId, Date date);

	public PositionPo getPositionByPositionId(Long positionId);

	/**
	 * unUsePosition and reUsePosition take the same position, user and date arguments and report
	 * their result as a boolean.
	 */
	public boolean unUsePosition(Long positionId, Long userId, Date date);

	public PositionPo getPerPositionByUserId(Long userId);

	public boolean reUsePosition(Long positionId, Long userId, Date date);

	public List<PositionPo> queryUserPostions(Long userId);

	public List<PositionPo> queryLikeZhengzhi(String positionName, Long orgId);

	public List<PositionPo> getPerPositionByOrgId(Long orgId);

	/**
	 * Runs a caller-supplied hql string with named parameters from the map; start and limit are
	 * primitive ints, so paging bounds are always given.
	 */
	public IPage<PositionPo> queryByPage(String hql, Map<String, Object> params, int start,
			int limit, String gridId);

	public List<PositionPo> getPositionsByUserId(Long userId, Date date);

	public void deleteAdmin(Long positionId);

	public PositionPo getBySerializableId(Serializable id);

	public List<PositionInfoVo> getPubPositionsCurUserid(Long userId);

	public List<SimilarAuthorityVo> getSimilarAuthorityByMenuids(List<Long> menuIds, Long positionId);

	public List<PositionPo> queryDelegateeUsers(Long positionId);

	public PositionPo getDirectPositionByUserId(Long userId);

	/**
	 * positionIds is a single String while positionId and curPositionId are Longs; isDisSubOrgs is
	 * a String flag, and start and limit page the result.
	 */
	public IPage<PositionPo> getPubPositionsNoCurUseridByOrgId(String positionName, Long positionId, String positionIds,
			Long orgId, Long curPositionId, String isDisSubOrgs, int start, int limit);

	public List<PositionPo> queryPositionsHaveMenuUsePermission(Long menuId, Long userId,
			Date date);

	public List<PositionPo> getPerPositionsByDepartId(Long departId, Boolean isEffective, Date date);

	public List<PositionPo> getPubPositionsByOrgId(Long orgId, Date date);

	public List<PositionPo> getPositionsByOrgId(Long orgId);

	public List<Long> geAllPositions();

	/**
	 * queryAdminByOrgId, queryPositionByOrgId and queryBusinessByOrgId share one parameter list:
	 * org id, String isShowSubOrg flag, position id and date.
	 */
	public List<PositionPo> queryAdminByOrgId(Long orgId, String isShowSubOrg, Long positionId,
			Date date);

	public List<PositionPo> queryPositionByOrgId(Long orgId, String isShowSubOrg, Long positionId,
			Date date);

	public List<PositionPo> queryBusinessByOrgId(Long orgId, String isShowSubOrg, Long positionId,
			Date date);

	public IPage<PositionPo> queryPositionByParamDto(String gridId, OrgPositionVo orgPositionVo);

	public List<Long> getPositionIdsByOrgId(Long orgId);

	public void deleteByOrgId(Long orgId);

	public PositionPo getPerPositionsByUserId(Long userId, Date date);

	public List<PositionPo> getAllSubPositionsByOrgId(Long orgId);

	public void batchUpdatePosition(List<Map<Long, String>> updates);

	/**
	 * Takes a primitive long org id, so null cannot be passed.
	 */
	public List<PositionPo> getAllEffectivePositionByOrgId(long orgId);
    /**
     * setSingleDeveloper and cancleSingleDeveloper form a pair keyed only by position id.
     */
    public void setSingleDeveloper(Long positionId);

    public void cancleSingleDeveloper(Long positionId);
    
}

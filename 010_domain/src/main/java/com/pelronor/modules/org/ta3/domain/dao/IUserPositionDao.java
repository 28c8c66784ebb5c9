package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.api.vo.id.UserPositionId;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPositionPo;

import java.sql.Timestamp;
import java.util.List;

public abstract interface IUserPositionDao {
	public static final String SERVICEKEY = "userPositionDao";

	public abstract UserPositionPo select(UserPositionId id);

	public abstract List<UserPositionPo> selectByUserid(Long userId);

	public abstract List<UserPositionPo> selectByPositionid(Long positionId);

	public abstract UserPositionPo insert(UserPositionPo userPosition);

	public abstract void update(UserPositionPo userPosition);

	public abstract void delete(UserPositionPo userPosition);

	public abstract void deleteByUserid(Long userId);

	public abstract List<UserPositionPo> selectMainByuserid(Long userId);

	public abstract void setMain(Long userId, Long positionId);

	public abstract void deleteByPositionid(Long positionId);

	public abstract List<UserPositionPo> getByUserIdAndDirectorgid(Long userId, Long directOrgId);

	public abstract void deleteByPositionIdAndUserId(Long positionId, Long userId);

	public abstract List<UserPositionPo> getByUserIdAndMainPositionId(Long userId, String mainPosition);

	public abstract void updateMainPositionByUserId(Long userId, Long positionId);

	public abstract void deleteByOrgId(Long orgId);

	public abstract List<Long> getUserIdsByPositionId(Long positionId);

	public abstract Long getUserIdByPositionId(Long positionId);

	public abstract List<UserPositionPo> selectByMainPositionid(long positionId);

	public abstract void retrievePositionFromUser(Long userId, Long positionId, Long operatorId, Timestamp time);

    List<UserPositionPo> selectAllDevelopers();
}

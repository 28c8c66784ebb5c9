/*
 * Declares access to UserPositionPo records, keyed by a composite UserPositionId, that link user
 * ids to position ids. Records can be looked up and deleted by user, by position, by both or by
 * org. Main-position handling goes through setMain, updateMainPositionByUserId and the
 * main-position queries.
 */
package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.api.vo.id.UserPositionId;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPositionPo;

import java.sql.Timestamp;
import java.util.List;

public interface IUserPositionDao {
	public static final String SERVICEKEY = "userPositionDao";

	public UserPositionPo select(UserPositionId id);

	public List<UserPositionPo> selectByUserid(Long userId);

	public List<UserPositionPo> selectByPositionid(Long positionId);

	public UserPositionPo insert(UserPositionPo userPosition);

	public void update(UserPositionPo userPosition);

	public void delete(UserPositionPo userPosition);

	public void deleteByUserid(Long userId);

	public List<UserPositionPo> selectMainByuserid(Long userId);

	public void setMain(Long userId, Long positionId);

	public void deleteByPositionid(Long positionId);

	public List<UserPositionPo> getByUserIdAndDirectorgid(Long userId, Long directOrgId);

	public void deleteByPositionIdAndUserId(Long positionId, Long userId);

	/**
	 * The main-position value is passed as a String here, not a boolean.
	 */
	public List<UserPositionPo> getByUserIdAndMainPositionId(Long userId, String mainPosition);

	public void updateMainPositionByUserId(Long userId, Long positionId);

	public void deleteByOrgId(Long orgId);

	public List<Long> getUserIdsByPositionId(Long positionId);

	/**
	 * Returns a single Long, where getUserIdsByPositionId above returns a list for the same key.
	 */
	public Long getUserIdByPositionId(Long positionId);

	/**
	 * Takes a primitive long, so a null position id cannot be passed.
	 */
	public List<UserPositionPo> selectByMainPositionid(long positionId);

	public void retrievePositionFromUser(Long userId, Long positionId, Long operatorId, Timestamp time);

    List<UserPositionPo> selectAllDevelopers();
}

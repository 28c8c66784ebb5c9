/*
 * Declares the user-position link contract. It covers reading a user's positions and a position's
 * users, saving and removing assignments singly or from lists of IDto records, granting a position
 * at a given Timestamp, and setting a user's main position. Assignment writes take the current
 * operator's user id, and most also take the operator's position id.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.core.common.api.dto.IDto;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.org.api.vo.user.UserPositionVo;

import java.sql.Timestamp;
import java.util.List;

/**
 * <p>
 * 人员岗位关联表 服务类
 * </p>
 *
 */
public interface IUserPositionBpo {

    /**
     * Implicitly public static final, like SERVICEKEY in IUploadOrgUserBpo.
     */
    String SERVICEKEY = "userPositionBpo";

    //根据userId查询拥有的岗位
    List<PositionVo> getPositionsByUserid(Long userId);

    //根据userId获取其主岗
    PositionVo getUserMainPosition(Long userId);

    //根据postId查询拥有该岗位的人
    List<Long> getUserIdsByPositionId(Long positionId);

    void saveUserPosition(UserPositionVo userPositionVo);

    /**
     * deleteByPositionId and deleteByPositionid are distinct methods whose names differ only in
     * letter case. Implementers must supply both, and callers must pick the intended one.
     */
    void deleteByPositionId(Long positionId);

    /**
     * Returns a single Long, while getUserIdsByPositionId returns a list for the same kind of key.
     */
    Long getUserIdByPositionId(Long positionId);

    void saveAssignUsers(List<IDto> records, Long positionId, Long curUserId, Long curPositionId);

    void removeAssignUsers(List<IDto> records, Long positionId, Long curUserId, Long curPositionId);

    /**
     * The caller supplies the grant time as a java.sql.Timestamp.
     */
    void grantPositionToUser(Long userId, Long positionId, Long curUserId, Timestamp now);

    void saveUserAddPositions(List<IDto> records, Long userId, Long curUserId, Long curPositionId);

    void removeUserPosition(Long positionId, Long userId, Long curUserId);

    void setMainPosition(Long positionId, Long userId, Long curUserId, Long curPositionId);

    List<UserPositionVo> selectByMainPositionid(Long positionId);

    void deleteByPositionid(Long positionId);

    void updateMainPositionByUserId(Long userId, Long positionId);

    List<UserPositionVo> selectAllDevelopers();
}

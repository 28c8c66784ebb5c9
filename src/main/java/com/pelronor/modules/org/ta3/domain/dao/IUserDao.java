/*
 * Declares the data-access contract for user records: create, update, unuse and reuse, lock,
 * password reset and delete. It also covers lookups by id, login id, name or position, and list
 * and paged queries scoped by org, department or position. Results come back either as UserPo or
 * as view objects such as UserVo and UserInfoVo.
 */
package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.org.api.vo.user.QueryNoAdminUsersVo;
import com.pelronor.modules.org.api.vo.user.UserInfoVo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IUserDao {
    UserPo insertUser(UserPo userPo);

    void updateUser(UserPo user);

    void unUseUser(Long userId);

    void reUseUser(Long userId);

    /**
     * getUserByUserId is overloaded on Long and String, so passing a bare null literal is
     * ambiguous and will not compile.
     */
    UserPo getUserByUserId(Long userId);

    UserPo getUserByLoginId(String loginId);

    UserVo getUserVoByLoginId(String loginId);

    List<UserPo> getUserByName(String name);

    UserPo getUserBySameLevelName(Long orgId, String name);

    List<UserPo> getAllUsers(Boolean isEffective, Boolean isLock, Long curPositionId);

    List<UserPo> getAllUsersByOrg(OrgPo org, Long positionId);

    List<UserPo> getAllUsersByDepartId(Long departId, Long positionId);

    List<UserPo> getUsersByOrg(OrgPo org, Long positionId);

    List<UserPo> getUsersByDepartId(Long departId, Long positionId);

    /**
     * Takes the login id as a Long, while getUserByLoginId takes it as a String.
     */
    boolean checkSameUserId(Long loginId);

    boolean checkOrgInUserCurrentPositionOrg(Long orgIdNow, Long orgId);

    UserPo getUserByUserId(String userId);

    void resetPassword(UserPo user, String newPassword, String firstFlag, Date updateDate);

    void deleteUser(UserPo user);

    void lockUser(Long userId);

    /**
     * Runs a caller-supplied hql string with named parameters, paged by start and limit, and
     * returns UserVo rows.
     */
    IPage<UserVo> queryUsersInfo(String hql, Map<String, Object> params, int start, int limit, String gridId);

    void destoryUserByOrgId(Long orgId);

    List<UserPo> getUsersByOrgId(Long orgId);

    public UserPo getBySerializableId(Serializable id);

    public UserPo getUserByPositionId(Long positionId);

    public List<UserInfoVo> getAdminMgUsersByPositionid(Long positionId);

    public IPage<UserInfoVo> queryNoAdminUsers(QueryNoAdminUsersVo queryVo);

    public List<UserInfoVo> queryScropOrgUsers(Long positionId);

    public List<UserInfoVo> getHaveThePositionUsersByPositionId(Long positionId);

    /**
     * This paged overload takes a Timestamp, grid id and paging ints; the single-argument overload
     * below is marked deprecated.
     */
    public IPage<UserInfoVo> queryUsers(TaParamDto dto, Timestamp timestamp, String gridId, int start, int limit);

    public List<UserVo> queryUseryByOrgids(Long[] orgIds);

    public List<UserPo> getUsersByPositionId(Long positionId);

    public List<UserInfoVo> getAdminMgUsersNoTransformPositionByPositionid(Long positionId, Long transformPosition);
    @Deprecated
    public List<UserInfoVo> queryUsers(TaParamDto dto);

    public boolean checkUserExist(String loginId);

}

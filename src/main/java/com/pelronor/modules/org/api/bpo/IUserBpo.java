/*
 * Declares the user service contract. It covers login-id and id lookups, paged user queries,
 * locking and unlocking, fault-count updates, single and batch enabling and disabling, password
 * reset, and editing, adding and deleting users and admin users. It also covers principal and
 * deputy list maintenance. Write methods mostly take the operator's login user id and position id.
 * Single-user disable and re-enable return boolean and take a Date. The batch versions take an
 * array of ids plus the operator's position id and return void.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.org.api.vo.org.ResetPasswordParamVo;
import com.pelronor.modules.org.api.vo.user.AddAdminUserVo;
import com.pelronor.modules.org.api.vo.user.AddUserVo;
import com.pelronor.modules.org.api.vo.user.EditUserVo;
import com.pelronor.modules.org.api.vo.user.QueryNoAdminUsersVo;
import com.pelronor.modules.org.api.vo.user.QueryUserVo;
import com.pelronor.modules.org.api.vo.user.UserInfoVo;
import com.pelronor.modules.org.api.vo.user.UserVo;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * 人员表 服务类
 * </p>
 *
 */
public interface IUserBpo {

    void lockUser(Long userId);

    /**
     * Unlike lockUser, returns an int. faultNum is a boxed Integer, so null is accepted at compile
     * time.
     */
    int updateUserFaultNum(Long userId, Integer faultNum);

    UserVo getUserByLoginId(String loginId);

    IPage<UserVo> queryUsersInfo(QueryUserVo queryUserVo);

    IPage<UserVo> queryUsersInfoWidthDevelopers(QueryUserVo queryUserVo);

    boolean unUseUser(Long userId, Long loginUserId, Date updateTime);

    void unBatchUseUser(Long[] userids, Long loginUserId,Long loginPositionId);

    void batchReUser(Long[] userids, Long loginUserId, Long loginPositionId);

    boolean reUseUser(Long userId, Long loginUserId, Date modifiedDate);

    UserVo getUserByUserId(Long userId);

    void unLockUser(Long userId, Long loginUserId, Long loginPositionId);

    void resetPassword(ResetPasswordParamVo resetPasswordParamVo, Long loginUserId, Long loginPositionId);

    List<UserInfoVo> getAdminMgUsersByPositionid(Long positionId);

    IPage<UserInfoVo> queryNoAdminUsers(QueryNoAdminUsersVo queryNoAdminUsersVo);

    void editUser(EditUserVo editUserVo, Long loginUserId, Long loginPositionId);

    /**
     * The operator's position id comes before the user id here, the reverse of editUser and
     * unLockUser. Both are Long, so swapped arguments still compile.
     */
    void deleteUsers(List<Long> userIds, Long loginPositionId, Long loginUserId);

    UserVo addUser(AddUserVo addUserVo);

    /**
     * checkSameUserId and checkUserExist both map a loginId to a boolean.
     */
    boolean checkSameUserId(String loginId);

    /**
     * No-argument overload that sits beside addAdminUser(AddAdminUserVo).
     */
    void addAdminUser();

    List<UserInfoVo> getAdminMgUsersNoTransformPositionByPositionid(Long positionId, Long transformPositionId);

    void addAdminUser(AddAdminUserVo addAdminUserVo);

    List<UserInfoVo> queryScropOrgUsers(Long positionId);

    List<UserInfoVo> queryUserInPosition(Long positionId);

    IPage<UserInfoVo> queryUsers(TaParamDto userParam, String gridId,int start,int limit);

    List<UserVo> queryUseryByOrgids(Long[] orgIds);

    UserVo getUserByPerPositionId(Long positionId);

    List<UserVo> getUserByPositionId(Long positionId);

    /**
     * Deprecated list-returning overload. The paged queryUsers above takes the same TaParamDto
     * plus gridId, start and limit.
     */
    @Deprecated
    List<UserInfoVo> queryUsers(TaParamDto userParam);

    boolean checkUserExist(String loginId);

    IPage<UserVo> queryOrgPosition(QueryUserVo queryUserVo, String type);

    /**
     * updatePrincipalList, addDeputyList and deleteDeputyList each take a list of UserVo and
     * report the outcome as a boolean.
     */
    boolean updatePrincipalList(List<UserVo> userList);

    boolean addDeputyList(List<UserVo> userList);

    boolean deleteDeputyList(List<UserVo> userList);

    IPage<UserVo> queryOrgAddPositionBpo(QueryUserVo queryUserVo, TaParamDto taParamDto);

    /**
     * The only method here that takes an HttpServletRequest, so callers need a servlet request to
     * invoke it.
     */
    IPage<UserVo> toAddPosition(QueryUserVo queryUserVo, String type, TaParamDto taParamDto, HttpServletRequest request);
}

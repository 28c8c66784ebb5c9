/*
 * Manages users for the organization module: searching them through HQL built at runtime,
 * disabling and enabling, unlocking, password resets, editing, soft deletion, creating users with
 * their personal positions, and granting admin, principal and deputy roles. Write operations
 * broadly follow the same order: load the user record, run orgMgBpo.checkOrg when the
 * openAuthorizationVerification setting is true (its default), change rows through the DAOs, write
 * an operation log, publish an OrgEventResource, and clear the user's cache entry by login id. The
 * DAOs and other services are set through setters and shared by all calls; no per-request state is
 * kept in fields. queryOrgAddPositionBpo and toAddPosition normalize the org, paging and caller
 * data, then hand off to queryOrgPosition.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.app.api.util.JSonFactory;
import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.api.dto.IDto;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.beanutilextend.BeanUtilsExtends;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventPublisher;
import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.codetable.api.domain.vo.AppCodeVo;
import com.pelronor.modules.codetable.api.util.CodeTableUtil;
import com.pelronor.modules.org.api.bpo.IOrgCacheBpo;
import com.pelronor.modules.org.api.bpo.IOrgMgBpo;
import com.pelronor.modules.org.api.bpo.IOrgOpLogBpo;
import com.pelronor.modules.org.api.bpo.IUserBpo;
import com.pelronor.modules.org.api.util.IOrgConstants;
import com.pelronor.modules.org.api.password.PasswordEncrypter;
import com.pelronor.modules.org.api.vo.id.ManagerMgId;
import com.pelronor.modules.org.api.vo.id.OrgMgId;
import com.pelronor.modules.org.api.vo.id.UserPositionId;
import com.pelronor.modules.org.api.vo.id.Yab139AdminScopeId;
import com.pelronor.modules.org.api.vo.org.ResetPasswordParamVo;
import com.pelronor.modules.org.api.vo.user.AddAdminUserVo;
import com.pelronor.modules.org.api.vo.user.AddUserVo;
import com.pelronor.modules.org.api.vo.user.EditUserVo;
import com.pelronor.modules.org.api.vo.user.QueryNoAdminUsersVo;
import com.pelronor.modules.org.api.vo.user.QueryUserVo;
import com.pelronor.modules.org.api.vo.user.UserInfoVo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.modules.org.ta3.domain.dao.IManagerMgDao;
import com.pelronor.modules.org.ta3.domain.dao.IOrgDao;
import com.pelronor.modules.org.ta3.domain.dao.IOrgMgDao;
import com.pelronor.modules.org.ta3.domain.dao.IPositionDao;
import com.pelronor.modules.org.ta3.domain.dao.IUserDao;
import com.pelronor.modules.org.ta3.domain.dao.IUserPositionDao;
import com.pelronor.modules.org.ta3.domain.dao.IYab139AdminScopeDao;
import com.pelronor.modules.org.ta3.domain.event.OrgEventResource;
import com.pelronor.modules.org.ta3.domain.po.impl.ManagerMgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgMgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab139AdminScopePo;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.ObjectUtils;

/**
 * Every field below is a collaborator set through its setter; no method null-checks them, so all
 * must be wired before any business method runs.
 */
public class UserBpo extends TaBaseBpo implements IUserBpo {
    private IUserDao userDao;
    private IPositionDao positionDao;
    private IOrgDao orgDao;
    private IUserPositionDao userPositionDao;
    private IYab139AdminScopeDao yab139AdminScopeDao;
    private IManagerMgDao managerMgDao;
    private IOrgMgDao orgMgDao;
    /**
     * Always called with the plain password and the user's login id as the second argument, both
     * in addUser and in resetPassword, so both paths encode with the same pairing.
     */
    private PasswordEncrypter passwordEncrypter;
    private IOrgMgBpo orgMgBpo;
    private IOrgOpLogBpo orgOpLogBpo;
    private TaEventPublisher taEventPublisher;
    /**
     * Used after each change to a user's stored state, keyed by login id, so later reads do not
     * serve the old record.
     */
    private IOrgCacheBpo orgCacheBpo;

    public void setOrgCacheBpo(IOrgCacheBpo orgCacheBpo) {
        this.orgCacheBpo = orgCacheBpo;
    }

    public void setTaEventPublisher(TaEventPublisher taEventPublisher) {
        this.taEventPublisher = taEventPublisher;
    }

    public void setOrgOpLogBpo(IOrgOpLogBpo orgOpLogBpo) {
        this.orgOpLogBpo = orgOpLogBpo;
    }

    public void setOrgMgBpo(IOrgMgBpo orgMgBpo) {
        this.orgMgBpo = orgMgBpo;
    }

    /**
     * orgMgDao is the only collaborator that also has a getter; the others can only be set.
     */
    public IOrgMgDao getOrgMgDao() {
        return orgMgDao;
    }

    public void setOrgMgDao(IOrgMgDao orgMgDao) {
        this.orgMgDao = orgMgDao;
    }

    public void setManagerMgDao(IManagerMgDao managerMgDao) {
        this.managerMgDao = managerMgDao;
    }

    public void setYab139AdminScopeDao(IYab139AdminScopeDao yab139AdminScopeDao) {
        this.yab139AdminScopeDao = yab139AdminScopeDao;
    }

    public void setUserPositionDao(IUserPositionDao userPositionDao) {
        this.userPositionDao = userPositionDao;
    }

    public void setOrgDao(IOrgDao orgDao) {
        this.orgDao = orgDao;
    }

    public void setPositionDao(IPositionDao positionDao) {
        this.positionDao = positionDao;
    }

    public void setUserDao(IUserDao userDao) {
        this.userDao = userDao;
    }

    public void setPasswordEncrypter(PasswordEncrypter passwordEncrypter) {
        this.passwordEncrypter = passwordEncrypter;
    }

    /**
     * Delegates entirely to the DAO; unlike unLockUser it runs no authorization check and does not
     * clear the user cache.
     */
    public void lockUser(Long userid) {
        userDao.lockUser(userid);
    }

    /**
     * Overwrites the stored fault count with num rather than adding to it, so the caller must
     * compute the new total. There is no null check on the loaded record, so the user must exist;
     * the return value is always 1.
     */
    public int updateUserFaultNum(Long userId, Integer num) {
        UserPo userPo = userDao.getUserByUserId(userId);
        userPo.setPasswordfaultnum(num);
        userDao.updateUser(userPo);
        return 1;
    }

    public UserVo getUserByLoginId(String loginId) {
        return userDao.getUserVoByLoginId(loginId);
    }

    /**
     * Builds an HQL query plus a map of named parameters and passes both, with paging and grid id,
     * to userDao.queryUsersInfo. String properties of the criteria become equality filters,
     * loginid accepts a comma list, and name is a substring match. The result always leaves out
     * the user id in the criteria, destroyed users, developer users and positions that are not of
     * type "2", and non-developer callers only see orgs their current position manages.
     */
    public IPage<UserVo> queryUsersInfo(QueryUserVo userVo) {
        // toPO fills a fresh UserPo from the query object so that the reflection loop below can
        // read the criteria as bean properties.
        UserPo user = userVo.toPO(new UserPo());
        Map<String, Object> params = new HashMap<>();
        // The config key and the default are the same fully qualified name, so without a
        // configured value the standard PO classes are queried; the names are pasted straight into
        // the from clause.
        String userClassName = SysConfig.getSysConfig("com.pelronor.modules.org.ta3.domain.po.impl.UserPo","com.pelronor.modules.org.ta3.domain.po.impl.UserPo");
        String positionClassName = SysConfig.getSysConfig("com.pelronor.modules.org.ta3.domain.po.impl.PositionPo","com.pelronor.modules.org.ta3.domain.po.impl.PositionPo");
        String orgClassName = SysConfig.getSysConfig("com.pelronor.modules.org.ta3.domain.po.impl.OrgPo","com.pelronor.modules.org.ta3.domain.po.impl.OrgPo");
        // The select is a constructor expression, so the column order must match a UserVo
        // constructor's parameter order exactly. o is the org being browsed, o1 is the org of the
        // matched position p, and up links users to positions; distinct removes rows the joins
        // repeat.
        StringBuilder sql = new StringBuilder("select   distinct new com.pelronor.modules.org.api.vo.user.UserVo(u.userid "+
                ",u.name" +
                ",u.sex" +
                ",u.loginid" +
                ",u.password" +
                ",u.passwordfaultnum" +
                ",u.pwdlastmodifydate" +
                ",u.islock" +
                ",u.sort" +
                ",u.effective" +
                ",u.tel" +
                ",u.authmode" +
                ",u.createuser" +
                ",u.createtime" +
                ",u.directorgid" +
                ",u.destory" +
                ",o1.orgid" +
                ",o1.orgidpath" +
                ",o1.orgnamepath" +
                ",p.isdeveloper" +
                ",p.positionid) from ").append(userClassName).append(" u,")
                .append(positionClassName).append(" p, ")
                .append(orgClassName).append(" o, ")
                .append(orgClassName).append(" o1,")
                .append("UserPositionPo up ")
                .append(" where 1=1");
        // getDeclaredFields returns only fields declared on UserPo itself, so properties inherited
        // from a superclass never become filters.
        Field[] pcField = user.getClass().getDeclaredFields();
        for (int i = 0; i < pcField.length; i++) {
            String fieldName = pcField[i].getName();
            try {
                // These three are skipped because they are handled separately below: userid as an
                // exclusion, loginid as an OR list and name as a like match.
                if(!"userid".equals(fieldName) && !"name".equals(fieldName) && !"loginid".equals(fieldName)) {
                    // PropertyDescriptor needs a standard getter and setter for the field; a field
                    // without them raises IntrospectionException, which aborts the whole query
                    // with an AppException naming that field.
                    PropertyDescriptor pd = new PropertyDescriptor(pcField[i].getName(), user.getClass());
                    Object value = pd.getReadMethod().invoke(user);
                    // Only String values filter, so numeric or date properties are ignored even
                    // when set. "-1" acts as a wildcard: sex "-1" adds nothing, while sex "1"
                    // appends " and u.sex=:sex" and binds sex to "1".
                    if (value != null && value instanceof String && !"-1".equals(value)) {
                        sql.append(" and u.").append(fieldName).append("=:").append(fieldName);
                        params.put(fieldName, value.toString().replace("'", "'"));
                    }
                }
            }catch (IllegalAccessException| IntrospectionException | InvocationTargetException e){
                throw new AppException("查询用户信息失败，无法组装查询条件！-->" + fieldName);
            }
        }
        // ObjectUtils.isEmpty treats both null and "" as empty, so either one adds no login id
        // condition.
        if(!ObjectUtils.isEmpty(user.getLoginid())){
            // The full-width comma is turned into an ASCII comma before splitting, so
            // "a01，a02,a03" gives three ids bound as :loginid, :loginid1 and :loginid2, joined by
            // OR inside one parenthesized group.
            String[] loginids = user.getLoginid().replaceAll("，", ",").split(",");
            for (int i = 0; i < loginids.length; i++) {
                if(i == 0){
                    sql.append(" and (u.loginid=:loginid");
                    params.put("loginid", loginids[i].replace("'", "'"));
                }else {
                    sql.append(" or u.loginid=:loginid").append(i);
                    params.put("loginid"+i, loginids[i].replace("'", "'"));
                }

            }
            // Closes the parenthesis opened for the first id, keeping the OR group separate from
            // the AND conditions around it.
            sql.append(")");
        }
        // The matching :name value is bound further down under the same emptiness test; the clause
        // and the parameter must stay under the same condition or the query gets an unbound or
        // unused parameter.
        if(!ObjectUtils.isEmpty(user.getName())){
            sql.append(" and u.name like :name ");
        }

        sql.append(" and o.orgid=:orgid");
        // Binds the userid from the criteria, so that one user is left out; the callers in this
        // class that feed queryOrgPosition set it to the logged-in user.
        sql.append(" and u.userid <> :userid");
        // With isShow true, any position whose orgidpath starts with o's orgidpath matches, which
        // covers o and its whole subtree; with false, only positions directly in o match.
        if(userVo.getIsShow()){
            sql.append(" and p.orgidpath like o.orgidpath||'%'");
            sql.append(" and p.orgid=o1.orgid");
        }else {
            sql.append(" and p.orgid=o1.orgid");
            sql.append(" and p.orgid = o.orgid");
        }
        // For non-developer callers, only positions in orgs listed in OrgMgPo for their current
        // position pass; the :positionid value is bound later under the same test, and developers
        // get no such limit.
        if (!SecurityUtil.isDeveloper(userVo.getNowPositionId())) {
            sql.append(" and p.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=:positionid)");
        }
        // Ties each position to its user, keeps only type "2" positions, drops users deleteUsers
        // marked destroyed, excludes developer user ids written straight into the query text, and
        // keeps only the position that sits in the user's direct org.
        sql.append(" and p.positionid = up.id.positionid")
                .append(" and up.id.userid = u.userid")
                .append(" and p.positiontype =:positiontype")
                .append(" and (u.destory is null or u.destory=:destory)")
                .append(" and u.userid not in (" + SecurityUtil.getAllDeveloperIds("userid") + ")")
                .append(" and p.orgid = u.directorgid" )
                .append(" order by u.directorgid,u.loginid");
        // Binds the fixed values used above: type "2" positions and destory "0", which together
        // with the null check keeps users not yet soft-deleted.
        params.put("positiontype", "2");
        params.put("positiontype", "2");
        params.put("destory", "0");
        if (!SecurityUtil.isDeveloper(userVo.getNowPositionId())) {
            params.put("positionid", userVo.getNowPositionId());
        }
        params.put("orgid", userVo.getOrgid());
        params.put("userid", user.getUserid());
        if(!ObjectUtils.isEmpty(user.getName())){
            params.put("name", "%" + user.getName() + "%");
        }
        // start and limit choose the page, and gridId is passed to the DAO together with them.
        return userDao.queryUsersInfo(sql.toString(), params, userVo.getStart(), userVo.getLimit(),userVo.getGridId());
    }

    /**
     * Builds the same query as queryUsersInfo except that the clause excluding developer user ids
     * is left out, so developer users can appear in the page.
     */
    public IPage<UserVo> queryUsersInfoWidthDevelopers(QueryUserVo userVo) {
        UserPo user = userVo.toPO(new UserPo());
        Map<String, Object> params = new HashMap<>();
        String userClassName = SysConfig.getSysConfig("com.pelronor.modules.org.ta3.domain.po.impl.UserPo","com.pelronor.modules.org.ta3.domain.po.impl.UserPo");
        String positionClassName = SysConfig.getSysConfig("com.pelronor.modules.org.ta3.domain.po.impl.PositionPo","com.pelronor.modules.org.ta3.domain.po.impl.PositionPo");
        String orgClassName = SysConfig.getSysConfig("com.pelronor.modules.org.ta3.domain.po.impl.OrgPo","com.pelronor.modules.org.ta3.domain.po.impl.OrgPo");
        StringBuilder sql = new StringBuilder("select   distinct new com.pelronor.modules.org.api.vo.user.UserVo(u.userid "+
                ",u.name" +
                ",u.sex" +
                ",u.loginid" +
                ",u.password" +
                ",u.passwordfaultnum" +
                ",u.pwdlastmodifydate" +
                ",u.islock" +
                ",u.sort" +
                ",u.effective" +
                ",u.tel" +
                ",u.authmode" +
                ",u.createuser" +
                ",u.createtime" +
                ",u.directorgid" +
                ",u.destory" +
                ",o1.orgid" +
                ",o1.orgidpath" +
                ",o1.orgnamepath" +
                ",p.isdeveloper" +
                ",p.positionid) from ").append(userClassName).append(" u,")
                .append(positionClassName).append(" p, ")
                .append(orgClassName).append(" o, ")
                .append(orgClassName).append(" o1,")
                .append("UserPositionPo up ")
                .append(" where 1=1");
        // Same reflection filter as queryUsersInfo: String properties other than userid, name and
        // loginid, ignoring null and "-1".
        Field[] pcField = user.getClass().getDeclaredFields();
        for (int i = 0; i < pcField.length; i++) {
            String fieldName = pcField[i].getName();
            try {
                if(!"userid".equals(fieldName) && !"name".equals(fieldName) && !"loginid".equals(fieldName)) {
                    PropertyDescriptor pd = new PropertyDescriptor(pcField[i].getName(), user.getClass());
                    Object value = pd.getReadMethod().invoke(user);
                    if (value != null && value instanceof String && !"-1".equals(value)) {
                        sql.append(" and u.").append(fieldName).append("=:").append(fieldName);
                        params.put(fieldName, value.toString().replace("'", "'"));
                    }
                }
            }catch (IllegalAccessException| IntrospectionException | InvocationTargetException e){
                throw new AppException("查询用户信息失败，无法组装查询条件！-->" + fieldName);
            }
        }
        // Same comma-list handling for login ids, with full-width commas normalized first.
        if(!ObjectUtils.isEmpty(user.getLoginid())){
            String[] loginids = user.getLoginid().replaceAll("，", ",").split(",");
            for (int i = 0; i < loginids.length; i++) {
                if(i == 0){
                    sql.append(" and (u.loginid=:loginid");
                    params.put("loginid", loginids[i].replace("'", "'"));
                }else {
                    sql.append(" or u.loginid=:loginid").append(i);
                    params.put("loginid"+i, loginids[i].replace("'", "'"));
                }

            }
            sql.append(")");
        }
        if(!ObjectUtils.isEmpty(user.getName())){
            sql.append(" and u.name like :name ");
        }

        sql.append(" and o.orgid=:orgid");
        sql.append(" and u.userid <> :userid");
        if(userVo.getIsShow()){
            sql.append(" and p.orgidpath like o.orgidpath||'%'");
            sql.append(" and p.orgid=o1.orgid");
        }else {
            sql.append(" and p.orgid=o1.orgid");
            sql.append(" and p.orgid = o.orgid");
        }
        // As in queryUsersInfo, non-developer callers are limited to orgs their current position
        // manages.
        if (!SecurityUtil.isDeveloper(userVo.getNowPositionId())) {
            sql.append(" and p.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=:positionid)");
        }
        // Unlike queryUsersInfo, this chain has no clause excluding developer user ids.
        sql.append(" and p.positionid = up.id.positionid")
                .append(" and up.id.userid = u.userid")
                .append(" and p.positiontype =:positiontype")
                .append(" and (u.destory is null or u.destory=:destory)")
                .append(" and p.orgid = u.directorgid" )
                .append(" order by u.directorgid,u.loginid");
        params.put("positiontype", "2");
        params.put("positiontype", "2");
        params.put("destory", "0");
        if (!SecurityUtil.isDeveloper(userVo.getNowPositionId())) {
            params.put("positionid", userVo.getNowPositionId());
        }
        params.put("orgid", userVo.getOrgid());
        params.put("userid", user.getUserid());
        if(!ObjectUtils.isEmpty(user.getName())){
            params.put("name", "%" + user.getName() + "%");
        }
        return userDao.queryUsersInfo(sql.toString(), params, userVo.getStart(), userVo.getLimit(),userVo.getGridId());
    }

    /**
     * Disables the user's personal position first, then the user, then clears the cache and
     * publishes a user_unuse event carrying the userId. It runs no authorization check itself;
     * unBatchUseUser does that before calling it. The user must have a personal position, because
     * the lookup result is used without a null check. It always returns true.
     */
    public boolean unUseUser(Long userId, Long operator, Date operateTime) {
        PositionPo perPosition = positionDao.getPerPositionByUserId(userId);
        positionDao.unUsePosition(perPosition.getPositionid(), operator, operateTime);
        userDao.unUseUser(userId);

        // The record is read again after the update so the cache is cleared under the stored login
        // id.
        UserPo userPo = userDao.getBySerializableId(userId);
        orgCacheBpo.updateUserCacheClear(userPo.getLoginid());
        //发布事件
        TaParamDto dto = new TaParamDto();
        dto.put("userId", userId);
        taEventPublisher.publish(new OrgEventResource("user_unuse", dto),"user_unuse");
        return true;
    }


    /**
     * 批量停用用户
     *
     * @param userids
     * @param operator
     * @param curPositionId 当前的岗位ID
     */
    public void unBatchUseUser(Long[] userids, Long operator, Long curPositionId) {
            // The setting is read again for each user, and the check runs just before that user is
            // disabled, so a failing check throws and stops the loop at that user. getSysDate() is
            // passed as the operation time.
            for (Long userid : userids) {
            UserPo user = userDao.getBySerializableId(userid);

            boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification",true);
            if (openAuthorizationVerification){
                // The id comes from the loaded record, so a user id with no record fails here
                // before any change is made for it.
                orgMgBpo.checkOrg(operator, curPositionId, user.getUserid(), "06", "02", "");
            }
            unUseUser(userid, operator, getSysDate());
        }
    }

    /**
     * Runs the steps of unUseUser in reverse order (user first, then the personal position),
     * clears the cache by login id and publishes a user_use event. It always returns true.
     */
    public boolean reUseUser(Long userId, Long operator, Date operateTime) {
        userDao.reUseUser(userId);
        PositionPo perPosition = positionDao.getPerPositionByUserId(userId);
        positionDao.reUsePosition(perPosition.getPositionid(), operator, getSysDate());

        UserPo user = userDao.getBySerializableId(userId);
        orgCacheBpo.updateUserCacheClear(user.getLoginid());


        //发布事件
        TaParamDto dto = new TaParamDto();
        dto.put("userId", userId);
        taEventPublisher.publish(new OrgEventResource("user_use", dto),"user_use");
        return true;
    }

    /**
     * 批量启用用户
     *
     * @param userids
     * @param operator
     * @param curPositionId 当前的岗位ID
     */
    public void batchReUser(Long[] userids, Long operator, Long curPositionId) {
        // Unlike unBatchUseUser, this loop passes the incoming id straight to checkOrg without
        // loading the user first.
        for (Long userid : userids) {
            boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification",true);
            if (openAuthorizationVerification){
                orgMgBpo.checkOrg(operator, curPositionId, userid, "06", "02", "");
            }
            reUseUser(userid, operator, getSysDate());
        }
    }

    /**
     * 根据id获取用户信息
     *
     * @param userId
     * @return
     */
    public UserVo getUserByUserId(Long userId) {
        // Returns null when no user has this id. Org fields are filled only when the user's direct
        // org exists; toVo then copies the user's own fields onto the same object, and departId is
        // that org id as text.
        UserVo userVo = new UserVo();
        UserPo userPo = userDao.getUserByUserId(userId);
        if (null != userPo) {
            OrgPo orgPo = orgDao.getOrgByOrgId(userPo.getDirectorgid());
            if (null != orgPo) {
                userVo.setOrgid(orgPo.getOrgid());
                userVo.setOrgidpath(orgPo.getOrgidpath());
                userVo.setOrgnamepath(orgPo.getOrgnamepath());
                userVo.setOrgName(orgPo.getOrgname());
                userVo.setYab003(orgPo.getYab003());
                userVo.setYab139(orgPo.getYab139());
                userVo.setDepartId(orgPo.getOrgid().toString());
            }
            return userPo.toVo(userVo);
        }
        return null;
    }

    /**
     * Reactivates a locked user after an authorization check on the user's id. The fault counter
     * is reset only when it has reached passwordMaxFaultNumber (default 3): with a count of 3 and
     * a limit of 3 it becomes 0, while a count of 2 is kept and only islock is cleared. The stored
     * fault count must be non-null for the comparison.
     */
    public void unLockUser(Long userId, Long opUserId, Long opUserPositionId) {
        UserPo u = userDao.getUserByUserId(userId);

        Integer passwordMaxFaultNumber = SysConfig.getSysConfigToInteger("passwordMaxFaultNumber", 3);
        boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification", true);
        if (openAuthorizationVerification) {
            orgMgBpo.checkOrg(opUserId,
                    opUserPositionId, u.getUserid(), "05",
                    "02", "解锁用户，无权操作该用户所在组织");
        }
        if (u.getPasswordfaultnum() >= passwordMaxFaultNumber) {
            u.setPasswordfaultnum(0);
        }
        u.setIslock("0");
        userDao.updateUser(u);

        orgCacheBpo.updateUserCacheClear(u.getLoginid());
    }

    /**
     * 重置密码
     *
     * @param paramVo
     */
    public void resetPassword(ResetPasswordParamVo paramVo, Long curUserId, Long curPositionId) {

        // Null entries in the id list are skipped; each other id must belong to an existing user,
        // since its record is used without a null check.
        List<Long> users = paramVo.getUserIds();
        for (int i = 0; i < users.size(); i++) {
            //遍历用户ID，更新其密码为新密码
            Long userid = users.get(i);
            if (userid != null) {
                UserPo u = userDao.getUserByUserId(userid);

                boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification", true);
                if (openAuthorizationVerification) {
                    orgMgBpo.checkOrg(curUserId, curPositionId, u.getUserid(), "07", "02", "重置密码，无权操作该用户所在组织");
                }
                // Each user's password is encoded with that user's own login id, so users given
                // the same new password end up with different encoder inputs.
                u.setPassword(passwordEncrypter.encodePassword(paramVo.getNewPassword(), u.getLoginId()));
                // Only the exact string "true" stamps the modification date with the current time;
                // any other value, null included, clears it.
                if ("true".equals(paramVo.getFirstFlag())) {
                    u.setPwdlastmodifydate(getSysDate());
                } else {
                    u.setPwdlastmodifydate(null);
                }
                userDao.updateUser(u);

                // Every user in this loop is logged with batch number 1, while the other logging
                // paths in this class draw a new number from getLongSeq.
                Long batchNo = 1l;
                orgOpLogBpo.logUserOp(batchNo, curUserId, curPositionId,
                        "07", u.getUserid(), "");

                orgCacheBpo.updateUserCacheClear(u.getLoginid());
            }
        }

    }

    /**
     * 根据positionid 获取岗位id相对应的用户信息
     *
     * @param positionid
     * @return
     */
    public List<UserInfoVo> getAdminMgUsersByPositionid(Long positionid) {
        // Delegates straight to the DAO without checking positionid.
        return userDao.getAdminMgUsersByPositionid(positionid);

    }

    /**
     * 查询其它系统用户信息 返回数据user和position
     *
     * @param queryNoAdminUsersVo
     * @return
     */
    public IPage<UserInfoVo> queryNoAdminUsers(QueryNoAdminUsersVo queryNoAdminUsersVo) {
        // Paging and filters come inside the query object and are handled entirely by the DAO.
        return  userDao.queryNoAdminUsers(queryNoAdminUsersVo);
    }

    /**
     * 编辑用户信息
     *
     * @param editUserVo
     */
    public void editUser(EditUserVo editUserVo,Long curUserId,Long curPositionId) {
        // Requires a user id, checks that the caller may manage the user, saves a JSON snapshot,
        // sets sex, tel and name, then copies the other properties of editUserVo onto the stored
        // record before updating it. name must be non-null, since it is compared with the old name
        // to decide whether the personal position is renamed as well.
        Long userId = editUserVo.getUserid();
        String name = editUserVo.getName();
        String sex = editUserVo.getSex();
        String tel = editUserVo.getTel();
        if (ValidateUtil.isEmpty(userId)) {
            throw new AppException("没有找到用户id,用户id为空");
        }

        UserPo userOld = userDao.getUserByUserId(userId);
        String oldUserName = userOld.getName();

        boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification",true);
        if (openAuthorizationVerification){
            //权限验证，只有当当前用户权限是可以管理的，才能进行编辑
            orgMgBpo.checkOrg(curUserId, curPositionId, userOld.getUserid(), "05", "02", "");
        }

        // The snapshot must be taken before any setter runs, otherwise the log entry built later
        // as "old-->new" would show the new values on both sides.
        String userOldJson = JSonFactory.bean2json(userOld);

        userOld.setSex(sex);
        userOld.setTel(tel);
        userOld.setName(name);

        try {
            // Runs after the three explicit setters, so any matching property copied from
            // editUserVo also ends up on the record written below.
            BeanUtilsExtends.copyProperties(userOld,editUserVo);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AppException("编辑用户出错，无法将用户（"+JSonFactory.bean2json(editUserVo)+"）拷贝为数据库持久化对象！");
        }

        userDao.updateUser(userOld);

        //查询该用户对应的岗位 用户名如果发生改变，要一同修改岗位名称
        if (!name.equals(oldUserName)) {
            PositionPo ps = positionDao.getPerPositionByUserId(userId);
            ps.setPositionname(name);
            positionDao.update(ps);


        }
        /*记录用户编辑日志*/
        Long bachSeq = getLongSeq();
        // Logs with a fresh sequence number, and the detail is the JSON before the change, then
        // "-->", then the JSON after it.
        orgOpLogBpo.logUserOp(bachSeq,
                curUserId, curPositionId, "05", userOld.getUserid(), (userOldJson + "-->" + JSonFactory.bean2json(userOld)));

        //事件发布-用户编辑
        TaParamDto dto = new TaParamDto();
        // The event carries the updated record under the key userOld, despite the name.
        dto.put("userOld", userOld);
        taEventPublisher.publish(new OrgEventResource("user_update",dto),"user_update");

        orgCacheBpo.updateUserCacheClear(userOld.getLoginid());

    }

    /**
     * 删除人员
     *
     * @param userids
     * @throws AppException
     */
    public void deleteUsers(List<Long> userids,Long curPositionId,Long curUserId) {

        if(!ValidateUtil.isEmpty(userids)){
            for (Long userid : userids) {
                UserPo user = userDao.getUserByUserId(userid);

                /**
                 *  组织管理授权验证----！！系统开关控制
                 */
                boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification",true);
                if (openAuthorizationVerification){
                    orgMgBpo.checkOrg(curUserId, curPositionId, user.getUserid(), "26", "02", "");
                }
                // Read before the user-position link rows are deleted; its id drives every cleanup
                // step below, so the user must have a personal position.
                PositionPo ps = positionDao.getPerPositionByUserId(userid);

                //删除多对多人员岗位
                userPositionDao.deleteByUserid(userid);

                //触发事件-删除用户和岗位的多对多关系
                TaParamDto dto = new TaParamDto();
                dto.put("userId", userid);
                dto.put("positionId",ps.getPositionid());
                // Published while the position still exists, so that handlers receive both the
                // user id and the position id.
                taEventPublisher.publish(new OrgEventResource("user_delete_authorization",dto),"user_delete_authorization");

                //删除yab139_admin_scope对应岗位ID的相关信息
                yab139AdminScopeDao.deleteByPositionid(ps.getPositionid());
                //根据当前岗位id清除组织的正职岗位
                orgDao.updateOrgManagerByOrgManager(ps.getPositionid());
                //删除管理部门副职信息
                managerMgDao.deleteByPositionid(ps.getPositionid());
                //删除组织管理多对多关系
                orgMgDao.deleteByPositionid(ps.getPositionid());
                //删除岗位
                positionDao.delete(ps);

                //修改用户is_destory为1
                user.setDestory("1");
                // The user row is updated instead of deleted, which is why the queries above
                // filter out destory values other than null or "0".
                userDao.updateUser(user);

                // The direct org must exist; its name path plus the user's name form the log
                // detail, for example "org path/user name".
                OrgPo directOrg = orgDao.getDepart(user.getDirectorgid());

                Long batchNo = getLongSeq();
                orgOpLogBpo.logUserOp(batchNo,
                        curUserId, curPositionId, "26", user.getUserid(), (directOrg.getOrgnamepath() + "/" + user.getName()));

                // Uses deleteUserCacheClear with both login id and user id, unlike the other
                // methods, which call updateUserCacheClear with the login id only.
                orgCacheBpo.deleteUserCacheClear(user.getLoginid(),user.getUserid());

            }
            //事件发布-人员删除
            TaParamDto dtoEvent = new TaParamDto();
            dtoEvent.put("userids", userids);
            taEventPublisher.publish(new OrgEventResource("user_delete",dtoEvent),"user_delete");

        }


    }

    /**
     * Creates a user with one personal position in the direct org, marked as main, plus one more
     * position for each org listed in W1_orgid. Input checks run in this order: login id present,
     * login id unused, password present, creator present, name present. It then logs the action,
     * publishes user_create with the input object and returns a view built from the new record.
     */
    @Override
    public UserVo addUser(AddUserVo addUserVo) {

        // The PO is obtained through getClassForName with UserPo's own class name and cast back to
        // UserPo before toPO fills it.
        UserPo po = (UserPo) super.getClassForName(UserPo.class.getName());
        UserPo userPo = addUserVo.toPO(po);

        if (ValidateUtil.isEmpty(addUserVo.getW_loginid())) {
            throw new AppException("用户名账号为空");
        }
        if (checkSameUserId(addUserVo.getW_loginid())) {
            throw new AppException("用户名账号（" + addUserVo.getW_name() + "）已存在");
        }
        if (ValidateUtil.isEmpty(addUserVo.getW_password())) {
            throw new AppException("用户密码为空");
        }
        if (ValidateUtil.isEmpty(addUserVo.getCurUserId())) {
            throw new AppException("创建该用户(" + addUserVo.getW_name() + ")的创建人不存在");
        }
        if (ValidateUtil.isEmpty(addUserVo.getW_name())) {
            throw new AppException("用户姓名为空");
        }

        userPo.setCreateuser(addUserVo.getCurUserId());
        userPo.setLoginid(addUserVo.getW_loginid());
        userPo.setDirectorgid(addUserVo.getW_orgid());

        userPo.setName(addUserVo.getW_name());

        userPo.setSex(addUserVo.getW_sex());
        userPo.setTel(addUserVo.getTel());
        // Encoded with the login id, matching how resetPassword encodes later changes.
        userPo.setPassword(passwordEncrypter.encodePassword(addUserVo.getW_password(), addUserVo.getW_loginid()));

        /**
         * 此处添加用户使用组织管理授权配置
         */
        boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification",true);
        if (openAuthorizationVerification){
            //添加用户的时候，用户需要分配的组织不能为空，且要有权限管理
            orgMgBpo.checkOrg(addUserVo.getCurUserId(), addUserVo.getCurPositionId(), addUserVo.getW_orgid(), "04", "01", addUserVo.getW_name());
        }
        /**
         * 初始化一些参数
         */

        userPo.setPasswordfaultnum(0);
        userPo.setCreatetime(getSysDate());
        userPo.setEffective("1");
        userPo.setIslock("0");

        // Index 0 always holds the direct org; the subsidiary orgs follow. Example: direct org 7
        // with W1_orgid "12,15" gives [7, 12, 15]. Each entry is parsed with Long.valueOf, so a
        // non-numeric or space-padded entry throws NumberFormatException, and each subsidiary org
        // gets its own authorization check.
        Long[] orgids = null;
        String fsOrg = addUserVo.getW1_orgid();
        if (ValidateUtil.isNotEmpty(fsOrg)) {
            String[] fsOrgs = fsOrg.split(",");
            orgids = new Long[fsOrgs.length + 1];
            orgids[0] = addUserVo.getW_orgid();
            for (int i = 1; i <= fsOrgs.length; i++) {
                orgids[i] = Long.valueOf(fsOrgs[i - 1]);

                if (openAuthorizationVerification){
                    orgMgBpo.checkOrg(addUserVo.getCurUserId(), addUserVo.getCurPositionId(), Long.valueOf(fsOrgs[i - 1]), "10", "01", "人员新增附属组织");
                }
            }
        } else {
            orgids = new Long[1];
            orgids[0] = addUserVo.getW_orgid();
        }

        userPo.setDirectorgid(addUserVo.getW_orgid());
        // The user is inserted before its positions, because the link rows below need the user's
        // id.
        UserPo newUser = userDao.insertUser(userPo);



        // Each org gets its own type "2" position named after the user, carrying the org's id and
        // name paths; only the position for index 0, the direct org, is linked with mainposition
        // "1".
        for (int i = 0; i < orgids.length; i++) {
            Long orgid = orgids[i];
            // The position class is resolved through SysConfig, with PositionPo's own name as the
            // default.
            PositionPo position = (PositionPo) super.getClassForName(SysConfig.getSysConfig("com.pelronor.modules.org.ta3.domain.po.impl.PositionPo","com.pelronor.modules.org.ta3.domain.po.impl.PositionPo"));
            position.setPositionname(userPo.getName());
            position.setPositiontype("2");

            position.setCreateuser(userPo.getCreateuser());
            position.setCreatetime(userPo.getCreatetime());
            position.setEffective("1");
            position.setCreatepositionid(addUserVo.getCurPositionId());

            position.setOrgid(orgid);
            // The org must exist, since its paths are copied without a null check.
            OrgPo orgPo = orgDao.getDepart(orgid);

            position.setOrgidpath(orgPo.getOrgidpath());
            position.setOrgnamepath(orgPo.getOrgnamepath());

            PositionPo positionNew = positionDao.insert(position);

            UserPositionPo up = new UserPositionPo();
            UserPositionId upid = new UserPositionId();
            if (i == 0) {
                up.setMainposition("1");
            } else {
                up.setMainposition("0");
            }
            up.setCreatetime(userPo.getCreatetime());
            up.setCreateuser(addUserVo.getCurUserId());
            upid.setPositionid(positionNew.getPositionid());
            upid.setUserid(userPo.getUserid());
            up.setId(upid);
            userPositionDao.insert(up);
        }



        //记录人员新增日志
        OrgPo o = orgDao.getDepart(addUserVo.getW_orgid());
        Long bachNo = getLongSeq();
        orgOpLogBpo.logUserOp(bachNo, addUserVo.getCurUserId(),
                addUserVo.getCurPositionId(), "04", newUser.getUserid(), (o.getOrgnamepath() + "/" + userPo.getName()));

        //触发事件-新增用户
        TaParamDto dto = new TaParamDto();
        dto.put("addUserVo",addUserVo);
        taEventPublisher.publish(new OrgEventResource("user_create", dto),"user_create");

        // The returned view is built from userPo, the object filled in before the insert.
        return userPo.toVo(new UserVo());

    }

    //判断有无重复的用户名
    public boolean checkSameUserId(String loginid) {
        UserPo userPo = userDao.getUserByLoginId(loginid);
        if (null != userPo) {
            return true;
        }
        return false;
    }

    public void addAdminUser() {

    }

    /**
     * 根据岗位ID查询管理员用户
     *
     * @param positionid
     */
    public List<UserInfoVo> getAdminMgUsersNoTransformPositionByPositionid(Long positionid, Long transformPosition) {
        // Only positionid is checked; transformPosition is passed to the DAO unchecked.
        if (ValidateUtil.isEmpty(positionid)) {
            throw new AppException("岗位id为空,不能转移管理员权限");
        }
        return userDao.getAdminMgUsersNoTransformPositionByPositionid(positionid, transformPosition);

    }

    /**
     * 添加管理员（后台）
     *
     * @param addAdminUser
     */
    public void addAdminUser(AddAdminUserVo addAdminUser) {

        Long positionid = addAdminUser.getPositionid();

        // Here the target passed to checkOrg is a position id, where the other methods pass a user
        // id or an org id.
        if (SysConfig.getSysConfigToBoolean("openAuthorizationVerification",true)){
            orgMgBpo.checkOrg(addAdminUser.getCurUserId(), addAdminUser.getCurPositionId(), positionid, "11", "03", "添加管理员，无权操作该岗位所在组织");
        }
        PositionPo positionPo = positionDao.getPositionByPositionId(positionid);
        positionPo.setIsadmin("1");
        positionDao.update(positionPo);

        /* 业务功能分配 */
        String yab139s = addAdminUser.getYab139s();
        Long orgId = addAdminUser.getOrgid();

        //假如是true 不删除业务场景菜单权限分配
        boolean isAutAdminBusinessMenu = SysConfig.getSysConfigToBoolean("isAutAdminBusinessMenu",false);
        if(!isAutAdminBusinessMenu){
            //处理变为管理员岗位的分派情况
            //获取岗位信息
            Long userid = addAdminUser.getUserid();
            // getPositionsByUserId is given the current date together with the user id.
            List<PositionPo> positions = positionDao.getPositionsByUserId(userid, getSysDate());
            positions.stream().forEach(p -> {
                if ("2".equals(p.getPositiontype())) {//个人岗位
                    TaParamDto paramDto = new TaParamDto();
                    paramDto.put("positionId", p.getPositionid());
                    taEventPublisher.publish(new OrgEventResource("position_delete_authorization", paramDto), "position_delete_authorization");

                } else {

                    userPositionDao.deleteByPositionIdAndUserId(p.getPositionid(), userid);

                }
            });

        }

        //分配机构管理范围

        if (0L != orgId) {
            // Reached only when orgId is not 0, so 0 means no org scope change; orgId is unboxed
            // for the comparison and must not be null.
            List<OrgPo> list = new ArrayList<>();
            List<IDto> orgids = new ArrayList<>();
            // A developer caller grants orgId plus the sub-orgs querySubOrgs returns; any other
            // caller grants the sub-orgs returned for its own position, and orgId itself only when
            // an OrgMgPo row links that org to the caller's position.
            if (SecurityUtil.isDeveloper(addAdminUser.getCurPositionId())) {
                list = orgDao.querySubOrgs(orgId, true, false, "-1");
                IDto key = new TaParamDto();
                key.put("checked", true);
                key.put("id", orgId);
                orgids.add(key);
            }else{
                list = orgDao.getOrgByPositionIdAndInSubOrgId(addAdminUser.getCurPositionId(), orgId);
                Object uniqueResult = orgMgDao.selectByOrgAndPosition(orgId, addAdminUser.getCurPositionId());
                if (!ValidateUtil.isEmpty(uniqueResult)) {
                    IDto key = new TaParamDto();
                    key.put("checked", true);
                    key.put("id", orgId);
                    orgids.add(key);
                }
            }


            if (!ValidateUtil.isEmpty(list)) {
                IDto key = null;
                for (OrgPo org : list) {
                    key = new TaParamDto();
                    key.put("checked", true);
                    key.put("id", org.getOrgid());
                    orgids.add(key);
                }

            }

            if (!ValidateUtil.isEmpty(orgids)) {

                // The target position id is required before any scope row is written.
                if (ValidateUtil.isEmpty(positionid)) {
                    throw new AppException("个人岗位id为空,无法进行管理部门的分配");
                }

                boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification",true);
                if (openAuthorizationVerification){

                    orgMgBpo.checkOrg(addAdminUser.getCurUserId(), addAdminUser.getCurPositionId(), positionid, "11", "03", "部门管理范围，无权操作该岗位所在组织");
                }

                // Each org is checked on its own, so one org the caller may not manage throws and
                // stops the loop, leaving the orgs before it inserted.
                for (IDto key : orgids) {
                    if (openAuthorizationVerification){
                        //权限验证
                        orgMgBpo.checkOrg(addAdminUser.getCurUserId(), addAdminUser.getCurPositionId(), key.getAsLong("id"), "02", "01", "部门管理范围，无权操作该组织");
                    }
                    OrgMgId id = new OrgMgId();
                    id.setOrgid(key.getAsLong("id"));
                    id.setPositionid(positionid);

                    OrgMgPo orgMg = new OrgMgPo();
                    orgMg.setId(id);
                    if ("true".equals(key.getAsString("checked"))) {
                        orgMgDao.insert(orgMg);
                    } else {
                        orgMgDao.delete(orgMg);
                    }
                }


            }


        }

        /* 分中心管理范围分配 */
        Long curPositionid = addAdminUser.getCurPositionId();
        // These checks run only after the admin flag and org scope have already been written
        // above.
        if (ValidateUtil.isEmpty(addAdminUser.getCurUserId())) {
            throw new AppException("该管理员不存在");
        }
        if (ValidateUtil.isEmpty(addAdminUser.getCurPositionId())) {
            throw new AppException("当前岗位不存在");
        }
        List<IDto> list = new ArrayList<>();
        IDto map = null;
        // The codes on offer are every yab139 code in the code table for a developer caller, or
        // only the caller's own yab139 scope otherwise, each kept with its description.
        if (SecurityUtil.isDeveloper(curPositionid)) {
            List<AppCodeVo> codeList = CodeTableUtil.getCodeList("yab139", null);
            for (AppCodeVo appCode : codeList) {
                map = new TaParamDto();
                map.put("codeValue", appCode.getCodeValue());
                map.put("codeDESC", appCode.getCodeDESC());
                list.add(map);
            }
        } else {
            List<String> curYab139s = yab139AdminScopeDao.selectYab139ByPositionId(curPositionid);
            for (String codeValue : curYab139s) {
                map = new TaParamDto();
                map.put("codeValue", codeValue);
                map.put("codeDESC", CodeTableUtil.getDesc("yab139", codeValue));
                list.add(map);
            }
        }
        if (!ValidateUtil.isEmpty(list)) {
            List yab139scope = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                yab139scope.add(list.get(i).get("codeValue"));
            }
            // Requested codes outside the caller's range are dropped silently: with a range of {A,
            // B} and a request of "B,C", only B is stored. An empty yab139s skips the step and
            // leaves the existing scope untouched.
            if (!ValidateUtil.isEmpty(yab139s)) {
                String[] yab139Arr = yab139s.split(",");
                List<IDto> yab139List = new ArrayList<>();
                for (int i = 0; i < yab139Arr.length; i++) {
                    if (yab139scope.contains(yab139Arr[i])) {
                        IDto key = new TaParamDto();
                        key.put("codeValue", yab139Arr[i]);
                        yab139List.add(key);
                    }
                }

                if (ValidateUtil.isEmpty(addAdminUser.getPositionid())) {
                    throw new AppException("被分配人员岗位为空，不能进行分中心的分配");
                }

                boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification",true);
                if (openAuthorizationVerification){
                    orgMgBpo.checkOrg(addAdminUser.getCurUserId(), addAdminUser.getCurPositionId(), positionid, "11", "03", "分中心管理范围，无该管理员岗位所在组织操作权限");
                }

                // The target's current scope is deleted and then rebuilt from the filtered list,
                // so the request replaces the scope instead of adding to it.
                yab139AdminScopeDao.deleteByPositionid(positionid);

                for (IDto key : yab139List) {

                    String codeValue = key.getAsString("codeValue");

                    Yab139AdminScopePo scope = new Yab139AdminScopePo();
                    Yab139AdminScopeId id = new Yab139AdminScopeId();
                    id.setPositionid(positionid);
                    id.setYab139(codeValue);
                    scope.setId(id);

                    yab139AdminScopeDao.insert(scope);

                }
            }
        }
    }

    /**
     * 用户管理的用户信息查询
     *
     * @param positionid
     * @return
     */
    public List<UserInfoVo> queryScropOrgUsers(Long positionid) {

        // Delegates to the DAO, which selects users by the given position id.
        return userDao.queryScropOrgUsers(positionid);
    }

    /**
     * 根据岗位获取用户信息
     *
     * @param positionid
     * @return
     */
    public List<UserInfoVo> queryUserInPosition(Long positionid) {
        // Fails fast with an AppException instead of running the lookup with an empty position id.
        if (ValidateUtil.isEmpty(positionid)) {
            throw new AppException("岗位为空,不能分配人员");
        }
        return userDao.getHaveThePositionUsersByPositionId(positionid);

    }

    public IPage<UserInfoVo> queryUsers(TaParamDto dto, String gridId, int start, int limit) {
        // The current timestamp is passed along with the filters, so the DAO can check validity
        // against the time of the call.
        return userDao.queryUsers(dto, getSysTimestamp(),gridId, start, limit);
    }

    /**
     * 根据组织ids获取用户
     *
     * @param orgids
     * @return
     */
    public List<UserVo> queryUseryByOrgids(Long[] orgids) {
        // An org id array that ValidateUtil considers empty is rejected with an AppException
        // instead of reaching the DAO.
        if (ValidateUtil.isEmpty(orgids)) {
            throw new AppException("参数错误,组织Ids为空！");
        }

        return userDao.queryUseryByOrgids(orgids);
    }

    /**
     * 根据岗位Id获取用户部门信息
     *
     * @param positionId
     * @return
     */
    public UserVo getUserByPerPositionId(Long positionId) {
        // A user must exist for this position, since toVo is called on the lookup result directly.
        // Org fields are added only when the org is found, and here departId comes from the user's
        // direct org id rather than from orgPo; only yab003 is copied, not yab139.
        UserVo vo = new UserVo();
        userDao.getUserByPositionId(positionId).toVo(vo);
        OrgPo orgPo = orgDao.getDepartByPositionId(positionId);
        if (null != orgPo) {
            vo.setOrgid(orgPo.getOrgid());
            vo.setOrgidpath(orgPo.getOrgidpath());
            vo.setOrgnamepath(orgPo.getOrgnamepath());
            vo.setOrgName(orgPo.getOrgname());
            vo.setDepartId(vo.getDirectorgid().toString());
            vo.setYab003(orgPo.getYab003());
        }

        return vo;
    }

    /**
     * 岗位添加用户、部门，根据岗位Id，获取该岗位对应的用户系列
     *
     * @param positionid
     * @return
     */
    public List<UserVo> getUserByPositionId(Long positionid) {
        // The org is looked up once and shared by every user in the list, so it must exist
        // whenever the list is non-empty. An empty user list returns an empty list.
        UserVo vo = null;
        List<UserVo> voList = new ArrayList<>();
        List<UserPo> poList = userDao.getUsersByPositionId(positionid);
        OrgPo orgPo = orgDao.getDepartByPositionId(positionid);
        for (UserPo userPo : poList) {
            vo = new UserVo();
            vo.setOrgid(orgPo.getOrgid());
            vo.setOrgidpath(orgPo.getOrgidpath());
            vo.setOrgnamepath(orgPo.getOrgnamepath());
            vo.setOrgName(orgPo.getOrgname());
            vo.setDepartId(orgPo.getOrgid().toString());
            vo.setYab003(orgPo.getYab003());
            voList.add(userPo.toVo(vo));
        }
        return voList;
    }

    /**
     * 查询用户信息 返回数据user和position
     *
     * @param dto
     * @return
     */
    public List<UserInfoVo> queryUsers(TaParamDto dto) {
        // This overload returns the full unpaged list; the overload above pages its results.
        return userDao.queryUsers(dto);
    }

    /**
     * 根据登录id，检查用户登录号是否存在
     *
     * @param loginId 用户工号
     */
    public boolean checkUserExist(String loginId) {
        // Delegates to the DAO, which reports whether the login id is present.
        return userDao.checkUserExist(loginId);
    }

    /**
     * 根据组织ID获取组织中的岗位信息（内容标准写UserVo）
     *
     * @return
     */
    public IPage<UserVo> queryOrgPosition(QueryUserVo userVo,String type) {
        UserPo user = userVo.toPO(new UserPo());
        Map<String, Object> params = new HashMap<>();
        String userClassName = SysConfig.getSysConfig("com.pelronor.modules.org.ta3.domain.po.impl.UserPo","com.pelronor.modules.org.ta3.domain.po.impl.UserPo");
        String positionClassName = SysConfig.getSysConfig("com.pelronor.modules.org.ta3.domain.po.impl.PositionPo","com.pelronor.modules.org.ta3.domain.po.impl.PositionPo");
        String orgClassName = SysConfig.getSysConfig("com.pelronor.modules.org.ta3.domain.po.impl.OrgPo","com.pelronor.modules.org.ta3.domain.po.impl.OrgPo");

        StringBuilder sql = new StringBuilder("select   distinct new com.pelronor.modules.org.api.vo.user.UserVo(u.userid "+
                ",u.name" +
                ",u.sex" +
                ",u.loginid" +
                ",u.password" +
                ",u.passwordfaultnum" +
                ",u.pwdlastmodifydate" +
                ",u.islock" +
                ",u.sort" +
                ",u.effective" +
                ",u.tel" +
                ",u.authmode" +
                ",u.createuser" +
                ",u.createtime" +
                ",u.directorgid" +
                ",u.destory" +
                ",o1.orgid" +
                ",o1.orgidpath" +
                ",o1.orgnamepath" +
                ",p.isdeveloper" +
                ",p.positionid) from ").append(userClassName).append(" u,")
                .append(positionClassName).append(" p, ")
                .append(orgClassName).append(" o, ")
                .append(orgClassName).append(" o1,")
                .append("UserPositionPo up ");

        if ("1".equals(type)) {//管理的副职信息
            // The ManagerMgPo alias is added only for type "1" because only that branch adds the
            // conditions that join it.
            sql.append(",ManagerMgPo mp ");
        }
        sql.append(" where 1=1");

        // Same reflection filter as queryUsersInfo, but a failure here raises an AppException
        // without the field name.
        Field[] pcField = user.getClass().getDeclaredFields();
        for (int i = 0; i < pcField.length; i++) {
            String fieldName = pcField[i].getName();
            try {
                if(!"userid".equals(fieldName) && !"name".equals(fieldName) && !"loginid".equals(fieldName)) {
                    PropertyDescriptor pd = new PropertyDescriptor(pcField[i].getName(), user.getClass());
                    Object value = pd.getReadMethod().invoke(user);
                    if (value != null && value instanceof String && !"-1".equals(value)) {
                        sql.append(" and u.").append(fieldName).append("=:").append(fieldName);
                        params.put(fieldName, value.toString().replace("'", "'"));
                    }
                }
            } catch (IllegalAccessException | IntrospectionException | InvocationTargetException e) {
                throw new AppException("查询组织岗位列表错误!无法反射获取用户属性组装查询条件！");
            }

        }
        if (!ObjectUtils.isEmpty(user.getLoginid())) {
            String[] loginids = user.getLoginid().replaceAll("，", ",").split(",");
            for (int i = 0; i < loginids.length; i++) {
                if (i == 0) {
                    sql.append(" and (u.loginid=:loginid");
                    params.put("loginid", loginids[i].replace("'", "'"));
                } else {
                    sql.append(" or u.loginid=:loginid").append(i);
                    params.put("loginid" + i, loginids[i].replace("'", "'"));
                }

            }
            sql.append(")");
        }
        if (!ObjectUtils.isEmpty(user.getName())) {
            sql.append(" and u.name like :name ");
        }

        sql.append(" and o.orgid=:orgid");

        if ("1".equals(type)) {//管理的副职信息
            sql.append(" and mp.id.orgid = p.orgid ");
            sql.append(" and p.positionid = mp.id.positionid ");
        } else if ("0".equals(type)) {//正职信息
            sql.append(" and p.positionid = o1.orgmanager");
        } else if ("3".equals(type)) {//添加主职
            sql.append(" and (o1.orgmanager is null or p.positionid <> o1.orgmanager)");
        } else if ("4".equals(type)) {//增加副职
            // The subquery lists the deputies of each row's own org o1, so a deputy in one org can
            // still show up for another org.
            sql.append(" and p.positionid not in (select mp1.id.positionid from ManagerMgPo mp1 where mp1.id.orgid = o1.orgid)");
        }
        sql.append(" and u.userid <> :userid");
        if(userVo.getIsShow()){
            sql.append(" and p.orgidpath like o.orgidpath||'%'");
            sql.append(" and p.orgid=o1.orgid");
        }else {
            sql.append(" and p.orgid=o1.orgid");
            sql.append(" and p.orgid = o.orgid");
        }

        // As in queryUsersInfo, non-developer callers see only the orgs their position manages,
        // and developer user ids are left out below.
        if (!SecurityUtil.isDeveloper(userVo.getNowPositionId())) {
            sql.append(" and p.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=:positionid)");
        }
        sql.append(" and p.positionid = up.id.positionid")
                .append(" and up.id.userid = u.userid")
                .append(" and p.positiontype =:positiontype")
                .append(" and (u.destory is null or u.destory=:destory)")
                .append(" and u.userid not in (" + SecurityUtil.getAllDeveloperIds("userid") + ")")
                .append(" and p.orgid = u.directorgid" )
                .append(" order by u.directorgid,u.loginid");

        params.put("positiontype", "2");
        params.put("positiontype", "2");

        params.put("destory", "0");

        if (!SecurityUtil.isDeveloper(userVo.getNowPositionId())) {
            params.put("positionid", userVo.getNowPositionId());
        }

        params.put("orgid", userVo.getOrgid());
        params.put("userid", user.getUserid());

        if (!ObjectUtils.isEmpty(user.getName())) {
            params.put("name", "%" + user.getName() + "%");
        }
        return userDao.queryUsersInfo(sql.toString(), params, userVo.getStart(), userVo.getLimit(),userVo.getGridId());
    }


    /**
     * 添加岗位为正职
     *
     * @param userVoList
     */
    public boolean updatePrincipalList(List<UserVo> userVoList) {
        // Exactly one entry is accepted. Its position id and org id must both be non-zero (both
        // are unboxed, so null fails as well), and the org's manager is then set to that position.
        if (userVoList.size() > 1){
            throw new AppException("只能添加一位正职人员！");
        }else if(0 == userVoList.size()){
            throw new AppException("选择需要添加为正职的人员！");
        }else{
            if (0L != userVoList.get(0).getPositionid() && 0L != userVoList.get(0).getOrgid()){
                //其他组织岗位添加为组织正职
                orgDao.updateOrgManager(userVoList.get(0).getOrgid(), userVoList.get(0).getPositionid());
            }else{
                throw new AppException("组织ID(" + userVoList.get(0).getOrgid() +")或岗位ID（" + userVoList.get(0).getPositionid() +"）错误！");
            }
        }
        return true;
    }

    /**
     * 批量添加副职
     *
     * @param userVoList
     */
    public boolean addDeputyList(List<UserVo> userVoList) {
        // Builds one composite id per entry and saves them all in one saveAll call; a null or
        // empty list throws an AppException.
        if (null != userVoList && 0 != userVoList.size()){
            List<ManagerMgPo> mgPoList = new ArrayList<>();
            for (UserVo userVo:userVoList){
                ManagerMgPo mgPo = new ManagerMgPo();
                ManagerMgId mgId = new ManagerMgId();
                mgId.setPositionid(userVo.getPositionid());
                mgId.setOrgid(userVo.getOrgid());
                mgPo.setId(mgId);
                mgPoList.add(mgPo);
            }
            managerMgDao.saveAll(mgPoList);
        }else{
            throw new AppException("未选择需要添加的副职人员!");
        }
        return true;
    }

    /**
     * 批量删除副职
     */
    public boolean deleteDeputyList(List<UserVo> userVoList) {
        // Mirrors addDeputyList: one composite id per entry, removed in a single deleteAll call.
        if (null != userVoList && 0 != userVoList.size()){
            List<ManagerMgPo> mgPoList = new ArrayList<>();
            for (UserVo userVo:userVoList){
                ManagerMgPo mgPo = new ManagerMgPo();
                ManagerMgId mgId = new ManagerMgId();
                mgId.setPositionid(userVo.getPositionid());
                mgId.setOrgid(userVo.getOrgid());
                mgPo.setId(mgId);
                mgPoList.add(mgPo);
            }
            managerMgDao.deleteAll(mgPoList);
        }else{
            throw new AppException("未选择需要添加的副职人员!");
        }
        return true;
    }

    /**
     * Maps operationFlag "addDeputy" to type "4" and "addPrincipal" to "3"; any other value leaves
     * "", which adds no role filter in queryOrgPosition. Only the empty string counts as no flag,
     * so a null flag is treated as present too. With a flag and IsAddOtherOrgPosition true, the
     * query covers the root org and its subtree; otherwise it covers deptId directly.
     */
    public IPage<UserVo> queryOrgAddPositionBpo(QueryUserVo queryUserVo,TaParamDto dto){
        String operationFlag = "";//操作模式 添加主职3，添加副职4
        String addDeputy = "addDeputy";
        String addPrincipal = "addPrincipal";
        String dtoOperationFlag = dto.getAsString("operationFlag");
        String dtoFlag = dto.getAsString("flag");
        Boolean isAddOtherOrgPosition = SysConfig.getSysConfigToBoolean("IsAddOtherOrgPosition",false);
        if(addDeputy.equals(dtoOperationFlag)){//添加副职
            operationFlag = "4";
        }else if(addPrincipal.equals(dtoOperationFlag)){//添加主职
            operationFlag = "3";
        }
        if(!"".equals(dtoFlag) && isAddOtherOrgPosition){
            /** flag存在， IsAddOtherOrgPosition=true 修改岗位所属部门后，可以将可操作组织设置为根节点操作**/
            queryUserVo.setOrgid(IOrgConstants.ORG_ROOT_ID);
            queryUserVo.setIsShow(true);
        }else{
            // When deptId is empty the org id already in the query object is kept; a null deptId
            // passes this test and Long.parseLong then throws NumberFormatException.
            if(!"".equals(queryUserVo.getDeptId())){
                queryUserVo.setOrgid(Long.parseLong(queryUserVo.getDeptId()));
            }
            queryUserVo.setIsShow(false);
        }
        // Paging defaults to start 0 and limit 10 when the grid sends no values.
        Integer start = queryUserVo.getUserGd_start();
        Integer limit = queryUserVo.getUserGd_limit();
        int startI = 0;
        int limitI = 10;
        if (ValidateUtil.isEmpty(start)) {
            start = startI;
        }
        if (ValidateUtil.isEmpty(limit)) {
            limit = limitI;
        }
        queryUserVo.setStart(start);
        queryUserVo.setLimit(limit);
        // The caller's current position decides the OrgMgPo limit for non-developer callers, and
        // the caller's user id is left out of the results; dto must carry a user with a current
        // position.
        queryUserVo.setNowPositionId(dto.getUser().getNowPosition().getPositionid());
        queryUserVo.setGridId("userGd");
        queryUserVo.setUserid(dto.getUser().getUserid());
        return queryOrgPosition(queryUserVo,operationFlag);
    }

    /**
     * Unlike queryOrgAddPositionBpo, the config alone decides: when IsAddOtherOrgPosition is true
     * the query covers the root org and its subtree and flag becomes "success"; otherwise it
     * covers deptId directly, or the root org when deptId is empty, and flag stays "fail". type is
     * passed to queryOrgPosition unchanged, and the request gets deptId and flag attributes.
     */
    public IPage<UserVo> toAddPosition(QueryUserVo queryUserVo,String type, TaParamDto dto, HttpServletRequest request){
        String flag = "fail";
        Boolean isAddOtherOrgPosition = SysConfig.getSysConfigToBoolean("IsAddOtherOrgPosition",false);
        Long deptId;
        if(isAddOtherOrgPosition){//管控策略存在
            deptId = IOrgConstants.ORG_ROOT_ID;
            queryUserVo.setIsShow(true);
            flag = "success";
        }else{
            if(!"".equals(queryUserVo.getDeptId())){
                deptId = Long.parseLong(queryUserVo.getDeptId());
            }else{
                deptId = IOrgConstants.ORG_ROOT_ID;
            }
            queryUserVo.setIsShow(false);
        }

        Integer start = queryUserVo.getUserGd_start();
        Integer limit = queryUserVo.getUserGd_limit();
        int startI = 0;
        int limitI = 10;
        if (ValidateUtil.isEmpty(start)) {
            start = startI;
        }
        if (ValidateUtil.isEmpty(limit)) {
            limit = limitI;
        }
        queryUserVo.setOrgid(deptId);
        queryUserVo.setStart(start);
        queryUserVo.setLimit(limit);
        queryUserVo.setNowPositionId(dto.getUser().getNowPosition().getPositionid());
        queryUserVo.setGridId("userGd");
        queryUserVo.setUserid(dto.getUser().getUserid());

        // When the query's deptId is empty the computed deptId is stored; otherwise the parsed
        // query value is stored, even when the config has switched the query to the root org.
        request.setAttribute("deptId","".equals(queryUserVo.getDeptId()) ? deptId : Long.parseLong(queryUserVo.getDeptId()));
        request.setAttribute("flag",flag);

        return queryOrgPosition(queryUserVo,type);
    }
}

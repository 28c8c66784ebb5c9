/*
 * Reads and writes user records through Hibernate HQL on top of the generic HibernateDAO<UserPo>,
 * and returns entities, lists or paged projections into UserVo and UserInfoVo. Deletion is soft:
 * the destory column is set to "1", and most lookups keep only rows whose destory is null or "0".
 * Flags such as effective, islock and isadmin are stored as the strings "1" and "0". Many queries
 * have two branches. When SecurityUtil.isDeveloper accepts the caller's position, the query has no
 * org scope. Otherwise it is limited to orgs linked to that position through OrgMgPo rows.
 */
package com.pelronor.modules.org.ta3.domain.dao.impl;

import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.api.dto.IDto;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.org.api.util.IOrgConstants;
import com.pelronor.modules.org.api.vo.user.QueryNoAdminUsersVo;
import com.pelronor.modules.org.api.vo.user.UserInfoVo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.modules.org.ta3.domain.dao.IUserDao;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.ObjectUtils;

/**
 * <p>
 * 实现了IUserDao中定义的操作方法
 * <p>
 * 
 *
 */
public class UserDaoImpl
  extends HibernateDAO<UserPo>
  implements IUserDao
{
  /**
   * 插入人员
   * 
   * @param userPo 人员信息
   */
  public UserPo insertUser(UserPo userPo) {
    // save returns the generated identifier, and the entity is then loaded again by that id, so
    // the caller gets back what get returns rather than the argument.
    Serializable userid = super.save(userPo);
    return super.get(userid);
  }
  
  /**
   * 更新人员信息
   * 
   * @param userPo 人员信息
   */
  public void updateUser(UserPo userPo) {
    super.update(userPo);
  }
  
  /**
   * Disables the user by setting effective to "0". reUseUser below reverses this with "1". Neither
   * touches destory, so the user stays visible to lookups that ignore effective.
   */
  public void unUseUser(Long userid) {
    UserPo userPo = super.get(userid);
    userPo.setEffective("0");
    super.update(userPo);
  }
  
  public void reUseUser(Long userid) {
    UserPo userPo = super.get(userid);
    userPo.setEffective("1");
    super.update(userPo);
  }
  
  /**
   * Only users that are not soft-deleted match here, so a user marked destory "1" is treated as
   * absent even though getBySerializableId can still load it.
   */
  public UserPo getUserByUserId(Long userId) {
    return super.get("from " + getEntityClassName(super
        .getTClass().getName()) + " u where u.userid=? and (u.destory is null or u.destory=?)", 
        new Object[] { userId, "0" });
  }
  
  public UserPo getUserByLoginId(String loginId) {
    return super.get("from " + getEntityClassName(super
        .getTClass().getName()) + " u where u.loginid=? and (u.destory is null or u.destory=?)", 
        new Object[] { loginId, "0" });
  }
  

  /**
   * Builds a constructor expression whose argument order must match a UserVo constructor.
   * u.directorgid is passed in two positions, so removing either one shifts every later argument.
   */
  public UserVo getUserVoByLoginId(String loginId) {
    StringBuffer hql = new StringBuffer();
    hql.append("select new com.pelronor.modules.org.api.vo.user.UserVo(");
    hql.append("u.userid,");
    hql.append("u.name,");
    hql.append("u.sex,");
    hql.append("u.loginid,");
    hql.append("u.password,");
    hql.append("u.passwordfaultnum,");
    hql.append("u.pwdlastmodifydate,");
    hql.append("u.islock,");
    hql.append("u.sort,");
    hql.append("u.effective,");
    hql.append("u.tel,");
    hql.append("u.createuser,");
    hql.append("u.createtime,");
    hql.append("u.directorgid,");
    hql.append("u.destory,");
    hql.append("u.authmode,");
    hql.append("o.yab003,");
    hql.append("u.directorgid,");
    hql.append("o.yab139,");
    hql.append("o.orgid,");
    hql.append("o.orgidpath,");
    hql.append("o.orgnamepath,");
    hql.append("o.orgname");
    hql.append(")");
    hql.append(" from " + getEntityClassName(super.getTClass().getName() + " u , "));
    hql.append(getEntityClassName(OrgPo.class.getName()) + " o");
    // Inner join on directorgid, so a user whose direct org row is missing yields no result. When
    // several rows match, only the first is returned; when none match, null is returned.
    hql.append(" where  u.directorgid = o.orgid and u.loginid=? and (u.destory is null or u.destory=?)");
    
    List<UserVo> list = super.selectFromMultiTable(hql.toString(), new Object[] { loginId, "0" });
    if (ValidateUtil.isNotEmpty(list)) {
      return list.get(0);
    }
    return null;
  }

  
  public List<UserPo> getUserByName(String username) {
    return super.find("from " + getEntityClassName(super.getTClass()
        .getName()) + " u where u.name=? and (u.destory is null or u.destory=?)", 
        new Object[] { username, "0" });
  }
  
  /**
   * Finds a non-deleted user by exact name within one direct org. Duplicates resolve to the first
   * row returned, and no match returns null.
   */
  public UserPo getUserBySameLevelName(Long orgid, String username) {
    List<UserPo> list = super.find("from " + getEntityClassName(super.getTClass()
        .getName()) + " u where u.name=? and (u.destory is null or u.destory=?) and u.directorgid=?", 
        new Object[] { username, "0", orgid });
    if (!ObjectUtils.isEmpty(list)) {
      return list.get(0);
    }
    return null;
  }
  

  /**
   * Each Boolean is a three-state filter: null means no condition on that column, and true or
   * false maps to "1" or "0". For example, isEffective=false with isLock=null on the developer
   * branch binds {"0","0"} and returns every non-deleted disabled user ordered by direct org.
   */
  public List<UserPo> getAllUsers(Boolean isEffective, Boolean isLock, Long curPositionId) {
    StringBuilder hql = new StringBuilder();
    if (isDeveloper(curPositionId)) {
      // ObjectUtils.isEmpty is true for a null Boolean and false for any non-null one, so these
      // checks only test whether the filter was supplied.
      if ((!ObjectUtils.isEmpty(isEffective)) && 
        (!ObjectUtils.isEmpty(isLock)))
        return super.find("from " + getEntityClassName(super
          .getTClass().getName()) + " u where (u.destory is null or u.destory=?) and u.effective=? and u.islock=?  order by u.directorgid", 
          new Object[] { "0", isEffective.booleanValue() ? "1" : "0", isLock.booleanValue() ? "1" : "0" });
      if ((!ObjectUtils.isEmpty(isEffective)) && 
        (ObjectUtils.isEmpty(isLock))) {
        if (isEffective.booleanValue()) {
          return super.find("from " + getEntityClassName(super
            .getTClass().getName()) + " u where (u.destory is null or u.destory=?) and u.effective=? order by u.directorgid", 
            new Object[] { "0", "1" });
        }
        return super.find("from " + getEntityClassName(super
          .getTClass().getName()) + " u where (u.destory is null or u.destory=?) and u.effective=? order by u.directorgid", 
          new Object[] { "0", "0" });
      }
      
      if ((ObjectUtils.isEmpty(isEffective)) && 
        (!ObjectUtils.isEmpty(isLock))) {
        if (isLock.booleanValue()) {
          return super.find("from " + getEntityClassName(super
            .getTClass().getName()) + " u where (u.destory is null or u.destory=?) and u.islock=? order by u.directorgid", 
            new Object[] { "0", "1" });
        }
        return super.find("from " + getEntityClassName(super
          .getTClass().getName()) + " u where (u.destory is null or u.destory=?) and u.islock=? order by u.directorgid", 
          new Object[] { "0", "0" });
      }
      

      return super.find("from " + getEntityClassName(super
        .getTClass().getName()) + " u where (u.destory is null or u.destory=?) order by u.directorgid", 
        new Object[] { "0" });
    }
    

    // The non-developer base query keeps only users whose direct org is effective, not deleted and
    // managed by curPositionId. Its four fixed parameters are always bound first, in this order:
    // position, "1", "0", "0".
    hql.append("select distinct u from ").append(getEntityClassName(super.getTClass().getName())).append(" u,").append(getEntityClassName(OrgPo.class.getName())).append(" o,").append("OrgMgPo om").append(" where om.id.orgid=o.orgid").append(" and om.id.positionid=?").append(" and o.orgid=u.directorgid").append(" and o.effective=?").append(" and (o.destory is null or o.destory=?)").append(" and (u.destory is null or u.destory=?)");
    

    if ((!ObjectUtils.isEmpty(isEffective)) && 
      (!ObjectUtils.isEmpty(isLock))) {
      hql.append(" and u.effective=? and u.islock=?  order by u.directorgid");
      // Optional values follow the four fixed parameters in the same order the clauses were
      // appended. For example, isEffective=true with isLock=false binds {pos,"1","0","0","1","0"}.
      return super.find(hql.toString(), new Object[] { curPositionId, "1", "0", "0", isEffective.booleanValue() ? "1" : "0", isLock.booleanValue() ? "1" : "0" });
    }
    if ((!ObjectUtils.isEmpty(isEffective)) && 
      (ObjectUtils.isEmpty(isLock))) {
      hql.append(" and u.effective=? order by u.directorgid");
      return super.find(hql.toString(), new Object[] { curPositionId, "1", "0", "0", isEffective.booleanValue() ? "1" : "0" });
    }
    if ((ObjectUtils.isEmpty(isEffective)) && 
      (!ObjectUtils.isEmpty(isLock))) {
      if (isLock.booleanValue()) {
        hql.append(" and u.islock=? order by u.directorgid");
        return super.find(hql.toString(), new Object[] { curPositionId, "1", "0", "0", "1" });
      }
      hql.append(" and u.islock=? order by u.directorgid");
      return super.find(hql.toString(), new Object[] { curPositionId, "1", "0", "0", "0" });
    }
    

    hql.append(" order by u.directorgid");
    return super.find(hql.toString(), new Object[] { curPositionId, "1", "0", "0" });
  }
  


  public List<UserPo> getAllUsersByOrg(OrgPo org, Long curPositionId)
  {
    // A null org is rejected with AppException before any query runs.
    if (ObjectUtils.isEmpty(org)) {
      throw new AppException("组织为空");
    }
    Long orgid = org.getOrgid();
    return getAllUsersByDepartId(orgid, curPositionId);
  }
  


  /**
   * Returns users in departId and in every org below it. The so org matches when its orgidpath
   * starts with the path of o. For example, o.orgidpath "1/5" matches so paths "1/5" and "1/5/9".
   * Only effective, non-deleted users in effective, non-deleted orgs are kept.
   */
  public List<UserPo> getAllUsersByDepartId(Long departId, Long curPositionId)
  {
    StringBuilder hql = new StringBuilder();
    hql.append("select distinct u from ").append(getEntityClassName(super.getTClass().getName())).append(" u,").append(getEntityClassName(OrgPo.class.getName())).append(" o,").append(getEntityClassName(OrgPo.class.getName())).append(" so");
    

    if (isDeveloper(curPositionId)) {
      hql.append(" where 1= 1").append(" and so.orgidpath like o.orgidpath||'%'").append(" and so.effective=?").append(" and (so.destory is null or so.destory=?)").append(" and o.orgid=?").append(" and so.orgid=u.directorgid").append(" and u.effective=?").append(" and (u.destory is null or u.destory=?)").append(" order by u.directorgid");
      

      // Parameter order follows the clause order: so.effective, so.destory, o.orgid, u.effective,
      // u.destory.
      return super.find(hql.toString(), new Object[] { "1", "0", departId, "1", "0" });
    }
    

    // For other positions, each subtree org must also have its own OrgMgPo row for curPositionId.
    // Managing the top org alone does not expose users of child orgs that are not linked.
    hql.append(" ,OrgMgPo om").append(" where 1= 1 and so.orgid=om.id.orgid").append(" and om.id.positionid=?").append(" and so.orgidpath like o.orgidpath||'%'").append(" and so.effective=?").append(" and (so.destory is null or so.destory=?)").append(" and o.orgid=?").append(" and so.orgid=u.directorgid").append(" and u.effective=?").append(" and (u.destory is null or u.destory=?)").append(" order by u.directorgid");
    


    return super.find(hql.toString(), new Object[] { curPositionId, "1", "0", departId, "1", "0" });
  }
  


  public List<UserPo> getUsersByOrg(OrgPo org, Long curPositionId)
  {
    if (ObjectUtils.isEmpty(org)) {
      throw new AppException("组织为空");
    }
    Long orgid = org.getOrgid();
    return getUsersByDepartId(orgid, curPositionId);
  }
  


  /**
   * Unlike getAllUsersByDepartId, this returns only users whose direct org is exactly departId,
   * with no sub-orgs. Only effective, non-deleted users are included.
   */
  public List<UserPo> getUsersByDepartId(Long departId, Long curPositionId)
  {
    if (isDeveloper(curPositionId)) {
      return super.find("from " + getEntityClassName(super.getTClass()
        .getName()) + " u where u.directorgid=? and (u.destory is null or u.destory=?)  and u.effective=? ", 
        
        new Object[] { departId, "0", "1" });
    }
    // Checks that the position has an OrgMgPo link to departId. Only whether the result is null
    // matters; its value is not used.
    Object uniqueResult = get("from OrgMgPo om where om.id.orgid=? and om.id.positionid=?", new Object[] { departId, curPositionId });
    



    // Without that link the call fails with AppException instead of returning an empty list.
    if (uniqueResult == null)
      throw new AppException("你没有该组织的操作权限，无法查询该组织下的人员列表");
    return super.find("from " + getEntityClassName(super.getTClass().getName()) + " u where u.directorgid=? and (u.destory is null or u.destory=?) and u.effective=?", 
      


      new Object[] { departId, "0", "1" });
  }
  


  /**
   * The numeric argument is compared against the string loginid column through String.valueOf. For
   * example, 1001 matches loginid "1001". The method returns true when at least one non-deleted
   * user has that login.
   */
  public boolean checkSameUserId(Long loginid)
  {
    List<UserPo> users = super.find("from " + getEntityClassName(super.getTClass().getName()) + " u where u.loginid=? and (u.destory is null or u.destory=?)", 
    
      new Object[] { String.valueOf(loginid), "0" });
    if (ValidateUtil.isNotEmpty(users)) {
      return true;
    }
    return false;
  }
  


  /**
   * Counts whether orgid is orgidNow itself or an effective org below it, by prefix-matching
   * orgidpath. The count query returns one row, and only its first value is read.
   */
  public boolean checkOrgInUserCurrentPositionOrg(Long orgidNow, Long orgid)
  {
    StringBuilder hql = new StringBuilder("select count(so) from " + getEntityClassName(OrgPo.class.getName()) + " o" + ", " + getEntityClassName(OrgPo.class.getName()) + " so" + " where 1=1");
    

    hql.append(" and o.orgid=? ").append(" and so.orgid=? ").append(" and so.effective=? ").append(" and so.orgidpath like o.orgidpath||'%'");
    
    List<Long> list = super.find(hql.toString(), new Object[] { orgidNow, orgid, "1" });
    
    if (list.get(0).longValue() > 0L) {
      return true;
    }
    return false;
  }
  

  public UserPo getUserByUserId(String userId)
  {
    // The string must parse as a long, or Long.parseLong throws NumberFormatException before any
    // query runs.
    return getUserByUserId(Long.valueOf(Long.parseLong(userId)));
  }

  /**
   * Sets the new password. Only a firstFlag of exactly "true" stores updateDate as the last-modify
   * date; any other value, including null, clears that date to null.
   */
  public void resetPassword(UserPo userPo, String newPassword, String firstFlag, Date updateDate)
  {
    userPo.setPassword(newPassword);
    if ("true".equals(firstFlag)) {
      userPo.setPwdlastmodifydate(updateDate);
    } else {
      userPo.setPwdlastmodifydate(null);
    }
    updateUser(userPo);
  }
  


  /**
   * Soft delete: the row stays in place and is only marked with destory "1", which most of the
   * lookups here filter out.
   */
  public void deleteUser(UserPo userPo)
  {
    userPo.setDestory("1");
    updateUser(userPo);
  }
  
  /**
   * All developer checks in this class go through here or call SecurityUtil.isDeveloper directly.
   * Either way, the result decides whether the OrgMgPo scope clause is added.
   */
  private boolean isDeveloper(Long curPositionId) {
    return SecurityUtil.isDeveloper(curPositionId);
  }
  


  public void lockUser(Long userid)
  {
    // Looks the user up through the non-deleted filter, so a soft-deleted user is not found here
    // before the lock flag is set.
    UserPo userPo = getUserByUserId(userid);
    userPo.setIslock("1");
    super.update(userPo);
  }
  

  /**
   * Passes caller-built HQL and named parameters straight to the paged query. The HQL must match
   * the parameter map and project into UserInfoVo.
   */
  public IPage<UserVo> queryUsersInfo(String hql, Map<String, Object> params, int start, int limit, String gridId)
  {
    return super.selectFromMultiTableWithPage(hql, params, start, limit, gridId);
  }
  

  public void destoryUserByOrgId(Long orgId)
  {
    // A bulk HQL update that marks every user whose direct org is orgId as deleted. Users in child
    // orgs are not touched.
    String hql = "update " + getEntityClassName(UserPo.class.getName()) + " u set u.destory=? where u.directorgid=?";
    

    super.update(hql, new Object[] { "1", orgId });
  }
  

  /**
   * Loads by primary key with no destory filter, so soft-deleted users are returned as well.
   */
  public UserPo getBySerializableId(Serializable id)
  {
    return super.get(id);
  }
  

  public UserPo getUserByPositionId(Long positionId)
  {
    // Returns the single user holding positionId, and only when that position has positiontype
    // "2".
    return super.get("select u from " + getEntityClassName(UserPo.class.getName()) + " u ,UserPositionPo up," + getEntityClassName(PositionPo.class.getName()) + " p where p.positionid=? and p.positiontype=? and p.positionid=up.id.positionid and up.id.userid=u.userid", new Object[] { positionId, "2" });
  }
  
  /**
   * Lists users holding admin positions, meaning positiontype "2" with isadmin "1". Only
   * effective, unlocked users in effective, non-deleted orgs are included. Developer position ids
   * returned by SecurityUtil.getAllDeveloperIds are concatenated into the not in list as text.
   */
  public List<UserInfoVo> getAdminMgUsersByPositionid(Long positionid) {
    StringBuilder hql = new StringBuilder();
    hql.append("select distinct new com.pelronor.modules.org.api.vo.user.UserInfoVo(p.positionid,p.orgnamepath,u.userid,u.name,u.sex,u.loginid,u.authmode)").append(" from " + getEntityClassName(OrgPo.class.getName()) + " o," + getEntityClassName(PositionPo.class.getName()) + " p," + "UserPositionPo up," + getEntityClassName(UserPo.class.getName()) + " u").append(" where p.effective=?").append(" and p.positiontype=?").append(" and o.effective=?").append(" and (o.destory is null or o.destory=?)").append(" and o.orgid=p.orgid").append(" and p.positionid=up.id.positionid").append(" and up.id.userid=u.userid").append(" and u.effective=?").append(" and u.islock=?").append(" and p.isadmin=?");
    


    if (SecurityUtil.isDeveloper(positionid)) {
      hql.append(" and p.positionid not in(" + SecurityUtil.getAllDeveloperIds() + ")").append(" order by p.orgnamepath");
      
      // Seven positional values bind, in order: p.effective, p.positiontype, o.effective,
      // o.destory, u.effective, u.islock and p.isadmin.
      return super.selectFromMultiTable(hql.toString(), new Object[] { "1", "2", "1", "0", "1", "0", "1" });
    }
    

    // For other callers, the caller's own position is excluded and orgs are limited to those it
    // manages. positionid therefore binds twice, after the seven fixed values.
    hql.append(" and p.positionid not in(?) and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ")").append(" and o.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=?)").append(" order by p.orgnamepath");
    



    return super.selectFromMultiTable(hql.toString(), new Object[] { "1", "2", "1", "0", "1", "0", "1", positionid, positionid });
  }
  



  /**
   * Same projection as the admin query, but with named parameters and paging. It keeps positions
   * whose isadmin is null or "0", and it also filters out soft-deleted users.
   */
  public IPage<UserInfoVo> queryNoAdminUsers(QueryNoAdminUsersVo queryNoAdminUsersVo)
  {
    Map<String, Object> params = new HashMap<>();
    Long positionid = queryNoAdminUsersVo.getCurPositionId();
    StringBuilder hql = new StringBuilder();
    String selectClause = "select distinct new  com.pelronor.modules.org.api.vo.user.UserInfoVo(p.positionid,p.orgnamepath,u.userid,u.name,u.sex,u.loginid,u.authmode)";
    hql.append(" from " + getEntityClassName(OrgPo.class.getName()) + " o," + getEntityClassName(PositionPo.class.getName()) + " p," + "UserPositionPo up," + getEntityClassName(UserPo.class.getName()) + " u").append(" where p.effective=:effective1").append(" and p.positiontype=:positiontype").append(" and o.effective=:effective2").append(" and (o.destory is null or o.destory=:destory1)").append(" and o.orgid=p.orgid").append(" and p.positionid=up.id.positionid").append(" and up.id.userid=u.userid").append(" and u.effective=:effective3").append(" and u.islock=:islock").append(" and (u.destory is null or u.destory=:destory2)").append(" and (p.isadmin is null or p.isadmin=:isadmin)");
    


    params.put("effective1", "1");
    params.put("positiontype", "2");
    params.put("effective2", "1");
    params.put("destory1", "0");
    params.put("effective3", "1");
    params.put("islock", "0");
    params.put("destory2", "0");
    params.put("isadmin", "0");
    String loginid = queryNoAdminUsersVo.getLoginid();
    if (ValidateUtil.isNotEmpty(loginid)) {
      hql.append(" and u.loginid=:loginid");
      params.put("loginid", loginid);
    }
    String username = queryNoAdminUsersVo.getUsername();
    if (ValidateUtil.isNotEmpty(username)) {
      // The name filter is a contains match. For example, username "li" binds "%li%".
      hql.append(" and u.name like ").append(":username");
      params.put("username", "%" + username + "%");
    }
    
    Long orgid = queryNoAdminUsersVo.getOrgid();
    if (!ValidateUtil.isEmpty(orgid)) {
      String isSubOrgUsers = queryNoAdminUsersVo.getIsSubOrgUsers();
      // When isSubOrgUsers is "0", the filter uses the orgidpath carried on the query object as a
      // prefix, so the org and all orgs below it match. Any other value, including null, matches
      // only the exact orgid.
      if ("0".equals(isSubOrgUsers)) {
        String orgidpath = queryNoAdminUsersVo.getOrgidpath();
        hql.append(" and o.orgidpath like ").append(":orgidpath");
        params.put("orgidpath", orgidpath + "%");
      } else {
        hql.append(" and o.orgid=:orgid");
        params.put("orgid", orgid);
      }
    }
    
    // A missing grid start or limit becomes 0 before being passed to the paged query.
    Integer skipResults = queryNoAdminUsersVo.getGridStart() == null ? Integer.valueOf(0) : queryNoAdminUsersVo.getGridStart();
    

    Integer maxResults = queryNoAdminUsersVo.getGridLimit() == null ? Integer.valueOf(0) : queryNoAdminUsersVo.getGridLimit();
    

    if (SecurityUtil.isDeveloper(positionid)) {
      hql.append(" and p.positionid not in(" + SecurityUtil.getAllDeveloperIds() + ")").append(" order by p.orgnamepath");
      
      return super.selectFromMultiTableWithPage(selectClause + hql.toString(), params, skipResults.intValue(), maxResults.intValue(), queryNoAdminUsersVo.getGridId());
    }
    

    // Non-developer callers are scoped like getAdminMgUsersByPositionid: their own position is
    // excluded through positionid1, and orgs are limited to those managed through positionid2.
    hql.append(" and p.positionid not in(:positionid1) and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ")").append(" and o.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=:positionid2)").append(" order by p.orgnamepath");
    



    params.put("positionid1", positionid);
    params.put("positionid2", positionid);
    return super.selectFromMultiTableWithPage(selectClause + hql.toString(), params, skipResults.intValue(), maxResults.intValue(), queryNoAdminUsersVo.getGridId());
  }
  


  /**
   * Lists effective, non-deleted users in effective orgs. The ROOT_ID user is excluded, and so is
   * any user who holds a position of type "3". When isAutAdminBusinessMenu is false or unset,
   * users holding any admin position are excluded too.
   */
  public List<UserInfoVo> queryScropOrgUsers(Long positionid)
  {
    StringBuilder hql = new StringBuilder();
    // The subquery opened here is closed by the clause appended in whichever branch follows, so
    // the OrgMgPo filter must be appended after that closing parenthesis.
    hql.append("select distinct new com.pelronor.modules.org.api.vo.user.UserInfoVo(o.orgnamepath,u.userid,u.name,u.sex,u.loginid,u.authmode) from ").append(getEntityClassName(UserPo.class.getName())).append(" u,").append(getEntityClassName(OrgPo.class.getName())).append(" o").append(" where o.effective=?").append(" and (o.destory is null or o.destory=?)").append(" and u.effective=?").append(" and (u.destory is null or u.destory=?)").append(" and o.orgid=u.directorgid").append(" and u.userid<>? and u.userid not in(select up.id.userid from UserPositionPo up," + getEntityClassName(PositionPo.class.getName()) + " p where up.id.positionid=p.positionid");
    



    boolean isAutAdminBusinessMenu = SysConfig.getSysConfigToBoolean("isAutAdminBusinessMenu", false);
    
    if (!isAutAdminBusinessMenu) { hql.append(" and (p.positiontype=? or p.isadmin=?))");
      if (SecurityUtil.isDeveloper(positionid)) {
        // Parameters bind as: o.effective, o.destory, u.effective, u.destory, the excluded
        // ROOT_ID, the type "3", and the admin flag "1". The admin flag is bound only in this
        // branch.
        return super.selectFromMultiTable(hql.toString(), new Object[] { "1", "0", "1", "0", IOrgConstants.ROOT_ID, "3", "1" });
      }
      // Adds the caller's managed orgs as the last condition, which is why positionid is the final
      // bound value.
      hql.append(" and o.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=?)");
      return super.selectFromMultiTable(hql.toString(), new Object[] { "1", "0", "1", "0", IOrgConstants.ROOT_ID, "3", "1", positionid });
    }
    
    hql.append(" and p.positiontype=?)");
    if (SecurityUtil.isDeveloper(positionid)) {
      // With the config flag on, only positiontype "3" is excluded, so the "1" admin value is
      // dropped from the parameter list.
      return super.selectFromMultiTable(hql.toString(), new Object[] { "1", "0", "1", "0", IOrgConstants.ROOT_ID, "3" });
    }
    hql.append(" and o.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=?)");
    return super.selectFromMultiTable(hql.toString(), new Object[] { "1", "0", "1", "0", IOrgConstants.ROOT_ID, "3", positionid });
  }
  



  /**
   * Finds users who hold positionid. The second UserPositionPo join, up1, reaches another position
   * of type "2" held by the same user in that user's direct org, and that position supplies
   * orgnamepath. A user holding no such position is left out.
   */
  public List<UserInfoVo> getHaveThePositionUsersByPositionId(Long positionid)
  {
    StringBuilder hql = new StringBuilder();
    hql.append("select distinct new com.pelronor.modules.org.api.vo.user.UserInfoVo(p.orgnamepath,u.userid,u.name,u.sex,u.loginid,u.authmode)").append(" from ").append(getEntityClassName(UserPo.class.getName())).append(" u,UserPositionPo up,").append(getEntityClassName(PositionPo.class.getName())).append(" p").append(",UserPositionPo up1").append(" where up.id.positionid=?").append(" and u.userid=up.id.userid").append(" and u.userid=up1.id.userid").append(" and up1.id.positionid=p.positionid").append(" and u.directorgid=p.orgid").append(" and (u.destory is null or u.destory =?)").append(" and u.effective=?").append(" and p.positiontype=?").append(" and p.effective=?");
    

    return selectFromMultiTable(hql.toString(), new Object[] { positionid, "0", "1", "2", "1" });
  }
  

  /**
   * Pages users whose type-"2" position is effective and not expired, where validtime is null or
   * not before timestamp. The scope clause embeds the caller's position id as a quoted literal, so
   * it uses no positional parameter, and orgid is bound last.
   */
  public IPage<UserInfoVo> queryUsers(TaParamDto dto, Timestamp timestamp, String gridId, int start, int limit)
  {
    Long orgid = dto.getAsLong("orgid");
    String isChildren = dto.getAsString("isChildren");
    

    StringBuilder sb = new StringBuilder();
    sb.append("select distinct new com.pelronor.modules.org.api.vo.user.UserInfoVo(p.orgnamepath,u.userid,u.name,u.sex,u.loginid,u.authmode)").append(" from UserPositionPo up," + getEntityClassName(UserPo.class.getName()) + " u," + getEntityClassName(PositionPo.class.getName()) + " p," + getEntityClassName(OrgPo.class.getName()) + " o").append(" where u.effective=?").append(" and u.userid=up.id.userid").append(" and p.positionid=up.id.positionid").append(" and p.positiontype=?").append(" and u.directorgid=p.orgid").append(" and (p.validtime is null or p.validtime >=?)").append(" and p.effective=?").append(" and (u.destory is null or u.destory = ?)");
    



    if (!SecurityUtil.isDeveloper(dto.getUser().getNowPosition().getPositionid()))
    {
      sb.append(" and p.orgid in(select om.id.orgid from OrgMgPo om where om.id.positionid='").append(dto.getUser().getNowPosition().getPositionid()).append("')");
    }
    
    // Only the exact value "isChildren" widens the search to orgs whose path starts with the given
    // org's path. Anything else limits it to positions in exactly that org.
    if ((ValidateUtil.isNotEmpty(isChildren)) && ("isChildren".equals(isChildren))) {
      sb.append(" and p.orgidpath like o.orgidpath||'%' and o.orgid=?");
    }
    else {
      sb.append(" and p.orgid=? and p.orgid=o.orgid ");
    }
    
    // Users listed in the dto's userids are excluded, together with developer user ids and the
    // caller's own id. For example, userids 7 and 9 produce "not in(7,9,<developer ids>,<caller
    // id>)".
    List<IDto> userids = (List)dto.get("userids");
    if (ValidateUtil.isNotEmpty(userids))
    {
      sb.append(" and u.userid not in(");
      for (int i = 0; i < userids.size(); i++) {
        IDto key = userids.get(i);
        sb.append(key.getAsLong("userid"));
        sb.append(",");
      }
      
      sb.append(SecurityUtil.getAllDeveloperIds("userid"));
      sb.append(",").append(dto.getUser().getUserid());
      sb.append(")");
    } else {
      sb.append(" and u.userid not in(").append(SecurityUtil.getAllDeveloperIds("userid")).append(",").append(dto.getUser().getUserid()).append(")");
    }
    



    boolean isAutAdminBusinessMenu = SysConfig.getSysConfigToBoolean("isAutAdminBusinessMenu", false);
    // Admin positions are filtered out unless isAutAdminBusinessMenu is turned on.
    if (!isAutAdminBusinessMenu) {
      sb.append(" and (p.isadmin is null or p.isadmin= '").append("0").append("')");
    }
    
    sb.append(" order by p.orgnamepath,u.loginid");
    String hql = sb.toString();
    // Values bind in order: u.effective, p.positiontype, validtime, p.effective, u.destory, orgid.
    return selectFromMultiTableWithPage(hql, start, limit, gridId, new Object[] { "1", "2", timestamp, "1", "0", orgid });
  }
  

  public List<UserPo> getUsersByOrgId(Long orgId)
  {
    // Matches only users whose destory is exactly "1", so it returns the soft-deleted users of the
    // org, not the live ones.
    String hql = "select u from  " + getEntityClassName(UserPo.class.getName()) + " u" + " where  u.destory=? and u.directorgid=?";
    return super.find(hql, new Object[] { "1", orgId });
  }
  


  /**
   * Lists effective, non-deleted users with their org name path. A null or empty array adds no org
   * condition, so every such user is returned.
   */
  public List<UserVo> queryUseryByOrgids(Long[] orgids)
  {
    StringBuilder hql = new StringBuilder();
    hql.append("select distinct  new com.pelronor.modules.org.api.vo.user.UserVo(u.name,u.loginid,u.userid,o.orgnamepath) from " + getEntityClassName(UserPo.class.getName()) + "  u ," + getEntityClassName(OrgPo.class.getName()) + " o where u.effective = ? " + " and ( u.destory is null or u.destory = ? )  " + " and  u.directorgid = o.orgid ");
    

    if ((orgids != null) && (orgids.length > 0)) {
      hql.append(" and u.directorgid in (");
      // The ids are joined into the in list directly as text. For example, {3,8} produces "in (3
      // ,8)". The last id is appended outside the loop so it takes the closing parenthesis instead
      // of a comma.
      for (int i = 0; i < orgids.length - 1; i++) {
        hql.append(orgids[i] + " ,");
      }
      hql.append(orgids[(orgids.length - 1)] + ")");
    }
    return super.selectFromMultiTable(hql.toString(), new Object[] { "1", "0" });
  }
  



  public List<UserPo> getUsersByPositionId(Long positionid)
  {
    // No effective or destory filter is applied, so disabled and soft-deleted holders of the
    // position are included.
    return super.find("select u from " + getEntityClassName(UserPo.class.getName()) + " u ," + "UserPositionPo up," + getEntityClassName(PositionPo.class.getName()) + " p where p.positionid=? and p.positionid=up.id.positionid and up.id.userid=u.userid", new Object[] { positionid });
  }
  




  /**
   * Same admin-user query as getAdminMgUsersByPositionid, but it also excludes transformPosition.
   * Developer callers exclude only transformPosition; other callers exclude both their own
   * position and transformPosition.
   */
  public List<UserInfoVo> getAdminMgUsersNoTransformPositionByPositionid(Long positionid, Long transformPosition)
  {
    StringBuilder hql = new StringBuilder();
    hql.append("select distinct new com.pelronor.modules.org.api.vo.user.UserInfoVo(p.positionid,p.orgnamepath,u.userid,u.name,u.sex,u.loginid,u.authmode)").append(" from " + getEntityClassName(OrgPo.class.getName()) + " o," + getEntityClassName(PositionPo.class.getName()) + " p," + "UserPositionPo up," + getEntityClassName(UserPo.class.getName()) + " u").append(" where p.effective=?").append(" and p.positiontype=?").append(" and o.effective=?").append(" and o.orgid=p.orgid").append(" and (o.destory is null or o.destory=?)").append(" and p.positionid=up.id.positionid").append(" and up.id.userid=u.userid").append(" and u.effective=?").append(" and u.islock=?").append(" and p.isadmin=?");
    




    if (SecurityUtil.isDeveloper(positionid)) {
      hql.append(" and p.positionid not in(?)").append(" and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ")").append(" order by p.orgnamepath");
      
      return super.selectFromMultiTable(hql.toString(), new Object[] { "1", "2", "1", "0", "1", "0", "1", transformPosition });
    }
    


    hql.append(" and p.positionid not in(?,?)").append(" and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ")").append(" and o.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=?)").append(" order by p.orgnamepath");
    




    // After the seven fixed values, the caller position and transformPosition fill the not in(?,?)
    // list, and the caller position binds again for the OrgMgPo subquery.
    return super.selectFromMultiTable(hql.toString(), new Object[] { "1", "2", "1", "0", "1", "0", "1", positionid, transformPosition, positionid });
  }
  







  /**
   * Named parameters are bound from the dto itself, so it must hold orgid and, when filtering,
   * name. It lists users holding any effective position in the org subtree, one row per user and
   * position. The user's own effective and destory flags are not checked.
   */
  public List<UserInfoVo> queryUsers(TaParamDto dto)
  {
    StringBuffer sql = new StringBuffer("select new com.pelronor.modules.org.api.vo.user.UserInfoVo(u.userid,u.name,u.loginid,u.sex,u.tel,p.orgnamepath,p.positionname,p.positiontype,u.authmode) from " + getEntityClassName(OrgPo.class.getName()) + " o, " + getEntityClassName(UserPo.class.getName()) + " u ,UserPositionPo up, " + getEntityClassName(PositionPo.class.getName()) + " p where 1=1");
    





    // A missing orgid is written back into the caller's dto as the org of the user's current
    // position, so the dto is changed as a side effect.
    if (dto.isEmpty("orgid")) {
      dto.put("orgid", dto.getUser().getNowPosition().getOrgid());
    }
    
    if (dto.isNotEmpty("name"))
      sql.append(" and u.name=:name ");
    sql.append(" and o.orgid=:orgid ").append(" and p.orgidpath like o.orgidpath||'%'").append(" and p.effective='").append("1").append("' ").append(" and p.positionid = up.id.positionid").append(" and up.id.userid = u.userid").append(" order by u.loginid,p.orgnamepath");
    

    return super.selectFromMultiTable(sql.toString(), dto);
  }
  

  public boolean checkUserExist(String loginId)
  {
    String hql = "select count(*) from " + getEntityClassName(UserPo.class.getName()) + " u" + " where (u.destory is null or u.destory =?) " + "and u.loginid =? ";
    

    Long count = getCount(hql, null, new Object[] { "0", loginId });
    // Returns true only when exactly one non-deleted user has this login. A count of zero or of
    // two or more both give false.
    return count.longValue() == 1L;
  }
}

/*
 * Reads and writes position records (PositionPo) through the generic HibernateDAO base class. Most
 * methods build HQL strings that join positions with organizations (OrgPo), users (UserPo),
 * user-position links, position authorities and OrgMgPo rows, and bind flag values such as
 * effective, positiontype, isadmin and iscopy as positional or named parameters. Some paths
 * instead splice ids, org paths and SecurityUtil's developer id list straight into the query text.
 * Where a method asks SecurityUtil.isDeveloper about a position, the non-developer path narrows
 * the results, usually with an OrgMgPo sub-select limited to organizations that position manages.
 * The paged queries build one shared from/where body and derive both a list query and a count
 * query from it. One batch path skips HQL and updates the taposition table through the base
 * class's jdbcTemplate.
 */
package com.pelronor.modules.org.ta3.domain.dao.impl;

import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.base.Page;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.org.api.util.IOrgConstants;
import com.pelronor.modules.org.api.vo.position.OrgPositionVo;
import com.pelronor.modules.org.api.vo.position.PositionInfoVo;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.org.api.vo.position.SimilarAuthorityVo;
import com.pelronor.modules.org.ta3.domain.dao.IPositionDao;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.HashedMap;
import org.hibernate.Query;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.util.Assert;

/**
 * Entity names come either from getEntityClassName(...) or from literal names such as
 * UserPositionPo, PositionAuthrityPo, SharePositionPo and OrgMgPo inside the query strings, so
 * renaming a mapped class means editing those strings too.
 */
public class PositionDaoImpl extends HibernateDAO<PositionPo> implements IPositionDao {
    @Override
    public PositionPo select(Long positionid) {
        // Plain primary-key load through the base class; the result is whatever the base get
        // returns for that id.
        return super.get(positionid);
    }

    @Override
    public List<PositionPo> selectByOrgid(Long orgid) {
        // Only orgid is filtered here, so positions of every type and effective state in that
        // organization are returned.
        return super.find("from " + this.getEntityClassName(super.getTClass().getName()) + " position where position.orgid = ?", orgid);
    }


    @Override
    public PositionPo insert(PositionPo po) {
        // save returns the generated identifier as a Serializable. The cast assumes a Long key,
        // and writing the id back lets callers use the returned po right away.
        Long positionId = (Long) super.save(po);
        po.setPositionid(positionId);
        return po;
    }

    @Override
    public void update(PositionPo po) {
        super.update(po);
    }

    @Override
    public void delete(PositionPo po) {
        super.delete(po);
    }

    @Override
    public void delete(Long positionid) {
        // The entity is loaded first and then passed to delete(PositionPo), so deletion goes
        // through the entity path rather than an HQL bulk statement.
        this.delete(this.select(positionid));
    }

    @Override
    public List<PositionPo> selectByPositionnameLike(String positionname) {
        // The name is wrapped in % on both sides for a contains-match, and only effective "1" rows
        // with positiontype "2" are kept, sorted by name. A null argument becomes the pattern
        // %null% through string concatenation.
        return super.find("from " + this.getEntityClassName(super.getTClass().getName()) + " p where 1=1 and p.effective=? and p.positiontype=? and p.positionname like ? order by positionname", "1", "2", "%" + positionname + "%");
    }


    @Override
    public void setAdmin(Long positionid) {
        // Read-modify-write: the position is loaded, isadmin is set to "1" and the entity is saved
        // back through update(PositionPo); deleteAdmin does the same with "0".
        PositionPo po = this.select(positionid);
        po.setIsadmin("1");
        this.update(po);
    }

    @Override
    public List<PositionPo> selectDelegatesPositionByCreatePositionid(Long positionid) {
        // Returns positions whose createpositionid is the given id and whose positiontype is "3",
        // in id order; queryDelegateeUsers runs the same query.
        return super.find("from " + this.getEntityClassName(super.getTClass().getName()) + " p where p.createpositionid=? and p.positiontype=? order by p.positionid", positionid, "3");
    }

    @Override
    public List<PositionPo> getPositionsBySpositionidAndOrgid(Long spositionid, Long orgid) {
        // SharePositionPo links a source position (spositionid) to a destination position
        // (dpositionid). The query returns the destination positions that sit in the given org,
        // have iscopy "1" and whose org row exists through the o join.
        return super.find("select p from SharePositionPo sp,"
                + this.getEntityClassName(super.getTClass().getName()) + " p," + this.getEntityClassName(OrgPo.class.getName()) + " o "
                + "where sp.id.spositionid=? and sp.id.dpositionid=p.positionid and p.orgid=? and p.orgid=o.orgid and p.iscopy=?", spositionid, orgid, "1");//查询共享过来的岗位

    }

    @Override
    public List<PositionPo> getPostions(Long userid, String positionType, Date date) {
        // positionType picks the type filter. For example, "" adds no type condition, "1" filters
        // on type "1", and any other value, null included, filters on type "2", because neither
        // "".equals nor "1".equals matches it.
        List<PositionPo> list = new ArrayList();

        StringBuilder hql = new StringBuilder();
        // Joins user, user-position link and position; distinct returns each matching position
        // once.
        hql.append("select distinct p from ").append(this.getEntityClassName(super.getTClass().getName())).append(" p,").append("UserPositionPo up,").append(super.getEntityClassName(UserPo.class.getName())).append(" u");
        // A null validtime counts as never expiring. Otherwise the position must still be valid on
        // the given date, inclusive because of >=.
        hql.append(" where 1=1").append(" and u.userid=?").append(" and u.userid=up.id.userid").append(" and up.id.positionid=p.positionid").append(" and p.effective=?").append(" and (p.validtime is null or p.validtime >= ?)");
        if ("".equals(positionType)) {
            list = this.find(hql.toString(), userid, "1", date);
        } else {
            // The extra placeholder is appended before the find call, so it binds as the fourth
            // parameter after userid, "1" and date.
            hql.append(" and p.positiontype=?");
            if ("1".equals(positionType)) {
                list = this.find(hql.toString(), userid, "1", date, "1");
            } else {
                list = this.find(hql.toString(), userid, "1", date, "2");
            }
        }

        return list;
    }


    @Override
    public List<PositionVo> getPostionsByUserId(Long userid, String positionType, Date date) {
        List<PositionVo> list = new ArrayList();
        StringBuilder hql = new StringBuilder();
        // The constructor expression builds PositionVo straight from the query. Its argument order
        // must match a PositionVo constructor exactly, and up.mainposition brings in the
        // main-position flag of the user's link row.
        hql.append("select distinct new com.pelronor.modules.org.api.vo.position.PositionVo(p.positionid,p.orgid,p.positionname,p.positiontype,p.createpositionid,p.createuser,p.orgidpath,p.orgnamepath,p.validtime,p.createtime,p.effective,").append("p.isadmin,p.isshare,p.iscopy,p.typeflag,p.positioncategory,p.isdeveloper,up.mainposition") .append(") from ").append(this.getEntityClassName(super.getTClass().getName())).append(" p,").append("UserPositionPo up,")
                .append(super.getEntityClassName(UserPo.class.getName())).append(" u");
        hql.append(" where 1=1").append(" and u.userid=?").append(" and u.userid=up.id.userid").append(" and up.id.positionid=p.positionid").append(" and p.effective=?").append(" and (p.validtime is null or p.validtime >= ?)");
        if ("".equals(positionType)) {
            // selectFromMultiTable is used here because the rows are constructed VOs rather than
            // mapped entities. The branching on positionType is the same as in getPostions.
            list = super.selectFromMultiTable(hql.toString(), userid, "1", date);
        } else {
            hql.append(" and p.positiontype=?");
            if ("1".equals(positionType)) {
                list = super.selectFromMultiTable(hql.toString(), userid, "1", date, "1");
            } else {
                list = super.selectFromMultiTable(hql.toString(), userid, "1", date, "2");
            }
        }
        return list;
    }

    @Override
    public PositionPo getUserMainPosition(Long userid) {
        // Matches the user's link row flagged mainposition "1" whose position is effective "1".
        // Unlike getPostions, there is no validtime check here.
        String hql = "select b from UserPositionPo a," + super.getEntityClassName(PositionPo.class.getName()) + " b  where a.id.positionid = b.positionid and  a.id.userid=? and a.mainposition=? and b.effective=?";
        List<PositionPo> list = super.find(hql, userid, "1", "1");
        // If several links are flagged as main, the first row the query returns wins. With no
        // match, null is returned rather than an exception.
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    @Override
    public List<PositionPo> getPositionsByMenuId(Long menuId, Date validtime) {
        StringBuilder hql = new StringBuilder();
        // PositionAuthrityPo rows grant a menu to a position. The query keeps grants with
        // usepermission "1" that have not expired, and only for positions that are themselves
        // effective and valid.
        hql.append("select distinct p from " + super.getEntityClassName(PositionPo.class.getName()) + " p,PositionAuthrityPo pa");
        hql.append(" where 1=1").append(" and pa.id.menuid=?").append(" and pa.usepermission=?").append(" and (pa.effecttime is null or pa.effecttime >= ?)").append(" and pa.id.positionid=p.positionid").append(" and p.effective=?").append(" and (p.validtime is null or p.validtime >= ?)");
        // validtime is bound twice: once against pa.effecttime and once against p.validtime, so
        // the same cutoff date applies to the grant and to the position.
        return super.find(hql.toString(), menuId, "1", validtime, "1", validtime);
    }


    private boolean isDeveloper(Long curPositionId) {
        // Delegates to SecurityUtil.isDeveloper.
        return SecurityUtil.isDeveloper(curPositionId);
    }

    @Override
    public List<PositionPo> getAllPositionsByDepartId(Long departId, Date validtime) {
        StringBuilder hql = new StringBuilder();
        // Restricts to the single organization departId and does not include sub-organizations.
        // Positions of any type are kept as long as they are effective and valid on validtime.
        hql.append("select distinct p from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o").append(" where 1=1").append(" and o.orgid=?").append(" and p.orgid=o.orgid").append(" and p.effective=?").append(" and (p.validtime is null or p.validtime >=?)");
        return this.find(hql.toString(), departId, "1", validtime);
    }

    @Override
    public PositionPo getPositionByPositionId(Long positionId) {
        // Loads by id through an HQL query and the base get(hql, params) helper instead of the
        // primary-key get used by select.
        return this.get("from " + this.getEntityClassName(super.getTClass().getName()) + " p  where p.positionid = ?", positionId);
    }

    @Override
    public boolean unUsePosition(Long positionid, Long operator, Date operatorTime) {
        // Spring's Assert.notNull throws IllegalArgumentException with the given message, so a
        // null argument stops the call before any update runs.
        Assert.notNull(positionid, "岗位id不能为空");
        Assert.notNull(operator, "operator入参不能为空");
        Assert.notNull(operatorTime, "operatorTime入参不能为空");
        // Disables the position by setting effective to "0" with a single HQL update, without
        // loading the entity.
        this.update("update " + this.getEntityClassName(PositionPo.class.getName()) + " p set p.effective=? where p.positionid=?", "0", positionid);
        // Returns true whenever the update call completes without throwing.
        return true;
    }


    @Override
    public boolean reUsePosition(Long positionid, Long operator, Date operatorTime) {
        Assert.notNull(positionid, "岗位id不能为空");
        Assert.notNull(operator, "operator入参不能为空");
        Assert.notNull(operatorTime, "operatorTime入参不能为空");
        // Mirror of unUsePosition that sets effective back to "1".
        this.update("update " + this.getEntityClassName(PositionPo.class.getName()) + " p set p.effective=? where p.positionid=?", "1", positionid);
        return true;
    }

    @Override
    public PositionPo getPerPositionByUserId(Long userId) {
        // Finds the user's linked position with positiontype "2". Neither effective nor validtime
        // is checked here, unlike getPerPositionsByUserId.
        StringBuilder sHQ = new StringBuilder("select p from UserPositionPo up, " + this.getEntityClassName(PositionPo.class.getName()) + " p where 1=1");
        sHQ.append(" and up.id.userid=?").append(" and p.positiontype=?").append(" and up.id.positionid=p.positionid");
        List<PositionPo> positions = super.find(sHQ.toString(), new Object[]{userId, "2"});
        // If the query returns an empty list, get(0) throws IndexOutOfBoundsException instead of
        // returning null.
        return positions.get(0);
    }


    @Override
    public List<PositionPo> queryUserPostions(Long userId) {
        // Returns every effective position linked to the user; validtime is not checked.
        String hql = "select p from  " + this.getEntityClassName(PositionPo.class.getName()) + " p, UserPositionPo up where up.id.positionid=p.positionid and up.id.userid=? and p.effective=?";
        return this.find(hql, userId, "1");

    }

    @Override
    public List<PositionPo> queryLikeZhengzhi(String positionnamelike, Long orgid) {
        // Named parameters are used here, so each map key must match a :name placeholder in the
        // query below.
        Map<String, Object> params = new HashMap<>();
        params.put("effective", "1");
        params.put("positiontype", "2");
        params.put("positionname", "%" + positionnamelike + "%");
        params.put("orgid", orgid);
        // p.orgid=u.directorgid keeps only positions in the direct organization of a user who
        // holds them, and :orgid then pins that organization. distinct removes repeats when
        // several users hold the same position.
        String hql = "select distinct p from " + this.getEntityClassName(UserPo.class.getName()) + " u," + "UserPositionPo up,"
                + this.getEntityClassName(PositionPo.class.getName()) + " p "
                + "where u.userid=up.id.userid " + "and up.id.positionid=p.positionid "
                + "and p.orgid=u.directorgid "
                + "and p.positionname like :positionname "
                + "and p.positiontype=:positiontype "
                + "and p.orgid=:orgid "
                + "and p.effective=:effective "
                + "order by positionname  ";
        return this.find(hql, params);
    }

    @Override
    public List<PositionPo> getPerPositionByOrgId(Long orgId) {
        // Same user/position/org join as queryLikeZhengzhi but without distinct or an effective
        // filter. A position held by several users whose direct org is orgId comes back once per
        // such user.
        String hql = "select p from " + this.getEntityClassName(UserPo.class.getName()) + " u," + "UserPositionPo up,"
                + this.getEntityClassName(PositionPo.class.getName()) + " p "
                + "where u.userid=up.id.userid " + "and up.id.positionid=p.positionid "
                + "and p.orgid=u.directorgid "
                + "and p.positiontype=? "
                + "and p.orgid=?";
        return this.find(hql, "2", orgId);

    }

    @Override
    public IPage<PositionPo> queryByPage(String hql, Map<String, Object> params, int start, int limit, String gridId) {
        // Passes the caller's HQL, named parameters and paging values straight to the base
        // findForPage; gridId is forwarded unchanged.
        return this.findForPage(hql, params, start, limit, gridId);
    }

    @Override
    public List<PositionPo> getPositionsByUserId(Long userId, Date date) {
        // Passing "" to getPostions means no positiontype filter is applied.
        return this.getPostions(userId, "", date);
    }

    @Override
    public void deleteAdmin(Long positionid) {
        PositionPo po = this.select(positionid);
        po.setIsadmin("0");
        this.update(po);

    }

    @Override
    public PositionPo getBySerializableId(Serializable id) {
        // Same as select but accepts any Serializable key.
        return super.get(id);
    }


    @Override
    public List<PositionInfoVo> getPubPositionsCurUserid(Long userid) {
        // Fails fast with AppException when ValidateUtil reports the user id as empty, so no query
        // is built.
        if (ValidateUtil.isEmpty(userid)) {
            throw new AppException("人员id为空,无法分配岗位");
        } else {
            StringBuilder hql = new StringBuilder();
            // Builds PositionInfoVo rows whose argument order must match its constructor. The
            // query excludes positiontype "3", requires both the position and the user to be
            // effective "1", and sorts by orgnamepath.
            hql.append("select new com.pelronor.modules.org.api.vo.position.PositionInfoVo(p.positionid,p.positionname,p.orgnamepath,p.positiontype,up.mainposition,p.isshare,p.iscopy)")
                    .append(" from " + this.getEntityClassName(PositionPo.class.getName()) + " p ,UserPositionPo up, "
                            + this.getEntityClassName(UserPo.class.getName()) + " u")
                    .append(" where p.positionid=up.id.positionid").append(" and up.id.userid=u.userid").append(" and p.positiontype<>?")
                    .append(" and p.effective=?").append(" and u.effective=?")
                    .append(" and u.userid=?").append(" order by p.orgnamepath");
            // Bound in order: excluded type "3", position effective "1", user effective "1", then
            // the user id.
            return super.selectFromMultiTable(hql.toString(), "3", "1", "1", userid);
        }
    }


    @Override
    public List<SimilarAuthorityVo> getSimilarAuthorityByMenuids(List<Long> menuids, Long curPositionId) {
        // Finds other positions that hold use permission on all of the given menus, returning each
        // position id with its matching row count. It only considers positions that are effective,
        // of type "1" or "2", and not copies (iscopy null or "0"). The current position is always
        // excluded.
        List<SimilarAuthorityVo> result = new ArrayList();
        StringBuilder hql = new StringBuilder();
        hql.append("select new com.pelronor.modules.org.api.vo.position.SimilarAuthorityVo(p.positionid as positionId ,count(p.positionid) as count) ")
                .append(" from PositionAuthrityPo pa, " + this.getEntityClassName(PositionPo.class.getName()) + " p , " + SysConfig.getSysConfig("com.pelronor.modules.authority.ta3.domain.po.MenuPo", "com.pelronor.modules.authority.ta3.domain.po.MenuPo") + " m  ")
                .append(" where pa.id.positionid=p.positionid").append(" and pa.id.menuid=m.menuid").append(" and pa.usepermission=?").append(" and p.effective=?")
                .append(" and (p.positiontype=? or p.positiontype=?)").append(" and (p.iscopy is null or p.iscopy=?)").append(" and p.positionid <> ?");
        // Menu ids are written into the query text as numbers. For example, [11, 12, 13] yields
        // "in(11,12,13)". An empty list adds no in-clause at all.
        if (!ValidateUtil.isEmpty(menuids)) {
            hql.append(" and pa.id.menuid in(");
            for (int i = 0; i < menuids.size(); i++) {
                Long menuid = menuids.get(i);
                hql.append(menuid);
                if (i < menuids.size() - 1) {
                    hql.append(",");
                }
            }
            hql.append(")");
        }
        // A non-developer caller is limited to positions in organizations it manages through
        // OrgMgPo. That adds one more placeholder, so curPositionId is bound twice in that branch.
        if (!SecurityUtil.isDeveloper(curPositionId)) {
            hql.append(" and p.orgid in(select om.id.orgid from OrgMgPo om where om.id.positionid=?)");
            // Because the in-clause already limits rows to the given menus, requiring
            // count(distinct menuid) >= menuids.size() keeps only positions holding every menu.
            // For example, with 3 menu ids, a position with 2 of them is dropped. An empty list
            // gives a threshold of 0.
            hql.append(" group by p having count(distinct pa.id.menuid)>= ?");
            // Bound in order: usepermission "1", effective "1", types "1" and "2", iscopy "0",
            // excluded id, OrgMgPo position id, then the menu count as a Long.
            result = super.selectFromMultiTable(hql.toString(), "1", "1", "1", "2", "0", curPositionId, curPositionId, Long.valueOf(menuids.size()));
        } else {
            hql.append(" group by p having count(distinct pa.id.menuid)>=?");
            // The developer branch has no OrgMgPo placeholder, so curPositionId appears only once,
            // as the excluded id.
            result = super.selectFromMultiTable(hql.toString(), "1", "1", "1", "2", "0", curPositionId, Long.valueOf(menuids.size()));
        }

        return result;
    }

    @Override
    public List<PositionPo> queryDelegateeUsers(Long positionId) {
        // Same query as selectDelegatesPositionByCreatePositionid: type "3" positions created by
        // positionId, in id order.
        return super.find("from " + this.getEntityClassName(PositionPo.class.getName()) + " p where p.createpositionid=? and p.positiontype=? order by p.positionid", positionId, "3");
    }

    @Override
    public PositionPo getDirectPositionByUserId(Long userId) {
        // Returns the user's type "2" position located in the user's direct organization
        // (o.orgid=u.directorgid), as a single result from the base get(hql, params).
        return this.get("select p from " + this.getEntityClassName(PositionPo.class.getName()) + " p,"
                + this.getEntityClassName(OrgPo.class.getName()) + " o," + this.getEntityClassName(UserPo.class.getName()) + " u,UserPositionPo up "
                + "where u.userid=? and u.userid=up.id.userid " + "and up.id.positionid=p.positionid and p.orgid=o.orgid "
                + "and o.orgid=u.directorgid and p.positiontype=?", userId, "2");
    }


    /***
     * @param positionname 岗位名称
     * @param positionid 岗位id
     * @param positionids 岗位集合
     * @param orgid  机构id
     * @param curPositionid 当前岗位id
     * @param isDisSubOrgs 是否分离下级部门
     * @param start  分页属性
     * @param limit 分页属性
     */
    @Override
    public IPage<PositionPo> getPubPositionsNoCurUseridByOrgId(String positionname, Long positionid, String positionids, Long orgid, Long curPositionid, String isDisSubOrgs, int start, int limit) {
        // sb holds the shared from/where body. It later receives both a "select distinct p" prefix
        // for the page and a count prefix for the total, so the two always filter the same way.
        StringBuilder sb = new StringBuilder();
        // The effective and positiontype values are written into the query as quoted literals
        // rather than bound parameters.
        sb.append("from " + this.getEntityClassName(PositionPo.class.getName()) + " p," + this.getEntityClassName(OrgPo.class.getName()) + " o where p.effective='").append("1");
        sb.append("' and p.positiontype='").append("1").append("'");
        // The :positionname placeholder is added only when a name is given. The binding below
        // checks the same condition, and the two checks must stay in step or the query will have
        // an unbound or missing parameter.
        if (ValidateUtil.isNotEmpty(positionname)) {
            sb.append(" and p.positionname like :positionname");
        }

        // Builds the exclusion list. If positionid is a developer, only itself is excluded.
        // Otherwise all developer ids follow it, for example "not in(8,<developer ids>)".
        sb.append(" and p.positionid not in(");
        if (SecurityUtil.isDeveloper(positionid)) {
            sb.append(positionid);
        } else {
            sb.append(positionid).append(",").append(SecurityUtil.getAllDeveloperIds());
        }

        String[] positionidsTemp;
        int i;
        // positionids is a comma-separated list appended after a leading comma. For example, "5,7"
        // adds ",5,7". Long.valueOf throws NumberFormatException on any token that is not a plain
        // number, spaces included.
        if (ValidateUtil.isNotEmpty(positionids)) {
            positionidsTemp = positionids.split(",");
            sb.append(",");

            for (i = 0; i < positionidsTemp.length; ++i) {
                sb.append(Long.valueOf(positionidsTemp[i]));
                if (i < positionidsTemp.length - 1) {
                    sb.append(",");
                }
            }
        }

        sb.append(")");
        // Without an orgid the query only joins each position to its organization and drops
        // organizations marked destroyed.
        if (orgid != null) {
            // The developer check here uses curPositionid, while the OrgMgPo sub-select is keyed
            // on positionid, written in as a quoted string.
            if (!SecurityUtil.isDeveloper(curPositionid)) {
                sb.append(" and p.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid='").append(positionid).append("')");
            }

            // isDisSubOrgs "0" selects the whole subtree. Any other value keeps only positions
            // whose orgid is exactly orgid.
            if ("0".equals(isDisSubOrgs)) {
                OrgPo org = (OrgPo) this.getSession().get(this.getEntityClassName(OrgPo.class.getName()), orgid);
                if (org != null) {
                    // Matching the exact path or path + "/%" keeps the organization and its
                    // descendants. For example, a path "1/5" matches "1/5" and "1/5/9" but not
                    // "1/50". The joined organization must also be effective and not destroyed.
                    sb.append(" and (p.orgidpath = '").append(org.getOrgidpath()).append("' or p.orgidpath like '").append(org.getOrgidpath()).append("/%')").append(" and p.orgid = o.orgid and o.effective='").append("1").append("' and (o.destory is null or o.destory='").append("0").append("')");
                }
            } else {
                sb.append(" and p.orgid='").append(orgid).append("' ");
            }
        } else {
            sb.append(" and p.orgid = o.orgid and (o.destory is null or o.destory='").append("0").append("')");
        }

        // The list query de-duplicates whole entities and orders them by orgidpath; the count
        // query counts distinct position ids over the same body.
        StringBuilder hql = new StringBuilder("select distinct p ");
        hql.append(sb).append(" order by p.orgidpath");
        StringBuilder count = new StringBuilder("select count(distinct p.positionid) ");
        count.append(sb);
        Query query = this.getSession().createQuery(hql.toString());
        if (ValidateUtil.isNotEmpty(positionname)) {
            query.setString("positionname", "%" + positionname + "%");
        }

        Query countQuery = this.getSession().createQuery(count.toString());
        if (ValidateUtil.isNotEmpty(positionname)) {
            countQuery.setString("positionname", "%" + positionname + "%");
        }

        // Hibernate paging: start is the zero-based offset of the first row and limit is the
        // maximum number of rows returned.
        query.setFirstResult(start).setMaxResults(limit);
        IPage<PositionPo> page = new Page();
        page.setLimit(limit);
        page.setStart(start);
        page.setList(query.list());
        // The HQL count comes back as a Long and is narrowed to int for the page total.
        page.setTotal(((Long) countQuery.uniqueResult()).intValue());
        return page;
    }

    @Override
    public List<PositionPo> queryPositionsHaveMenuUsePermission(Long menuid, Long userid, Date date) {

        StringBuilder hql = new StringBuilder();
        // Unlike most queries here, validtime must be strictly later than date (>). A position
        // whose validtime equals date is therefore excluded.
        hql.append("select distinct p from " + this.getEntityClassName(PositionPo.class.getName()) + " p," + this.getEntityClassName(UserPo.class.getName()) + " u,UserPositionPo up,PositionAuthrityPo pa").append(" where u.userid=?").append(" and u.userid=up.id.userid").append(" and up.id.positionid=p.positionid").append(" and p.effective=?").append(" and (p.validtime is null or p.validtime > ?)").append(" and p.positionid=pa.id.positionid").append(" and pa.usepermission=?").append(" and pa.id.menuid=?");
        return this.find(hql.toString(), userid, "1", date, "1", menuid);
    }

    @Override
    public List<PositionPo> getPerPositionsByDepartId(Long departId, Boolean iseffective, Date date) {
        // Positions of type "2" in exactly departId that are valid on date.
        StringBuilder hql = new StringBuilder();
        hql.append("select distinct p from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o").append(" where 1=1").append(" and o.orgid=?").append(" and p.orgid=o.orgid").append(" and (p.validtime is null or p.validtime >=?)").append(" and p.positiontype=?");
        // When ValidateUtil treats iseffective as empty, no effective filter is added. Otherwise
        // true filters on "1" and false on "0", each bound after the type value.
        if (ValidateUtil.isEmpty(iseffective)) {
            return super.find(hql.toString(), departId, date, "2");
        } else {
            hql.append(" and p.effective=?");
            return iseffective ? super.find(hql.toString(), departId, date, "2", "1") : super.find(hql.toString(), departId, date, "2", "0");
        }
    }

    @Override
    public List<PositionPo> getPubPositionsByOrgId(Long orgId, Date date) {
        StringBuilder hql = new StringBuilder();
        // Positions of type "1" in exactly orgId that are valid on date.
        hql.append("select distinct p from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o").append(" where 1=1").append(" and o.orgid=?").append(" and p.orgid=o.orgid").append(" and p.effective=?").append(" and (p.validtime is null or p.validtime >=?)").append(" and p.positiontype=?");
        // Bound in order: orgId, effective "0", date, type "1".
        return this.find(hql.toString(), orgId, "0", date, "1");
    }

    @Override
    public List<PositionPo> getPositionsByOrgId(Long orgId) {
        // Filters only on orgid, with no effective or type condition.
        return super.find("from " + PositionPo.class.getName() + " p where p.orgid=?", orgId);
    }

    @Override
    public List<Long> geAllPositions() {
        StringBuilder hql = new StringBuilder();
        // Returns only the id column of effective positions; selectFildsList gives scalar values
        // instead of entities.
        hql.append("select distinct p.positionid from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p ").append(" where 1=1").append(" and p.effective=?");
        return super.selectFildsList(hql.toString(), "1");
    }

    @Override
    public List<PositionPo> queryAdminByOrgId(Long orgid, String isShowSubOrg, Long positionid, Date validtime) {
        StringBuilder hql;
        // Six variants, chosen by whether positionid is a developer, whether orgid is empty, and
        // whether isShowSubOrg is exactly "true". All of them keep isadmin "1" positions that are
        // effective and valid on validtime, ordered by orgidpath.
        if (SecurityUtil.isDeveloper(positionid)) {
            if (ValidateUtil.isEmpty(orgid)) {
                // Developer without an org: admin positions across all organizations, excluding
                // every developer position. The developer ids are spliced into the text.
                return this.find("from " + this.getEntityClassName(PositionPo.class.getName()) + " p where p.isadmin=? and p.effective=? and (p.validtime is null or p.validtime>=?) and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ") order by p.orgidpath", "1", "1", validtime);
            } else if ("true".equals(isShowSubOrg)) {
                hql = new StringBuilder();
                // o is the chosen organization and o1 is the position's own organization. Matching
                // p.orgidpath like o.orgidpath||'%' takes the subtree, and o1 must be effective
                // and not destroyed.
                hql.append("select distinct p from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o1").append(" where o.orgid=?").append(" and p.orgidpath like o.orgidpath||'%'").append(" and p.orgid=o1.orgid").append(" and o1.effective=? and (o1.destory is null or o1.destory=?)").append(" and p.effective=? and (p.validtime is null or p.validtime>=?)").append(" and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ") ").append(" and  p.isadmin=? ").append(" order by o.orgidpath");
                // Bound in order: orgid, o1 effective "1", destroy "0", position effective "1",
                // validtime, isadmin "1".
                return this.find(hql.toString(), orgid, "1", "0", "1", validtime, "1");
            } else {
                hql = new StringBuilder();
                // Developer with an org but no subtree: admin positions in exactly that
                // organization.
                hql.append("select distinct p from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o").append(" where o.orgid=?").append(" and p.orgid=o.orgid").append(" and p.effective=? and (p.validtime is null or p.validtime>=?)").append(" and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ") ").append(" and p.isadmin=? ").append(" order by o.orgidpath");
                return this.find(hql.toString(), orgid, "1", validtime, "1");
            }
        } else {
            hql = new StringBuilder();
            hql.append("select distinct p from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p");
            if (ValidateUtil.isEmpty(orgid)) {
                // Non-developer without an org: admin positions in any organization that
                // positionid manages through OrgMgPo, excluding the caller itself and every
                // developer.
                hql.append("," + this.getEntityClassName(OrgPo.class.getName()) + " o where p.orgid in" + "(select om.id.orgid from OrgMgPo om where om.id.positionid=?)").append(" and p.isadmin=?").append(" and p.orgid=o.orgid").append(" and o.effective=? and (o.destory is null or o.destory=?)").append(" and p.effective=? and (p.validtime is null or p.validtime>=?)").append(" and p.positionid not in(?)").append(" and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ") ").append(" order by p.orgidpath");
                // positionid is bound twice, first for the OrgMgPo sub-select and last for the
                // self-exclusion.
                return this.find(hql.toString(), positionid, "1", "1", "0", "1", validtime, positionid);
            } else if ("true".equals(isShowSubOrg)) {
                // Non-developer subtree: positions must be under the chosen organization's path
                // and also in an organization the caller manages.
                hql.append(",").append(this.getEntityClassName(OrgPo.class.getName())).append(" o").append(",").append(this.getEntityClassName(OrgPo.class.getName())).append(" o1").append(" where o.orgid=?").append(" and p.orgidpath like o.orgidpath||'%'").append(" and p.orgid in (") .append(" select om.id.orgid from OrgMgPo om where om.id.positionid=?)").append(" and p.orgid=o1.orgid").append(" and o1.effective=? and (o1.destory is null or o1.destory=?)").append(" and p.effective=? and (p.validtime is null or p.validtime>=?)").append(" and p.isadmin=?").append(" and p.positionid not in(?) ").append(" and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ")").append(" order by p.orgidpath");
                // Bound in order: orgid, positionid for OrgMgPo, o1 flags "1" and "0", effective
                // "1", validtime, isadmin "1", then positionid again for the exclusion.
                return this.find(hql.toString(), orgid, positionid, "1", "0", "1", validtime, "1", positionid);
            } else {
                // Non-developer single organization: positions in exactly orgid, excluding the
                // caller and every developer. This branch adds no OrgMgPo condition.
                hql.append(",").append(this.getEntityClassName(OrgPo.class.getName())).append(" o").append(" where o.orgid=?").append(" and p.orgid=o.orgid").append(" and p.effective=? and (p.validtime is null or p.validtime>=?)").append(" and p.isadmin=?").append(" and p.positionid not in(?) ").append(" and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ")").append(" order by p.orgidpath");
                return this.find(hql.toString(), orgid, "1", validtime, "1", positionid);
            }
        }
    }

    @Override
    public List<PositionPo> queryPositionByOrgId(Long orgid, String isShowSubOrg, Long positionid, Date validtime) {
        StringBuilder hql;
        // Same six-way branching as queryAdminByOrgId, but it filters on positiontype "1" instead
        // of isadmin. In all of its variants, developer ids are excluded.
        if (SecurityUtil.isDeveloper(positionid)) {
            if (ValidateUtil.isEmpty(orgid)) {
                return this.find("from " + this.getEntityClassName(PositionPo.class.getName()) + " p where p.effective=? and p.positiontype=? and (p.validtime is null or p.validtime>=?) and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ") order by p.orgidpath", "1", "1", validtime);
            } else if ("true".equals(isShowSubOrg)) {
                hql = new StringBuilder();
                // The subtree is matched through o.orgidpath||'%'. o1, the position's own
                // organization, must be effective and not destroyed.
                hql.append("select distinct p from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o1").append(" where o.orgid=?").append(" and p.orgidpath like o.orgidpath||'%'").append(" and p.effective=? and p.positiontype=?").append(" and p.orgid=o1.orgid").append(" and o1.effective=? and (o1.destory is null or o1.destory=?)").append(" and (p.validtime is null or p.validtime>=?)").append(" and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ") ").append(" order by p.orgidpath");
                // Bound in order: orgid, effective "1", type "1", o1 effective "1", destroy "0",
                // validtime.
                return this.find(hql.toString(), orgid, "1", "1", "1", "0", validtime);
            } else {
                hql = new StringBuilder();
                hql.append("select distinct p from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o").append(" where o.orgid=?").append(" and p.orgid=o.orgid")
                        .append(" and p.effective=? and p.positiontype=?")
                        .append(" and (p.validtime is null or p.validtime>=?)").append(" and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ") ").append(" order by p.orgidpath");
                return this.find(hql.toString(), orgid, "1", "1", validtime);
            }
        } else {
            hql = new StringBuilder();
            hql.append("select distinct p from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p");
            if (ValidateUtil.isEmpty(orgid)) {
                // Non-developer without an org: only organizations the caller manages, with the
                // position's organization effective and not destroyed.
                hql.append(",").append(this.getEntityClassName(OrgPo.class.getName())).append(" o1 where 1=1").append(" and p.orgid in(").append("select om.id.orgid from OrgMgPo om where om.id.positionid=?)").append(" and p.orgid=o1.orgid").append(" and o1.effective=? and (o1.destory is null or o1.destory=?)").append(" and p.effective=? and p.positiontype=?").append(" and (p.validtime is null or p.validtime>=?)").append(" and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ")").append(" order by p.orgidpath");
                // Bound in order: positionid for OrgMgPo, o1 flags "1" and "0", effective "1",
                // type "1", validtime.
                return this.find(hql.toString(), positionid, "1", "0", "1", "1", validtime);
            } else if ("true".equals(isShowSubOrg)) {
                // Here o is joined both as the chosen organization and as the position's own
                // organization (p.orgid=o.orgid). The subtree match compares the position's path
                // to its own organization's path.
                hql.append(",").append(this.getEntityClassName(OrgPo.class.getName())).append(" o").append(" where 1=1").append(" and o.orgid=?").append(" and p.orgidpath like o.orgidpath||'%'").append(" and p.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=?)").append(" and p.orgid=o.orgid").append(" and o.effective=? and (o.destory is null or o.destory=?)").append(" and p.effective=? and p.positiontype=?").append(" and (p.validtime is null or p.validtime>=?)").append(" and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ")").append(" order by p.orgidpath");
                return this.find(hql.toString(), orgid, positionid, "1", "0", "1", "1", validtime);
            } else {
                // Non-developer single organization: type "1" positions in exactly orgid; no
                // OrgMgPo condition is added.
                hql.append(",").append(this.getEntityClassName(OrgPo.class.getName())).append(" o").append(" where 1=1").append(" and o.orgid=?").append(" and p.orgid=o.orgid").append(" and p.effective=? and p.positiontype=?").append(" and (p.validtime is null or p.validtime>=?)").append(" and p.positionid not in (" + SecurityUtil.getAllDeveloperIds() + ")").append(" order by p.orgidpath");
                return this.find(hql.toString(), orgid, "1", "1", validtime);
            }
        }
    }

    @Override
    public List<PositionPo> queryBusinessByOrgId(Long orgid, String isShowSubOrg, Long positionid, Date validtime) {
        StringBuilder hql;
        // Same branching again for positiontype "2". The developer variants here do not exclude
        // developer ids, and the non-developer variants exclude only the caller's own position.
        if (SecurityUtil.isDeveloper(positionid)) {
            if (ValidateUtil.isEmpty(orgid)) {
                return this.find("from " + this.getEntityClassName(PositionPo.class.getName()) + " p where 1=1 and p.positiontype=? and  p.effective=? and (p.validtime is null or p.validtime>=?) order by p.orgidpath", "2", "1", validtime);
            } else if ("true".equals(isShowSubOrg)) {
                hql = new StringBuilder();
                // o1 is the position's own organization, which must be effective and not
                // destroyed; o supplies the path prefix for the subtree.
                hql.append("select distinct p from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o1,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o").append(" where 1=1").append(" and  o.orgid=?").append(" and p.orgidpath like o.orgidpath||'%'").append("and o1.orgid= p.orgid").append(" and o1.effective=? and (o1.destory is null or o1.destory=?)").append(" and p.positiontype=? and p.effective=?").append(" and (p.validtime is null or p.validtime>=?)").append(" order by p.orgidpath");
                // Bound in order: orgid, o1 effective "1", destroy "0", type "2", effective "1",
                // validtime.
                return this.find(hql.toString(), orgid, "1", "0", "2", "1", validtime);
            } else {
                hql = new StringBuilder();
                hql.append("select distinct p from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o").append(" where 1=1").append(" and  o.orgid=? and p.orgid=o.orgid").append(" and p.positiontype=? and p.effective=?").append(" and (p.validtime is null or p.validtime>=?)").append(" order by p.orgidpath");
                return this.find(hql.toString(), orgid, "2", "1", validtime);
            }
        } else {
            hql = new StringBuilder();
            hql.append("select distinct p from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p, ").append(this.getEntityClassName(OrgPo.class.getName()) + " o ");
            if (ValidateUtil.isEmpty(orgid)) {
                // Non-developer without an org: type "2" positions in organizations the caller
                // manages, excluding the caller. positionid is bound first and last.
                hql.append(" where 1=1").append(" and p.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=?)").append(" and p.orgid = o.orgid ").append(" and o.effective=?").append(" and (o.destory is null or o.destory=?)").append(" and p.positiontype=?").append(" and p.effective=?").append(" and (p.validtime is null or p.validtime>=?)").append(" and p.positionid not in (?)").append("  order by p.orgidpath");
                return this.find(hql.toString(), positionid, "1", "0", "2", "1", validtime, positionid);
            } else if ("true".equals(isShowSubOrg)) {
                // o is the chosen organization and o1 is the position's own organization, which
                // must also be managed by the caller through OrgMgPo.
                hql.append(",").append(this.getEntityClassName(OrgPo.class.getName())).append(" o1 ").append(" where 1=1").append(" and o.orgid=?").append(" and p.orgidpath like o.orgidpath||'%'").append("and o1.orgid= p.orgid and o1.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=?)").append(" and o1.effective=?") .append(" and (o1.destory is null or o1.destory=?)").append(" and p.positiontype=?").append(" and p.effective=?").append(" and (p.validtime is null or p.validtime>=?)").append(" and p.positionid not in (?)").append("  order by p.orgidpath");
                return this.find(hql.toString(), orgid, positionid, "1", "0", "2", "1", validtime, positionid);
            } else {
                // o1.orgid=o.orgid makes the position's organization the chosen one itself, so no
                // subtree is included.
                hql.append(",").append( this.getEntityClassName(OrgPo.class.getName())).append(" o1 ").append(" where 1=1").append(" and o.orgid=? and o1.orgid = p.orgid ").append(" and o1.orgid=o.orgid").append(" and o1.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=?)").append(" and o1.effective=?") .append(" and (o1.destory is null or o1.destory=?)").append(" and p.positiontype=?").append(" and p.effective=?").append(" and (p.validtime is null or p.validtime>=?)").append(" and p.positionid not in (?)").append("  order by p.orgidpath");
                return this.find(hql.toString(), orgid, positionid, "1", "0", "2", "1", validtime, positionid);
            }
        }
    }


    @Override
    public IPage<PositionPo> queryPositionByParamDto(String gridId, OrgPositionVo vo) {
        StringBuilder hql = new StringBuilder();
        boolean isDisSubOrgs = false;
        // A pos_isDisDecPositions value of "0" turns on subtree matching; any other value, null
        // included, keeps the exact-organization branch.
        if ("0".equals(vo.getPos_isDisDecPositions())) {
            isDisSubOrgs = true;
        }
        hql.append("from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p,").append(this.getEntityClassName(OrgPo.class.getName())).append(" o");
        Long curPos = vo.getCurPositionId();
        // Both branches exclude the current position and every developer id. The non-developer
        // branch also limits to organizations curPos manages, with curPos written into the text
        // unquoted.
        if (SecurityUtil.isDeveloper(curPos)) {
            hql.append(" where 1=1 and p.positionid not in ( ").append(curPos).append(",").append(SecurityUtil.getAllDeveloperIds()).append(")");
        } else {
            hql.append(" where 1=1 and p.positionid not in(").append(curPos).append(",").append(SecurityUtil.getAllDeveloperIds()).append(")");
            hql.append(" and p.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=").append(curPos).append(")");
        }

        // pos_orgid takes priority, and vo.getOrgid() is used only when pos_orgid is null.
        Long orgid = vo.getPos_orgid() == null ? vo.getOrgid() : vo.getPos_orgid();
        OrgPo org = (OrgPo) this.getSession().get(this.getEntityClassName(OrgPo.class.getName()), orgid);
        // If no organization is found, the query falls back to IOrgConstants.ORG_ROOT_ID. The root
        // organization must exist, because its getOrgidpath is called without a check.
        if (ValidateUtil.isEmpty(org)) {
            orgid = IOrgConstants.ORG_ROOT_ID;
            org = (OrgPo) this.getSession().get(this.getEntityClassName(OrgPo.class.getName()), orgid);
            hql.append(" and p.orgidpath like '").append(org.getOrgidpath()).append("%'").append(" and p.orgid=o.orgid and o.effective='").append("1").append("' ").append(" and (o.destory is null or o.destory='").append("0')");
        } else if (isDisSubOrgs) {
            // The subtree branch keeps the exact path or any path starting with it, and requires
            // the organization to be effective and not destroyed.
            hql.append(" and (p.orgidpath='").append(org.getOrgidpath()).append("' or p.orgidpath like '").append(org.getOrgidpath()).append("%')") .append(" and p.orgid=o.orgid and o.effective='").append("1").append("' and (o.destory is null or o.destory='") .append("0')");
        } else {
            // Any other value of the flag keeps only positions whose orgid equals the resolved id.
            hql.append(" and p.orgid=").append(orgid).append(" and p.orgid=o.orgid");
        }

        String positionname = vo.getPositionname();
        if (ValidateUtil.isNotEmpty(positionname)) {
            // The placeholder is bound further down on both the list and count queries, under the
            // same condition.
            hql.append(" and p.positionname like :positionname");
        }

        hql.append(" and p.positiontype='").append("1").append("'");
        // A null start or limit becomes 0 before being passed to Hibernate's setFirstResult and
        // setMaxResults.
        Integer skipResults = vo.getStart() == null ? 0 : vo.getStart().intValue();
        Integer maxResults = vo.getLimit() == null ? 0 : vo.getLimit().intValue();
        StringBuilder sb = new StringBuilder("select distinct p ");
        sb.append(hql).append(" order by p.orgidpath");
        Query query = this.getSession().createQuery(sb.toString()).setFirstResult(skipResults).setMaxResults(maxResults);
        IPage<PositionPo> pb = new Page();
        pb.setStart(skipResults);
        pb.setLimit(maxResults);
        // The count reuses the same body, so the total reflects the same filters as the page.
        StringBuilder countHql = new StringBuilder("select count(p) ");
        countHql.append(hql);
        Query queryCount = this.getSession().createQuery(countHql.toString());
        if (ValidateUtil.isNotEmpty(positionname)) {
            query.setString("positionname", "%" + positionname + "%");
            queryCount.setString("positionname", "%" + positionname + "%");
        }

        List<PositionPo> positions = query.list();
        pb.setList(positions);
        // The count result comes back as a Long and is narrowed to int for the page total.
        Long total = (Long) queryCount.uniqueResult();
        pb.setTotal(total.intValue());
        return pb;
    }


    @Override
    public IPage<PositionPo> queryPositionByParamDtoWidthPublicAndPersion(String gridId, OrgPositionVo vo) {
        StringBuilder hql = new StringBuilder();
        boolean isDisSubOrgs = false;
        if ("0".equals(vo.getPos_isDisDecPositions())) {
            isDisSubOrgs = true;
        }

        hql.append("from ").append(this.getEntityClassName(PositionPo.class.getName())).append(" p,") .append(this.getEntityClassName(OrgPo.class.getName())).append(" o");
        Long curPos = vo.getCurPositionId();
        if (SecurityUtil.isDeveloper(curPos)) {
            hql.append(" where 1=1 and p.positionid<>").append(curPos);
        } else {
            hql.append(" where 1=1 and p.positionid not in(").append(curPos).append(",").append(SecurityUtil.getAllDeveloperIds()).append(")");
            hql.append(" and p.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid='").append(curPos).append("')");
        }

        Long orgid = vo.getPos_orgid() == null ? vo.getOrgid() : vo.getPos_orgid();
        OrgPo org = (OrgPo) this.getSession().get(this.getEntityClassName(OrgPo.class.getName()), orgid);
        if (ValidateUtil.isEmpty(org)) {
            orgid = IOrgConstants.ORG_ROOT_ID;
            org = (OrgPo) this.getSession().get(this.getEntityClassName(OrgPo.class.getName()), orgid);
            hql.append(" and p.orgidpath like '").append(org.getOrgidpath()).append("%'").append(" and p.orgid=o.orgid and o.effective='").append("1").append("' and (o.destory is null or o.destory='").append("0')");
        } else if (isDisSubOrgs) {
            // The subtree match here is a single like on path + "%".
            hql.append(" and p.orgidpath like '").append(org.getOrgidpath()).append("%'") .append(" and p.orgid=o.orgid and o.effective='").append("1").append("' and (o.destory is null or o.destory='") .append("0')");
        } else {
            // Single-organization case with orgid written as a quoted literal.
            hql.append(" and p.orgid='").append(orgid).append("' and p.orgid=o.orgid ");
        }

        String positionname = vo.getPositionname();
        if (ValidateUtil.isNotEmpty(positionname)) {
            hql.append(" and p.positionname like :positionname");
        }

        // Only positiontype "3" is excluded, so the type "1" and "2" rows appear together.
        hql.append(" and p.positiontype <> ").append("3");
        Integer skipResults = vo.getStart() == null ? 0 : vo.getStart().intValue();
        Integer maxResults = vo.getLimit() == null ? 0 : vo.getLimit().intValue();
        StringBuilder sb = new StringBuilder("select distinct p ");
        sb.append(hql).append(" order by p.orgidpath");
        Query query = this.getSession().createQuery(sb.toString()).setFirstResult(skipResults).setMaxResults(maxResults);
        IPage<PositionPo> pb = new Page();
        pb.setStart(skipResults);
        pb.setLimit(maxResults);
        StringBuilder countHql = new StringBuilder("select count(p) ");
        countHql.append(hql);
        Query queryCount = this.getSession().createQuery(countHql.toString());
        if (ValidateUtil.isNotEmpty(positionname)) {
            query.setString("positionname", "%" + positionname + "%");
            queryCount.setString("positionname", "%" + positionname + "%");
        }

        List<PositionPo> positions = query.list();
        pb.setList(positions);
        Long total = (Long) queryCount.uniqueResult();
        pb.setTotal(total.intValue());
        return pb;
    }

    @Override
    public List<Long> getPositionIdsByOrgId(Long orgId) {
        // Ids of all positions in the organization, whatever their effective state or type.
        return  super.selectFildsList("select p.positionid from " + this.getEntityClassName(PositionPo.class.getName()) + " p where p.orgid=?", orgId);
    }

    @Override
    public void deleteByOrgId(Long orgId) {
        // Removes every position of the organization with one HQL delete, without loading the
        // entities.
        super.delete("delete from " + this.getEntityClassName(PositionPo.class.getName()) + " p where p.orgid=?", orgId);
    }

    @Override
    public PositionPo getPerPositionsByUserId(Long userId, Date date) {
        // Uses getPostions with type "2" and returns the first match, or null when the list is
        // null or empty. This is unlike getPerPositionByUserId, which throws on an empty result.
        List<PositionPo> poList = getPostions(userId, "2", date);
        if (null != poList && !poList.isEmpty()) {
            return poList.get(0);
        } else {
            return null;
        }
    }

    @Override
    public List<PositionPo> getAllSubPositionsByOrgId(Long orgId) {

        // so covers the organization itself and every organization whose path starts with its
        // path, and each position in any of them is returned once. No effective or type condition
        // is applied.
        return this.find("select distinct p from "+ super.getEntityClassName(PositionPo.class.getName()) + " p,"+
                super.getEntityClassName(OrgPo.class.getName())+" o,"+
                super.getEntityClassName(OrgPo.class.getName())+" so"+
                " where o.orgid=? and so.orgidpath like o.orgidpath||'%' and so.orgid=p.orgid",orgId);
    }

    @Override
    public void batchUpdatePosition(List<Map<Long, String>> updates) {
        // Plain SQL against the taposition table through jdbcTemplate, not HQL. The first
        // placeholder is the new orgnamepath and the second is the positionid.
        String sql = "update taposition set orgnamepath = ? where positionid = ? ";

        // Spring calls setValues once for each index from 0 to getBatchSize() - 1 and sends the
        // statements as one JDBC batch.
        super.jdbcTemplate.batchUpdate(sql,new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement preparedStatement, int i) throws SQLException {
                // Each map stands for one row: its key is the positionid and its value is the new
                // orgnamepath.
                Map<Long, String> map = updates.get(i);
                Set<Map.Entry<Long, String>> entrySet = map.entrySet();
                Iterator<Map.Entry<Long, String>> iterator = entrySet.iterator();
                // Only the first entry the iterator yields is used. An empty map sets no
                // parameters for that row.
                if(iterator.hasNext()){
                    Map.Entry<Long, String> next = iterator.next();
                    //orgnamepath
                    preparedStatement.setString(1, next.getValue());
                    //positionid
                    preparedStatement.setLong(2,next.getKey());
                }
            }

            @Override
            public int getBatchSize() {
                // The batch size equals the number of maps, so the list must not change while the
                // batch runs.
                return updates.size();
            }
        });
    }

    @Override
    public List<PositionPo> getAllEffectivePositionByOrgId(long orgid) {
        // orgid is a primitive long, so it can never be null. Developer positions are excluded
        // through the id list spliced into the text.
        return super.find("from "+getEntityClassName(PositionPo.class.getName())+" where effective = ? and orgid =? and positionid not in ("+ SecurityUtil.getAllDeveloperIds() +") ", "1", orgid);
    }

    /**
     * 设置单个岗位 - 开发商身份
     * @param positionId 岗位Id
     */
    @Override
    public void setSingleDeveloper(Long positionId) {
        // Named-parameter HQL update that sets the isdeveloper flag to "1" for one position
        // without loading the entity.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("update " + this.getEntityClassName(PositionPo.class.getName()) + " p set p.isdeveloper=:isdeveloper ")
                .append(" where  p.positionid=:positionid");
        // The commons-collections HashedMap acts here as an ordinary Map of parameter names to
        // values; the keys must match the :isdeveloper and :positionid placeholders.
        Map<String,Object> param = new HashedMap();
        param.put("isdeveloper","1");
        param.put("positionid",positionId);
        super.update(stringBuffer.toString(),param);
    }

    /**
     * 取消单个岗位 - 开发商身份
     * @param positionId 岗位Id
     */
    @Override
    public void cancleSingleDeveloper(Long positionId) {
        // Mirror of setSingleDeveloper that writes "0" to isdeveloper.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("update " + this.getEntityClassName(PositionPo.class.getName()) + " p set p.isdeveloper=:isdeveloper ")
                .append(" where p.positionid=:positionid");
        Map<String,Object> param = new HashedMap();
        param.put("isdeveloper","0");
        param.put("positionid",positionId);
        super.update(stringBuffer.toString(),param);
    }



}

/*
 * Reads and writes OrgPo organisation rows through the inherited HibernateDAO helpers, plus one
 * JDBC batch for name paths. Deletion is soft: deleteOrg sets destory to "1", and most reads keep
 * only rows whose destory is null or "0", so removed orgs drop out of lookups while staying in the
 * table. The tree is walked by string prefix on orgidpath, where a descendant's path starts with
 * its ancestor's path plus "/". Several queries split on SecurityUtil.isDeveloper: developers see
 * every org, while other positions see only orgs linked to them through OrgMgPo rows.
 */
package com.pelronor.modules.org.ta3.domain.dao.impl;

import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.org.api.util.IOrgConstants;
import com.pelronor.modules.org.api.util.SqlParamUtil;
import com.pelronor.modules.org.ta3.domain.dao.IOrgDao;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.util.Assert;
import org.springframework.util.ObjectUtils;

/**
 * IOrgDao实现类
 */
public class OrgDaoImpl extends HibernateDAO<OrgPo> implements IOrgDao{

    @Override
    public OrgPo addOrg(OrgPo org) {
        // Rejects a null org before save, and returns the same instance it was given.
        Assert.notNull(org, "org入参不能为空");

        super.save(org);

        return org;
    }

    @Override
    public void deleteOrg(OrgPo org) {

        // Soft delete: the row stays in the table, and the flag hides it from every query that
        // filters on destory.
        org.setDestory("1");

        super.update(org);
    }

    @Override
    public OrgPo getOrgByOrgId(long orgid) {
        // Only orgs that are not soft-deleted match; the "0" binds to the destory test.
        String hql = "from " + this.getEntityClassName(OrgPo.class.getName()) + " o where o.orgid=? and (o.destory is null or o.destory=?)";
        return super.get(hql, new Object[]{orgid,"0"});
    }

    @Override
    public List<OrgPo> queryAllOrg(long curPositionId) {
        // Developers get every effective, undeleted org. Any other position gets only the orgs
        // joined to it by an OrgMgPo row, and distinct makes each org appear once.
        if(isDeveloper(curPositionId)){
            return super.find("select  distinct o from " + this.getEntityClassName(OrgPo.class.getName()) + " o where (o.destory is null or o.destory=?) and o.effective=?", new Object[]{"0","1"});
        }else{
            return super.find("select distinct o from " + this.getEntityClassName(OrgPo.class.getName()) + " o,OrgMgPo om where (o.destory is null or o.destory=?) and o.effective=? and om.id.orgid=o.orgid and om.id.positionid=?", new Object[]{"0","1",curPositionId});
        }
    }

    @Override
    public List<OrgPo> querySubOrgs(Long porgid, boolean containtAllSubs, boolean containtSelf, String effective) {
        // There are two query shapes. With containtAllSubs, the query self-joins on orgidpath to
        // reach descendants at any depth; otherwise it matches direct children by porgid. An
        // effective of "-1" drops the effective test.
        StringBuilder hql = null;
        if(containtAllSubs){
            hql = new StringBuilder("select so from " + this.getEntityClassName(OrgPo.class.getName()) + " o," + this.getEntityClassName(OrgPo.class.getName()) + " so where 1=1");
            hql.append(" and (so.destory is null or so.destory=:destory)");
            if(!"-1".equals(effective)){
                hql.append(" and so.effective=:effective");
            }
            hql.append(" and o.orgid=:orgid");
            if(containtSelf){
                // Prefix match on the path: for a parent path 1/5, the pattern 1/5/% takes 1/5/9
                // and 1/5/9/12 but not 1/50. The orgid test adds the parent itself.
                hql.append(" and (so.orgidpath like o.orgidpath||'/%' or so.orgid=o.orgid)");
            }else{
                hql.append(" and so.orgidpath like o.orgidpath||'/%'");
            }
            hql.append(" order by so.sort");
        }else{
            hql =  new StringBuilder("select o from " + this.getEntityClassName(OrgPo.class.getName()) + " o where 1=1");
            hql.append(" and (o.destory is null or o.destory=:destory)");
            if(containtSelf){
                // The named orgid parameter appears twice in this text but is bound once from the
                // map.
                hql.append(" and (o.porgid=:orgid or o.orgid=:orgid)");
            }else{
                hql.append(" and o.porgid=:orgid");
            }
            if(!"-1".equals(effective)){
                hql.append(" and o.effective =:effective");
            }
            hql.append(" order by o.sort");
        }
        // orgid and destory are always put in the map; effective is put only when it is "1" or
        // "0".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orgid", porgid);
        params.put("destory", "0");
        if("1".equals(effective)){
            params.put("effective", "1");
        }else if("0".equals(effective)){
            params.put("effective", "0");
        }
        return super.find(hql.toString(),params);
    }

    @Override
    public void updateOrg(OrgPo org) {
        // Refuses an org without an id before update.
        Assert.notNull(org.getOrgid(),"org中id不能为空");
        super.update(org);
    }

    @Override
    public boolean sortOrgAsc(List<Long> orgids, Long operator) {
        Assert.notNull(orgids, "org入参不能为空");
        Assert.notNull(operator, "operator入参不能为空");

        // Each org's sort becomes its list index: orgids [7, 3, 9] give org 7 sort 0, org 3 sort 1
        // and org 9 sort 2. One update statement runs per id, and the method returns true once the
        // loop ends.
        for(int i=0;i<orgids.size();i++){
            String hql = "update "+ this.getEntityClassName(OrgPo.class.getName()) +" o set o.sort=? where o.orgid=?";
            super.update(hql,new Object[]{i,orgids.get(i)});
        }

        return true;
    }

    @Override
    public OrgPo getDepartByUser(UserPo user) {
        Assert.notNull(user, "用户不能为空");
        // The user's department is the undeleted org named by its directorgid.
        return getDepart(user.getDirectorgid());
    }

    @Override
    public OrgPo getDepartBySameLevelDepartName(Long pDepartId,
                                                String departName) {
        Assert.notNull(pDepartId, "父组织id为空");
        Assert.notNull(departName, "组织名称为空");
        // Looks among the undeleted children of pDepartId for an exact name match.
        String hql = "from "+ this.getEntityClassName(OrgPo.class.getName()) +" o where o.porgid=? and o.orgname=? and (o.destory is null or o.destory=?)";
        return super.get(hql, new Object[]{pDepartId,departName,"0"});
    }

    @Override
    public OrgPo getParentDepartByOrg(OrgPo childOrg) {
        return getDepart(childOrg.getPorgid());
    }

    @Override
    public OrgPo getParentDepartByDepartId(long childDepartId) {
        // Makes two lookups: first the child org, then the org named by the child's porgid.
        return getDepart(getDepart(childDepartId).getPorgid());
    }

    @Override
    public OrgPo getOrgByOrgName(String orgnamepath, String orgname) {
        // With a name path, the match must fit both orgname and orgnamepath. Without one (null or
        // empty), the first undeleted org with that name is returned, or null when none exists.
        if(null!=orgnamepath && !"".equals(orgnamepath)){
            return super.get("from "+ this.getEntityClassName(OrgPo.class.getName()) +" o where o.orgname=? and (o.destory is null or o.destory=?) and o.orgnamepath=?",  new Object[]{orgname,
                    "0",orgnamepath});
        }else{
            List<OrgPo> list = super.find("from "+ this.getEntityClassName(OrgPo.class.getName()) +" o where o.orgname=? and (o.destory is null or o.destory=?)",  new Object[]{orgname,
                    "0"});
            if(!ObjectUtils.isEmpty(list)){
                return list.get(0);
            }
        }
        return null;
    }

    @Override
    public List<OrgPo> queryOrgsByOrgName(String orgname) {
        // An empty name throws AppException instead of running the query.
        if(ObjectUtils.isEmpty(orgname)){
            throw new AppException("组织名称不能为空，请输入后再进行查询");
        }
        // The name is wrapped in % on both sides, so "fin" matches any org name that contains it.
        return super.find("from "+ this.getEntityClassName(OrgPo.class.getName()) +" o where o.orgname like ? and (o.destory is null or o.destory=?)",  new Object[]{
                "%" + orgname +"%", "0"});

    }

    @Override
    public String getMaxCostomNo(Long porgid) {
        Long porgIdNew = porgid;
        // A null parent falls back to IOrgConstants.ORG_ROOT_ID.
        if(porgid == null){
            porgIdNew = IOrgConstants.ORG_ROOT_ID;
        }
        // Joining o to its parent oo keeps only the direct, undeleted children of porgIdNew; max
        // yields null when there are none.
        Object uniqueResult = super.get("select max(o.costomno) from "+ this.getEntityClassName(OrgPo.class.getName()) +" o," + this.getEntityClassName(OrgPo.class.getName()) + " oo where o.porgid=oo.orgid and oo.orgid=? and (o.destory is null or o.destory = ?)",
                new Object[] { porgIdNew, "0" });
        // No children yields "0"; otherwise the maximum is turned into its string form.
        if(uniqueResult == null){
            return "0";
        }else{
            return String.valueOf(uniqueResult);
        }
    }

    @Override
    public Integer getMaxSortNo(Long pOrgId) {
        // Finds the highest sort among the undeleted direct children of pOrgId. Unlike
        // getMaxCostomNo, a null pOrgId is bound unchanged, and no children gives 0.
        Integer uniqueResult = this.selectFiled(
                "select max(o.sort) from "
                        + this.getEntityClassName(OrgPo.class.getName())
                        + " o where o.porgid=? and ( o.destory = ?  or o.destory is null ) ",
                new Object[] { pOrgId, "0" });
        if (uniqueResult == null) {
            return 0;
        }
        return uniqueResult;
    }

    @Override
    public OrgPo getDepart(Long departId) {
        // Shared single-org lookup for the department and parent methods above; it skips
        // soft-deleted rows.
        return super.get(
                "from "+ this.getEntityClassName(OrgPo.class.getName()) +" o where o.orgid=? and (o.destory is null or o.destory=?)",
                new Object[] { departId, "0" });
    }

    @Override
    public OrgPo queryOrgNode(Long orgid) {
        // A null id is refused with AppException before any query runs.
        if(null==orgid){
            throw new AppException("错误的组织编号,组织编号为空！");
        }
        return getDepart(orgid);
    }

    private boolean isDeveloper(Long curPositionId){
        return SecurityUtil.isDeveloper(curPositionId);
    }

    @Override
    public List<OrgPo> getDepartsAndSelfByDepartId(Long departId,
                                                   Long curPositionId) {
        // Defaults effective to "1", so only effective orgs are returned.
        return getDepartsAndSelfByDepartId(departId,curPositionId, "1");
    }

    @Override
    public List<OrgPo> getDepartsAndSelfByDepartId(Long departId,
                                                   Long curPositionId, String effective) {
        StringBuilder hql = new StringBuilder("select so from "
                + this.getEntityClassName(OrgPo.class.getName()) + " o,"
                + this.getEntityClassName(OrgPo.class.getName()) + " so ");
        // Developers search the whole subtree of departId, including departId itself. Other
        // positions also join OrgMgPo, so only the orgs their position manages are kept. In both
        // branches, an empty effective drops the effective test.
        if (isDeveloper(curPositionId)) {
            hql.append("where 1=1").append(" and o.orgid=?")
                    .append(" and (so.destory is null or so.destory=?)");
            if (ValidateUtil.isEmpty(effective)) {
                hql.append(" and (so.orgidpath like o.orgidpath||'/%' or so.orgid=o.orgid)").append(
                        " order by so.sort");
                return super.find(hql.toString(), new Object[] { departId, "0" });
            } else {
                hql.append(" and so.effective=?").append(
                        " and (so.orgidpath like o.orgidpath||'/%' or so.orgid=o.orgid)").append(
                        " order by so.sort");
                return super.find(hql.toString(), new Object[] { departId, "0",effective });
            }
        } else {
            // Parameter order follows the HQL text: curPositionId is bound first because
            // om.id.positionid=? comes before o.orgid=?.
            hql.append(",OrgMgPo om").append(" where 1=1").append(" and om.id.orgid=so.orgid").append(" and om.id.positionid=?").append(" and o.orgid=?").append(" and (so.destory is null or so.destory=?)");
            if (ValidateUtil.isEmpty(effective)) {
                hql.append(" and (so.orgidpath like o.orgidpath||'/%' or so.orgid=o.orgid)").append(
                        " order by so.sort");
                return super.find(hql.toString(), new Object[] { curPositionId,departId, "0" });
            } else {
                hql.append(" and so.effective=?").append(
                        " and (so.orgidpath like o.orgidpath||'/%' or so.orgid=o.orgid)").append(
                        " order by so.sort");
                return super.find(hql.toString(), new Object[] { curPositionId,departId, "0",effective });
            }
        }
    }

    @Override
    public List<OrgPo> queryAffiliatedOrgs(Long userid) {
        StringBuilder hql = new StringBuilder();
        // Walks from user to UserPositionPo, to PositionPo, to org, keeping positions whose
        // positiontype is "2". Orgs equal to the user's directorgid are dropped, so only other
        // orgs where the user holds such a position are listed.
        hql.append("select distinct o from ").append(
                this.getEntityClassName(OrgPo.class.getName())).append(" o,")
                .append(this.getEntityClassName(PositionPo.class.getName()))
                .append(" p,").append("UserPositionPo up,").append(
                this.getEntityClassName(UserPo.class.getName()))
                .append(" u").append(" where o.orgid=p.orgid").append(
                " and p.positionid=up.id.positionid").append(
                " and p.positiontype=?").append(" and up.id.userid=u.userid")
                .append(" and u.userid=?")
                .append(" and u.directorgid<>o.orgid");
        return super.find(hql.toString(), new Object[] { "2", userid });
    }


    @Override
    public void updateOrgManagerByOrgManager(Long positionId) {
    }

    @Override
    public OrgPo getBySerializableId(Serializable id) {
        // Loads by primary key through the inherited get, without the destory filter that the HQL
        // lookups apply.
        return super.get(id);
    }

    @Override
    public List<OrgPo> getOrgByPositionIdAndInSubOrgId(Long positionId,
                                                       Long orgId) {
        // Returns strict descendants of orgId that the position manages through OrgMgPo; the /%
        // pattern leaves out orgId itself.
        return super.find(
                "select distinct oo from "
                        + this.getEntityClassName(OrgPo.class.getName())
                        + " o,"
                        + this.getEntityClassName(OrgPo.class.getName())
                        + " oo where o.orgid=? and oo.orgidpath like o.orgidpath||'/%' and (oo.destory is null or oo.destory=?) and oo.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=?)",
                new Object[] { orgId, "0",positionId });
    }

    @Override
    public List<OrgPo> getCurPositionOrgMgScope(Long positionid) {
        // An empty position id throws. Developers get every effective, undeleted org; other
        // positions get only the orgs their OrgMgPo rows name. Both results are ordered by sort.
        if(ValidateUtil.isEmpty(positionid)){
            throw new AppException("当前岗位id为空,无法进行管理部门的分配");
        }
        if (SecurityUtil.isDeveloper(positionid)) {
            return super.find("from "+ this.getEntityClassName(OrgPo.class.getName()) +" o where o.effective=? and (o.destory=? or o.destory is null) order by o.sort",
                    new Object[] { "1","0" });
        }

        return super.find("from "+ this.getEntityClassName(OrgPo.class.getName()) +" o where o.effective=? and o.orgid in " +
                        "(select om.id.orgid from OrgMgPo om where om.id.positionid=?) and (o.destory=? or o.destory is null) order by o.sort",
                new Object[] { "1",positionid,"0" });
    }

    @Override
    public List<OrgPo> getTargetPositionOrgMgScope(Long positionid) {
        // Runs the same query as getCurPositionOrgMgScope; only the error message differs.
        if(ValidateUtil.isEmpty(positionid)){
            throw new AppException("个人岗位id为空,无法进行管理部门的分配");
        }
        if (SecurityUtil.isDeveloper(positionid)) {
            return super.find("from "+ this.getEntityClassName(OrgPo.class.getName()) +" o where o.effective=?  and (o.destory=? or o.destory is null) order by o.sort",
                    new Object[] { "1","0" });
        }

        return super.find("from "+ this.getEntityClassName(OrgPo.class.getName()) +" o where o.effective=? and o.orgid in " +
                        "(select om.id.orgid from OrgMgPo om where om.id.positionid=?) and (o.destory=? or o.destory is null) order by o.sort",
                new Object[] { "1",positionid,"0" });
    }

    @Override
    public OrgPo getDepartByPositionId(Long positionId) {
        // Returns the org a position belongs to via p.orgid, with no destory or effective test.
        return super.get("select o from "
                + this.getEntityClassName(OrgPo.class.getName())
                + " o,"
                + this.getEntityClassName(PositionPo.class.getName())
                + " p where p.positionid=? and p.orgid=o.orgid",
                new Object[] { positionId });
    }

    @Override
    public List<OrgPo> queryCopyPositionInOrgBySharePositionId(
            Long positionid) {
        // Follows SharePositionPo links from spositionid to each dpositionid, and returns the
        // distinct orgs that hold those positions.
        return super.find(
                "select distinct o from SharePositionPo sp," +
                        this.getEntityClassName(PositionPo.class.getName()) + " p," +
                        this.getEntityClassName(OrgPo.class.getName()) + " o" +
                        " where sp.id.spositionid=? and sp.id.dpositionid=p.positionid and p.orgid=o.orgid",
                new Object[] { positionid });
    }

    /** {@inheritDoc}*/
    @Override
    public List<OrgPo> selectByOrgNamePathAndOrgName(String orgNamePath,String orgName ) {
        // Matches undeleted orgs named orgName whose parent's orgnamepath equals orgNamePath.
        return super.find("from "+ this.getEntityClassName(OrgPo.class.getName()) +" o ,"
                +this.getEntityClassName(OrgPo.class.getName()) +" porg " 
                 +" where " +" o.porgid = porg.orgid"  
                 +" and  " +" porg.orgnamepath=?"+
                 " and o.orgname=? and (o.destory is null or o.destory=?)",
                new Object[]{orgNamePath,orgName, "0"});
    }

    /** {@inheritDoc}*/
    @Override
    public void batchUpdateOrg(List<Map<Long, String>> updates) {
        // Runs plain SQL on table taorg through JdbcTemplate as one batch, with one statement per
        // list element.
        super.jdbcTemplate.batchUpdate(
                "update taorg set orgnamepath = ? where orgid = ? ", 
                new BatchPreparedStatementSetter() {
                    @Override
                    public void setValues (PreparedStatement ps, int i)  throws SQLException {
                        // Only the first entry of each map is read: its key is the orgid and its
                        // value the new orgnamepath. For example, a map with 42 = "A/B" sets
                        // orgnamepath "A/B" on org 42.
                        Map<Long, String> map = updates.get(i);
                        Set<Map.Entry<Long, String>> entrySet = map.entrySet();
                        Iterator<Map.Entry<Long, String>> iterator = entrySet.iterator();
                        if (iterator.hasNext()) {
                            Map.Entry<Long, String> next = iterator.next();
                            ps.setString(1, next.getValue());
                            ps.setLong(2, next.getKey());
                        }
                    }
                    
                    @Override
                    public int getBatchSize() {
                        // The batch size equals the list size, so setValues is called with i from
                        // 0 to size minus 1.
                        return updates.size();
                    }
                });
    }

	/** {@inheritDoc}*/
	@Override
	public List<OrgPo> queryOrgByOrgids(Set<String> orgIds) {
		// An empty set returns a new empty list without querying.
		if (orgIds.isEmpty()) {
			return new ArrayList<OrgPo>();
		}
		// The condition text built by SqlParamUtil.splitInParam is spliced into the where clause;
		// only the destory value is bound as a parameter.
		String param = SqlParamUtil.splitInParam("o.orgid", orgIds);

       return  super.find("from "+ this.getEntityClassName(OrgPo.class.getName()) +" o where "+param+"  and (o.destory is null or o.destory=?) order by o.sort", 
				new Object[] { "0" });
	}

    @Override
    public boolean updateOrgManager(Long orgid, Long orgManager){
        // Bulk HQL update of the orgmanager column for one org; the method always returns true.
        super.update("update " + this.getEntityClassName(OrgPo.class.getName()) + " o set o.orgmanager=? where o.orgid=?" , new Object[]{orgManager,orgid});
        return true;
    }


}

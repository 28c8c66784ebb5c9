/*
 * Maintains OrgMgPo rows. Each is keyed by an OrgMgId holding a positionid and an orgid, linking a
 * position to an org. OrgDaoImpl joins this same entity to narrow org lists for positions that are
 * not developers. Reads filter on either half of the id or on both, and writes pass the entity to
 * the inherited HibernateDAO methods. Two queries start from a user and reach the link rows
 * through that user's effective, unexpired positions.
 */
package com.pelronor.modules.org.ta3.domain.dao.impl;

import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.org.api.vo.id.OrgMgId;
import com.pelronor.modules.org.ta3.domain.dao.IOrgMgDao;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgMgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * IOrgMgDao 实现类
 */
public class OrgMgDaoImpl extends HibernateDAO<OrgMgPo> implements IOrgMgDao {

    @Override
    public OrgMgPo select(OrgMgId id) {
        // Loads a row by its composite primary key.
        return super.get(id);
    }

    @Override
    public List<OrgMgPo> selectByPositionid(Long positionid) {
        return super.find("from " + this.getEntityClassName(super.getTClass().getName())
                        + " orgMg where orgMg.id.positionid = ?", new Object[]{positionid});
    }

    @Override
    public List<OrgMgPo> selectByOrgid(Long orgid) {
        return super.find("from " + this.getEntityClassName(super.getTClass().getName()) + " orgMg where orgMg.id.orgid = ?", new Object[]{orgid});
    }

    @Override
    public void insert(OrgMgPo po) {
        super.save(po);
    }

    @Override
    public void update(OrgMgPo po) {
        super.update(po);
    }

    @Override
    public void delete(OrgMgPo po) {
        super.delete(po);
    }

    @Override
    public void deleteByPositionid(Long positionid) {
        // Removes every link for the position in one HQL delete statement.
        super.delete("delete from OrgMgPo om where om.id.positionid=?", new Object[]{positionid});
    }

    @Override
    public void deleteByOrgid(Long orgid) {
        super.delete("delete from OrgMgPo om where om.id.orgid=?", new Object[]{orgid});
    }

    @Override
    public List<Long> queryPositionCouldManageOrgIds(Long positionid) {
        // A null position id throws AppException instead of querying.
        if(positionid == null){
            throw new AppException("错误的岗位编号,岗位编号为空1");
        }
        List<OrgMgPo> result = super.find("from OrgMgPo om where om.id.positionid=?", new Object[]{positionid});
        List<Long> orgIds = new ArrayList<Long>();
        // Keeps only the orgid half of each link's id, in query order.
        for(OrgMgPo orgMgPo : result){
            orgIds.add(orgMgPo.getId().getOrgid());
        }
        return orgIds;
    }

    @Override
    public List<String> queryUserCouldManageOrgIdPaths(Long userId, Date date) {
        StringBuilder hql = new StringBuilder();
        // The join chain runs user, UserPositionPo, position, link row, org. A position counts
        // only if its effective is "1" and its validtime is null or not before date. distinct
        // keeps each orgidpath once.
        hql.append("select distinct org.orgidpath from OrgMgPo om,")
                .append(this.getEntityClassName(UserPo.class.getName()))
                .append(" u,UserPositionPo up,")
                .append(this.getEntityClassName(PositionPo.class.getName()))
                .append(" p ,")
                .append(this.getEntityClassName(OrgPo.class.getName()))
                .append(" org ")
                .append(" where u.userid=up.id.userid")
                .append(" and u.userid=?")
                .append(" and up.id.positionid=p.positionid")
                .append(" and p.effective=?")
                .append(" and (p.validtime is null or p.validtime>=?)")
                .append(" and p.positionid=om.id.positionid")
                .append(" and org.orgid=om.id.orgid");
        // Binds userId, then "1" for effective, then date for validtime, in the order the
        // placeholders appear.
        return super.selectFildsList(hql.toString(), new Object[]{userId,"1",date});
    }

    @Override
    public List<Long> queryUserCouldManageOrgIds(Long userId, Date date) {
        StringBuilder hql = new StringBuilder();
        // Follows the same chain as queryUserCouldManageOrgIdPaths but stops at the link rows; the
        // orgid is then read from each row's id.
        hql.append("select distinct om from OrgMgPo om,")
                .append(this.getEntityClassName(UserPo.class.getName()))
                .append(" u,UserPositionPo up,")
                .append(this.getEntityClassName(PositionPo.class.getName()))
                .append(" p")
                .append(" where u.userid=up.id.userid")
                .append(" and u.userid=?")
                .append(" and up.id.positionid=p.positionid")
                .append(" and p.effective=?")
                .append(" and (p.validtime is null or p.validtime>=?)")
                .append(" and p.positionid=om.id.positionid");
        List<OrgMgPo> list = super.find(hql.toString(), new Object[]{userId,"1",date});
        List<Long> resultList = new ArrayList<>() ;
        for(OrgMgPo orgMgPo : list){
            resultList.add(orgMgPo.getId().getOrgid());
        }
        return resultList;
    }

    @Override
    public OrgMgPo selectByOrgAndPosition(Long orgId, Long positionId) {
        // Binds positionId before orgId to follow the placeholder order, which is the reverse of
        // the method's parameter order.
        return super.get("from OrgMgPo om where om.id.positionid=? and om.id.orgid=?", new Object[]{positionId,orgId});
    }

    @Override
    public void deleteAll(Collection<OrgMgPo> entities){
        super.deleteAll(entities);
    }

}

/*
 * Reads and writes UserPositionPo rows that link a user to a position through the composite id
 * (userid, positionid), with mainposition set to "1" to flag a main position. Lookups and bulk
 * deletes are HQL run through the inherited HibernateDAO, and some of them join PositionPo and
 * UserPo to filter by organisation or by positiontype "2". retrievePositionFromUser chains several
 * of these steps: it loads the link, moves the main flag to the user's position of type "2" in the
 * user's directorgid when the link being removed is main, and then deletes the link.
 */
package com.pelronor.modules.org.ta3.domain.dao.impl;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.org.api.vo.id.UserPositionId;
import com.pelronor.modules.org.ta3.domain.dao.IUserPositionDao;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPositionPo;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;

public class UserPositionDaoImpl extends
		HibernateDAO<UserPositionPo> implements IUserPositionDao {

	public UserPositionPo select(UserPositionId id) {
		return super.get(id);
	}

	public List<UserPositionPo> selectByUserid(Long userid) {
		return super.find("from " + getEntityClassName(super.getTClass().getName()) + " up where up.id.userid=?", new Object[]{userid});
	}

	public List<UserPositionPo> selectByPositionid(Long positionid) {
		return super.find("from " + getEntityClassName(super.getTClass().getName()) + " up where up.id.positionid=?", new Object[]{positionid});
	}

	public UserPositionPo insert(UserPositionPo po) {
		super.save(po);
		return po;
	}

	public void update(UserPositionPo po) {
		super.update(po);
	}

	public void delete(UserPositionPo po) {
		super.delete(po);
	}

	@Override
	public void deleteByUserid(Long userid) {
		super.delete("delete from " + getEntityClassName(super.getTClass().getName()) + " up where up.id.userid=?", new Object[] { userid });			
	}

	@Override
	public List<UserPositionPo> selectMainByuserid(Long userid) {
		// The main position is marked by the string "1" in mainposition; the result is a list
		// because nothing here limits a user to one flagged row.
		return super.find("from " + getEntityClassName(super.getTClass().getName()) + " up where up.id.userid=? and up.mainposition=?", new Object[]{userid,"1"});
	}
	
	@Override
	public void setMain(Long userid, Long positionid) {
		// Both ids must be non-null, because longValue() is called on them to build the key.
		UserPositionId id=new UserPositionId(userid.longValue(),positionid.longValue());
		// Loads the existing link and flags it main; the user's other links are not touched, so
		// any flag they already carry stays as it is.
		UserPositionPo po=this.select(id);
		po.setMainposition("1");
		this.update(po);
	}
	
	@Override
	public void deleteByPositionid(Long positionid) {
		super.delete("delete from UserPositionPo  up where up.id.positionid=?",new Object[]{positionid});
	}
	
	@Override
	public List<UserPositionPo> getByUserIdAndDirectorgid(Long userid,Long directorgid){
		// Joins each link to its position and keeps only positions whose orgid equals directorgid
		// and whose positiontype is "2".
		String hql = "select up from UserPositionPo up,"+getEntityClassName(PositionPo.class.getName())+" p "
				+ "where up.id.positionid=p.positionid and up.id.userid=? and p.orgid=? and p.positiontype=?";
		return super.find(hql, new Object[]{userid,directorgid,"2"});
	}

	@Override
	public void deleteByPositionIdAndUserId(Long positionId,Long userId) {
		String hql = "delete from UserPositionPo up where up.id.positionid=? and up.id.userid=?";
		super.delete(hql, new Object[]{positionId,userId});
	}

	@Override
	public List<UserPositionPo> getByUserIdAndMainPositionId(Long userId,String mainPosition) {
		String hql = "from UserPositionPo up where up.id.userid=? and up.mainposition=?";
		return super.find(hql,new Object[]{userId,mainPosition});
	}

	@Override
	public void updateMainPositionByUserId(Long userId, Long positionId) {
		String hql = "update UserPositionPo up set up.mainposition=? where up.id.userid=? and up.id.positionid=?";
		// Sets the flag with an HQL update statement, so no entity is loaded first, unlike
		// setMain.
		super.update(hql, new Object[]{"1",userId,positionId});
	}

	@Override
	public void deleteByOrgId(Long orgId) {
		// Removes the links of every position belonging to orgId by selecting those positionids
		// from PositionPo in a subquery.
		String hql = "delete from UserPositionPo up where up.id.positionid in ( select p.positionid from "+getEntityClassName(PositionPo.class.getName())+" p where p.orgid=? )";
		super.delete(hql, new Object[]{orgId});
	}

	@Override
	public List<Long> getUserIdsByPositionId(Long positionId) {
		// Returns only the userid of each link for this position, not whole entities.
		return super.selectFildsList("select up.id.userid from UserPositionPo up where up.id.positionid=?", new Object[]{positionId});
	}
	
	@Override
	public Long getUserIdByPositionId(Long positionId) {
		// Runs the same query as getUserIdsByPositionId, but through selectFiled, which is typed
		// to return a single Long.
		return super.selectFiled("select up.id.userid from UserPositionPo up where up.id.positionid=?", new Object[]{positionId});
	}

	@Override
	public List<UserPositionPo> selectByMainPositionid(long dpositionid) {
		// Takes a primitive long, so a null position id cannot be passed in.
		return super.find("from UserPositionPo up where up.mainposition=? and up.id.positionid=?",new Object[] {"1",dpositionid});
	}


	@Override
	public void retrievePositionFromUser(Long userid, Long positionid,Long curUserId, Timestamp sysTimestamp) {
		// Spring's Assert throws IllegalArgumentException with the given message when an id is
		// null, before any query runs.
		Assert.notNull(positionid, "岗位id不能为空");
		Assert.notNull(userid, "用户id不能为空");
		UserPositionPo up = get("from UserPositionPo up where up.id.positionid=? and up.id.userid=?", new Object[]{positionid,userid});
		if(up == null) {
			return;//用户没有该岗位, 无需收回
		}
		//将主岗位属性转移到用户的默认岗位
		if("1".equals(up.getMainposition())) {
			// The default position is the user's link whose position has positiontype "2" and
			// whose orgid equals the user's directorgid; if no such link exists, no other link
			// receives the main flag.
			UserPositionPo defaultPosition = get("select up from "+getEntityClassName(PositionPo.class.getName())+" p,UserPositionPo up,"
					   +getEntityClassName(UserPo.class.getName())+" u where up.id.userid=? and up.id.positionid=p.positionid and p.orgid=u.directorgid and u.userid=up.id.userid and p.positiontype=?", new Object[]{userid,"2"});
			if(defaultPosition!=null) {
				defaultPosition.setMainposition("1");//设置用户的默认岗位为主岗位
				update(defaultPosition);
			}
		}	
		// Deletion runs after the flag is moved. Example: user 7 holds main position 12 outside
		// the user's direct organisation and default position 30; afterwards only position 30
		// remains, now flagged "1".
		delete(up);
	}
	
	@Override
	public List<UserPositionPo> selectAllDevelopers() {
		StringBuffer hql=new StringBuffer();
        // Unlike the other queries, this one writes the UserPositionPo class name out in full,
        // takes PositionPo's entity name from SysConfig, and binds named parameters from a map.
        hql.append("select up from com.pelronor.modules.org.ta3.domain.po.impl.UserPositionPo up , ").append(SysConfig.getSysConfig(PositionPo.class.getName(),PositionPo.class.getName())+" p ")
		   .append(" where up.id.positionid = p.positionid and p.isdeveloper=:isdeveloper")
		   .append("  and p.positiontype=:positiontype and p.effective=:effective ");
		// Keeps links to positions with isdeveloper "1", positiontype "2" and effective "1".
		Map<String, Object>param=new HashMap<String, Object>();
		param.put("isdeveloper","1");
		param.put("positiontype","2");
		param.put("effective","1");
        return super.find(hql.toString(), param);
	}

}

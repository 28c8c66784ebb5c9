/*
 * Manages Yab139MgPo rows, whose composite id pairs yab003 with yab139, and finds yab139 values
 * for organisations or positions. getYab139ByYab003s builds its HQL and its parameter list side by
 * side, so each '?' matches the parameter added in the same step.
 */
package com.pelronor.modules.org.ta3.domain.dao.impl;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.org.api.vo.org.OrgVo;
import com.pelronor.modules.org.ta3.domain.dao.IYab139MgDao;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab139MgPo;

import java.util.ArrayList;
import java.util.List;

public class Yab139MgDaoImpl extends HibernateDAO<Yab139MgPo> implements IYab139MgDao {
	
	@Override
	public void insertYab139Mg(Yab139MgPo yab139Mg){
		super.save(yab139Mg);
	}
	
	@Override
	public void deleteYab139Mg(Yab139MgPo yab139Mg){
		super.delete(yab139Mg);
	}
	
	@Override
	public void updateYab139Mg(Yab139MgPo yab139Mg){
		super.update(yab139Mg);
	}

	@Override
	public List<Yab139MgPo> getYab139MgByYab003(String yab003){
		return super.find("from Yab139MgPo ym where ym.id.yab003=?", new Object[]{yab003});
	}

	@Override
	public List<Yab139MgPo> getYab139MgByYab003AndPositionId(String yab003, Long positionId) {
		// Joins the position's scope rows to Yab139MgPo on yab139 and keeps only rows under the
		// given yab003; distinct removes duplicates produced by the join.
		return super.find("select distinct ym from Yab139AdminScopePo ays,Yab139MgPo ym where ays.id.positionid=? and ays.id.yab139=ym.id.yab139 and ym.id.yab003=?", new Object[]{positionId,yab003});
	}

	@Override
	public List<String> getYab139ByYab003s(List<OrgVo>  orgs) {
		StringBuilder hql = new StringBuilder();
		List<Object> params = new ArrayList<>();
		
		// When ValidateUtil reports the org list empty, a new empty list is returned and no query
		// runs.
		if(!ValidateUtil.isEmpty(orgs)){
			
			hql.append("select distinct ym.id.yab139 from Yab139MgPo ym where ");
			
			// Fewer than 1000 orgs give one IN list; from 1000 orgs up the values are split, so no
			// single IN list holds more than 1000 placeholders.
			if(orgs.size() < 1000){
				
				hql.append("ym.id.yab003 in (");
				
				for(int i = 0;i < orgs.size();i++){
					
					hql.append("?");
					params.add(orgs.get(i).getYab003());
					
					if(i != orgs.size() - 1){
						
						hql.append(",");
					}
				}

				hql.append(")");
				
			} else {
				
				// split the IN list into chunks of 1000 values
				int size = orgs.size();
				// count is the number of full chunks. With 2500 orgs, count is 2: the passes add
				// indexes 0-999 and 1000-1999, and then the i == count pass adds 2000-2499. With
				// exactly 2000 orgs, the last pass finds 1000*2 < 2000 false and adds nothing.
				int count = size / 1000;
				for(int i = 0;i <= count;i++){
					if(i < count){
						if(i == 0){
							hql.append("ym.id.yab003 in (");
						} else {
							hql.append(" or ym.id.yab003 in (");
						}
						
						for(int j = 1000 * i;j < 1000 * i  + 1000;j++){
							hql.append("?");
							params.add(orgs.get(j).getYab003());
							// The comma is left out only after the chunk's last index, 1000*i+999,
							// which closes the list cleanly.
							if(j != 1000 * i  + 1000 - 1){
								hql.append(",");
							}
						}
						hql.append(")"); 
					} else if (1000 * i < size) {
						hql.append(" or ym.id.yab003 in (");
						
						for(int j = 1000 * i;j < orgs.size();j++){
							hql.append("?");
							params.add(orgs.get(j).getYab003());
							if(j != orgs.size() - 1){
								hql.append(",");
							}
						}
						
						hql.append(")");
					}
				}
			}
		} else {
			return new ArrayList<String>();
		}
		
		return super.selectFildsList(hql.toString()
				, params.toArray());
	}
}

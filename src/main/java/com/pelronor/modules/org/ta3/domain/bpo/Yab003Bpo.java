/*
 * Maintains three kinds of rows through its DAOs: parent–child links between yab003 codes, links
 * from a yab003 to its yab139 codes, and yab139 codes granted to an admin position. Read methods
 * turn rows into value objects or codeValue/codeDESC maps, taking descriptions from CodeTableUtil.
 * When SecurityUtil.isDeveloper is true for the position, the yab139 queries skip the per-position
 * rows and read every yab139 under the yab003 or the whole yab139 code table. Writes go through
 * the DAOs one row at a time, except transYab003Scope, which uses the JdbcTemplate for a batch
 * insert followed by a delete. Every collaborator comes in through a setter and must be set before
 * use.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.modules.codetable.api.domain.vo.AppCodeVo;
import com.pelronor.modules.codetable.api.util.CodeTableUtil;
import com.pelronor.modules.org.api.bpo.IOrgMgBpo;
import com.pelronor.modules.org.api.bpo.IYab003Bpo;
import com.pelronor.modules.org.api.vo.id.Yab003LevelMgId;
import com.pelronor.modules.org.api.vo.id.Yab139AdminScopeId;
import com.pelronor.modules.org.api.vo.id.Yab139MgId;
import com.pelronor.modules.org.api.vo.org.OrgVo;
import com.pelronor.modules.org.api.vo.yab003.SaveAdminYab003ScopeVo;
import com.pelronor.modules.org.api.vo.yab003.SaveYab003Vo;
import com.pelronor.modules.org.api.vo.yab003.Yab003LevelMgVo;
import com.pelronor.modules.org.api.vo.yab003.Yab003ParamVo;
import com.pelronor.modules.org.api.vo.yab003.Yab139Vo;
import com.pelronor.modules.org.ta3.domain.dao.IOrgDao;
import com.pelronor.modules.org.ta3.domain.dao.IYab003LevelMgDao;
import com.pelronor.modules.org.ta3.domain.dao.IYab139AdminScopeDao;
import com.pelronor.modules.org.ta3.domain.dao.IYab139MgDao;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab003LevelMgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab139AdminScopePo;
import com.pelronor.modules.org.ta3.domain.po.impl.Yab139MgPo;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.ObjectUtils;

public class Yab003Bpo implements IYab003Bpo{
	private IYab139MgDao yab139MgDao;//管理范围表
	private IYab139AdminScopeDao yab139AdminScopeDao;
	private IYab003LevelMgDao yab003LevelMgDao;
	/**
	 * Used only by queryYab139sByPositionId, to find a position's organization and the
	 * organizations under it.
	 */
	private IOrgDao orgDao;
	/**
	 * Used only by transYab003Scope, for the batch insert into taadminyab139scope and the delete
	 * after it.
	 */
	private JdbcTemplate jdbcTemplate;
	/**
	 * Used only for checkOrg in saveAdminYab003Scope, and only when authorization checks are
	 * enabled.
	 */
	private IOrgMgBpo orgMgBpo;
	
	
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
	public void setOrgDao(IOrgDao orgDao) {
		this.orgDao = orgDao;
	}

	public void setYab003LevelMgDao(IYab003LevelMgDao yab003LevelMgDao) {
		this.yab003LevelMgDao = yab003LevelMgDao;
	}
	
	public void setOrgMgBpo(IOrgMgBpo orgMgBpo) {
		this.orgMgBpo = orgMgBpo;
	}
	public void setYab139AdminScopeDao(IYab139AdminScopeDao yab139AdminScopeDao) {
		this.yab139AdminScopeDao = yab139AdminScopeDao;
	}
	public void setYab139MgDao(IYab139MgDao yab139MgDao) {
		this.yab139MgDao = yab139MgDao;
	}
	/**
	 * 当前用户（管理员）下的管理范围
	 */
	public List<Yab139Vo> queryCurYab139(Long positionid,String yab003){
		// A developer position gets every yab139 linked to the yab003; any other position gets
		// only those also linked to the position. The branches differ when nothing is found: the
		// developer branch returns an empty list, the other returns null.
		if(ObjectUtils.isEmpty(positionid))
			throw new AppException("当前岗位为空");
		if(SecurityUtil.isDeveloper(positionid)){
			List<Yab139MgPo> yab139MgPos = yab139MgDao.getYab139MgByYab003(yab003);
			List<Yab139Vo> yab139Vos =new ArrayList<Yab139Vo>();
			for(Yab139MgPo yab139MgPo : yab139MgPos){
				Yab139Vo yab139Vo = new Yab139Vo();
				yab139Vo.setCodeValue(yab139MgPo.getId().getYab139());
				// The code becomes codeValue, and its description comes from the yab139 code table
				// with the same fixed third argument in both branches.
				yab139Vo.setCodeDESC(CodeTableUtil.getDesc("yab139", yab139MgPo.getId().getYab139(), "9999"));
				yab139Vos.add(yab139Vo);
			}
			return yab139Vos;
		}else{
			//获取设置人员可管理的管理范围（树）
			List<Yab139MgPo> yab139MgPos = yab139MgDao.getYab139MgByYab003AndPositionId(yab003,positionid);
			// Null rather than an empty list tells callers such as queryUnDistrbutedData that the
			// position has no yab139 under this yab003.
			if(ObjectUtils.isEmpty(yab139MgPos)){
				return null;
			}
			List<Yab139Vo> yab139Vos =new ArrayList<Yab139Vo>();
			for(int i=0;i< yab139MgPos.size();i++){
				Yab139MgPo yab139MgPo = yab139MgPos.get(i);
				Yab139Vo yab139Vo = new Yab139Vo();
				yab139Vo.setCodeValue(yab139MgPo.getId().getYab139());
				yab139Vo.setCodeDESC(CodeTableUtil.getDesc("yab139", yab139MgPo.getId().getYab139(), "9999"));
				yab139Vos.add(yab139Vo);
			}
			return yab139Vos;
		}
	}
	public List<Map<String, String>> queryAdminYab139Scope(Long userid, Long curPositionid) {
		// Both IDs are required. A developer position lists the whole unfiltered yab139 code
		// table; any other position lists only the codes stored for it in the admin scope table.
		if (ValidateUtil.isEmpty(userid)) {
			throw new AppException("用户ID为空1");
		}
		if (ValidateUtil.isEmpty(curPositionid)) {
			throw new AppException("当前岗位不存在,岗位ID为空！");
		}
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		Map<String, String> map =null;
		if (SecurityUtil.isDeveloper(curPositionid)) {//开发商权限
			List<AppCodeVo> codeList = CodeTableUtil.getCodeList("yab139", null);
			for (AppCodeVo appCode : codeList) {
				map = new HashMap<String, String>();
				map.put("codeValue", appCode.getCodeValue());
				map.put("codeDESC", appCode.getCodeDESC());
				list.add(map);
			}
		}else {
			List<String> yab139s = yab139AdminScopeDao.selectYab139ByPositionId(curPositionid);
			for (String codeValue : yab139s) {
				map = new HashMap<String, String>();
				map.put("codeValue", codeValue);
				map.put("codeDESC", CodeTableUtil.getDesc("yab139", codeValue));
				list.add(map);
			}
		}
		return list;
	}
	
	/**
	 * Moves a position's admin yab139 scope to another position. Codes the target lacks are
	 * batch-inserted for it, and then every row of the source position is deleted. Example: source
	 * {A, B} and target {B} give one insert (target, A), so the target ends with {A, B} and the
	 * source with nothing.
	 */
	public void transYab003Scope(Long positionid, Long targetPositionId) {
		//遍历原岗位上设置的管理员权限
		List<Yab139AdminScopePo> ayslist = yab139AdminScopeDao.selectByPositionid(positionid);//old
		//目标岗位上的管理管理员权限
		List<Yab139AdminScopePo> targetlist = yab139AdminScopeDao.selectByPositionid(targetPositionId);//new
		List<Yab139AdminScopePo> yab139MgAdd = new ArrayList<Yab139AdminScopePo>();
		for(Yab139AdminScopePo source : ayslist){
			Yab139AdminScopePo find = null;
			for(Yab139AdminScopePo target : targetlist){
				if(ObjectUtils.nullSafeEquals(source.getId().getYab139(), target.getId().getYab139())){
					find = target;
					break;
				}
			}
			if(null==find){//目标岗位上没有该管理范围，需要转入
				Yab139AdminScopeId id = new Yab139AdminScopeId();
				id.setYab139(source.getId().getYab139());
				id.setPositionid(targetPositionId);
				Yab139AdminScopePo yap = new Yab139AdminScopePo(id);
				yab139MgAdd.add(yap);
			}
		}
		// The batch is skipped when nothing is new, but the source rows are still deleted below.
		if(ValidateUtil.isNotEmpty(yab139MgAdd)) {
			jdbcTemplate.batchUpdate(" insert   into  taadminyab139scope (POSITIONID, YAB139)   values (?, ?)",
					new BatchPreparedStatementSetter() {
				@Override
				public void setValues(PreparedStatement ps, int i) throws SQLException {
					// getBatchSize returns the list size, so setValues runs for i from 0 to size-1
					// and binds the position ID and then the yab139 code of each new row.
					ps.setLong(1, yab139MgAdd.get(i).getId().getPositionid());//岗位id
					ps.setString(2, yab139MgAdd.get(i).getId().getYab139());//滿足條件的管理範圍
				}
				@Override
				public int getBatchSize() {
					return yab139MgAdd.size();
				}
			});
		}
		//删除原岗位上的管理范围
		jdbcTemplate.execute("DELETE  FROM  taadminyab139scope where positionid = "+positionid);
	}
	
	/**
	 * Replaces the target position's whole admin yab139 scope with the given codes: old rows are
	 * deleted, then one row is inserted per code, so an empty list clears the scope. The list must
	 * not be null.
	 */
	public void saveAdminYab003Scope(SaveAdminYab003ScopeVo saveAdminYab003Scope) {
		Long curUserId = saveAdminYab003Scope.getCurUserId();
		Long curPositionId = saveAdminYab003Scope.getCurPositionId();
		Long positionid = saveAdminYab003Scope.getPositionId();
		List<String> list = saveAdminYab003Scope.getCodeValueList();

		if(ValidateUtil.isEmpty(positionid))throw new AppException("被分配人员岗位为空，不能进行分中心的分配");
		
		// The flag defaults to true when it is not configured. The check runs before the delete,
		// so if it throws, the existing scope stays as it was.
		boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification", true);
		if(openAuthorizationVerification) {
			orgMgBpo.checkOrg(curUserId, curPositionId, positionid, "11", "03", "分中心管理范围，无该管理员岗位所在组织操作权限");
		}
		
		yab139AdminScopeDao.deleteByPositionid(positionid);
		for (String key : list) {
			Yab139AdminScopePo scope=new Yab139AdminScopePo();
			Yab139AdminScopeId id=new Yab139AdminScopeId();
			id.setPositionid(positionid);
       		id.setYab139(key);
       		
    		scope.setId(id);
    		yab139AdminScopeDao.insert(scope);
		}
	}
	
	/**
	 * Runs the same delete that saveAdminYab003Scope starts with.
	 */
	public void deleteYab003ScopeByPositionId(Long positionId) {
		yab139AdminScopeDao.deleteByPositionid(positionId);
	}
	
	/**
	 * Returns the whole yab003 level table as value objects, one per row, in DAO order.
	 */
	public List<Yab003LevelMgVo> queryYab003Tree(Long positionid) {
		List<Yab003LevelMgVo> voList = new ArrayList<Yab003LevelMgVo>();
		List<Yab003LevelMgPo> poList = yab003LevelMgDao.getAllYab003Tree();
		for(Yab003LevelMgPo yab003LevelMgPo : poList) {
			voList.add(yab003LevelMgPo.toVo(new Yab003LevelMgVo()));
		}
		return voList;
	}
	
	/**
	 * Lists yab139 codes that queryCurYab139 does not already return for this position and yab003.
	 * A developer starts from the whole yab139 code table, and anyone else starts from what
	 * selectByUserId returns. With nothing to subtract, the starting list is returned whole.
	 */
	public List<Map<String,String>> queryUnDistrbutedData(Long userid,Long positionid,String yab003){
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		Map<String, String> map = null;
		if (SecurityUtil.isDeveloper(positionid)) {//开发商权限
			List<AppCodeVo> codeList = CodeTableUtil.getCodeList("yab139", null);// 获取码表（不过滤条件）
			List<Yab139Vo> curYab139s = queryCurYab139(positionid, yab003);
			//当找不到可管理管理范围时，不进行过滤
			if (ValidateUtil.isEmpty(curYab139s)) {
				for (AppCodeVo appCode : codeList) {
					map = new HashMap<String, String>();
					map.put("codeValue", appCode.getCodeValue());
					map.put("codeDESC", appCode.getCodeDESC());
					list.add(map);
				}
			}else {
				for (AppCodeVo appCode : codeList) {
					map = new HashMap<String, String>();
					// A code is added only when the scan reaches the last index without a match.
					// Example: codes [A, B, C] with current [B]: A misses at i=0, the last index,
					// and is added; B breaks; C is added; the result is [A, C].
					for (int i = 0; i < curYab139s.size(); i++) {
						Yab139Vo yab139Vo = curYab139s.get(i);
						if (appCode.getCodeValue().equals(yab139Vo.getCodeValue())) {
							break;
						}
						if(i==curYab139s.size()-1){
							map.put("codeValue", appCode.getCodeValue());
							map.put("codeDESC", appCode.getCodeDESC());
							list.add(map);
						}
					}
				}
			}
		}else{//非开发商权限
			List<Yab139Vo> curYab139s = queryCurYab139(positionid, yab003);//管理员的管理范围
			List<String> yab139s = yab139AdminScopeDao.selectByUserId(userid);
			// For a non-developer, queryCurYab139 returns either null or a non-empty list, so null
			// here means there is nothing to subtract.
			if (curYab139s != null) {
				for (String codeValue : yab139s) {
					for (int i = 0; i < curYab139s.size(); i++) {
						Yab139Vo yab139Vo = curYab139s.get(i);
						if (codeValue.equals(yab139Vo.getCodeValue())) {
							break;
						}
						if(i==curYab139s.size()-1){
							map = new HashMap<String, String>();
							map.put("codeValue", codeValue);
							map.put("codeDESC", CodeTableUtil.getDesc("yab139", codeValue));
							list.add(map);
						}
					}

				}
			}else {
				for (String codeValue : yab139s) {
					map = new HashMap<String, String>();
					map.put("codeValue", codeValue);
					map.put("codeDESC", CodeTableUtil.getDesc("yab139", codeValue));
					list.add(map);
				}
			}
		}
		return list;
	}
	
	/**
	 * When firstTree is "true", only the first element is saved, as a root under parent "0", and
	 * pyab003 is ignored, so the list needs at least one element. Otherwise pyab003 is required
	 * and every element is saved as its child.
	 */
	public void saveYab003(SaveYab003Vo saveYab003Vo,String firstTree) {
		String pyab003 = saveYab003Vo.getPyab003();
		List<Yab003ParamVo> list = saveYab003Vo.getList();
		//全局树根节点特殊处理
		if ("true".equals(firstTree)) {
			Yab003LevelMgId id = new Yab003LevelMgId();
			id.setPyab003("0");
			id.setYab003(list.get(0).getCodeValue());
			Yab003LevelMgPo ylm=new Yab003LevelMgPo(id);
			yab003LevelMgDao.insertYab003LevelMg(ylm);
		}else{
			if(ValidateUtil.isEmpty(pyab003)) throw new AppException("父经办机构为空");
			for (Yab003ParamVo key : list) {
				Yab003LevelMgId id = new Yab003LevelMgId();
				id.setPyab003(pyab003);
				id.setYab003(key.getCodeValue());
				Yab003LevelMgPo ylm=new Yab003LevelMgPo(id);
				yab003LevelMgDao.insertYab003LevelMg(ylm);
			}
		}
	}
	
	/**
	 * 根据机构ID删除机构信息
	 */
	public void removeYab003(List<String> list) {
		// A null or empty list does nothing; otherwise there is one DAO delete per yab003.
		if (!ValidateUtil.isEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				yab003LevelMgDao.deleteYab003LevelMgByYab003(list.get(i));
			}
		}
	}
	
	/**
	 * Makes one insert per code, linking it to the yab003.
	 */
	public void saveYab139(String yab003,List<String> list) {
		for (String key : list) {
			Yab139MgId id = new Yab139MgId();
			id.setYab003(yab003);
			id.setYab139(key);
			Yab139MgPo mg = new Yab139MgPo(id);
			yab139MgDao.insertYab139Mg(mg);

		}
	}
	
	public void removeYab139(String yab003,List<String> list) {
		for (String key : list) {
			Yab139MgId id = new Yab139MgId();
			id.setYab003(yab003);
			id.setYab139(key);
			Yab139MgPo mg = new Yab139MgPo(id);
			yab139MgDao.deleteYab139Mg(mg);
		}
	}
	
	/**
	 * Throws if the position has no organization. Otherwise it loads the organizations
	 * getDepartsAndSelfByDepartId returns for that organization under curPositionId and returns
	 * getYab139ByYab003s for them, or null when there are none.
	 */
	public List<String> queryYab139sByPositionId(Long positionId,Long curPositionId){
		OrgPo org = orgDao.getDepartByPositionId(positionId);
		if(ValidateUtil.isEmpty(org))throw new AppException("该人员所在组织为空");
		List<OrgPo> list = orgDao.getDepartsAndSelfByDepartId(org.getOrgid(), curPositionId);
		List<OrgVo> vos = new ArrayList<OrgVo>();
		if(!ValidateUtil.isEmpty(list)) {
			for (OrgPo po : list) {
				vos.add(po.toVo(new OrgVo()));
			}
			return yab139MgDao.getYab139ByYab003s(vos);
		}else {
			return null;
		}
	}
	/**
	 * Builds tree-node maps: id is the yab003, pid its parent, name its YAB003 description. Every
	 * node is marked as a parent, with isleaf as Boolean false and isParent as the string "true".
	 */
	@Override
	public List<Map<String, Object>> getYab003TreeByYab003(String yab003) {
		List<Yab003LevelMgPo> poList = yab003LevelMgDao.getYab003LevelMgByYab003(yab003);
		List<Map<String, Object>> voList = new ArrayList<Map<String,Object>>();
		for(Yab003LevelMgPo yab003LevelMgPo : poList) {
			Map<String,Object> map = new HashedMap();
			map.put("id", yab003LevelMgPo.getId().getYab003());
			map.put("pid", yab003LevelMgPo.getId().getPyab003());
			map.put("name", CodeTableUtil.getDesc("YAB003", yab003LevelMgPo.getId().getYab003()));
			map.put("iconSkin", "tree-depart-area");
			map.put("isleaf", false);
			map.put("isParent", "true");
			voList.add(map);
		}
		return voList;
	}
}

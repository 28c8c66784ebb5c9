/*
 * Builds organization tree data for a user and clears entries in the account-permission caches
 * after users, organizations, positions or menus change. webQueryAsyncOrgTree picks
 * queryOrgTreeNodesByUserId when no org id is given, or queryAsyncOrgTreeNodes for the children of
 * one org, and both feed buildOrgTreeJSON. That method marks each node as manageable ("admin") or
 * not selectable ("nocheck"). The cache methods find the affected users through the user and
 * user-position DAOs where needed and call the matching clear methods on IAccountPerviewService.
 * All DAOs and the service are injected through the setters before use.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.app.api.util.JSonFactory;
import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.org.api.bpo.IOrgCacheBpo;
import com.pelronor.modules.org.api.util.IOrgConstants;
import com.pelronor.modules.org.ta3.domain.dao.IOrgDao;
import com.pelronor.modules.org.ta3.domain.dao.IOrgMgDao;
import com.pelronor.modules.org.ta3.domain.dao.IUserDao;
import com.pelronor.modules.org.ta3.domain.dao.IUserPositionDao;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPositionPo;
import com.pelronor.modules.security.api.service.IAccountPerviewService;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.owasp.esapi.ESAPI;

public class OrgCacheBpoImpl extends TaBaseBpo implements IOrgCacheBpo {
	private IOrgDao orgDao;
	private IOrgMgDao orgMgDao;
	private IAccountPerviewService accountPerviewService;
	private IUserDao userDao;
	private IUserPositionDao userPositionDao;

	public void setUserPositionDao(IUserPositionDao userPositionDao) {
		this.userPositionDao = userPositionDao;
	}

	public void setUserDao(IUserDao userDao) {
		this.userDao = userDao;
	}

	public void setAccountPerviewService(
			IAccountPerviewService accountPerviewService) {
		this.accountPerviewService = accountPerviewService;
	}

	public void setOrgDao(IOrgDao orgDao) {
		this.orgDao = orgDao;
	}

	public void setOrgMgDao(IOrgMgDao orgMgDao) {
		this.orgMgDao = orgMgDao;
	}

	@Override
	public void clearWebQueryAsyncOrgTree(Long orgid, Long curPositionId) {
	}

	@Override
	public String webQueryAsyncOrgTree(Long orgid,ISysUser user) {
		String treeJson = "";
		// With no org id, the organizations the user may see are serialized as one list; otherwise
		// only the children of orgid are returned, judged against the user's current position, so
		// getNowPosition() must not be null on that branch.
		if (ValidateUtil.isEmpty(orgid)) {
			treeJson = JSonFactory.bean2json(this.queryOrgTreeNodesByUserId(user.getUserid()));
		} else {
			treeJson = this.queryAsyncOrgTreeNodes(orgid,user.getNowPosition().getPositionid());
		}
		return treeJson;
	}

	/**
	 * 查询有权查看的组织机构
	 */
	@Override
	public List<Map<String, Object>> queryOrgTreeNodesByUserId(Long userId) {
		//查询有干预权限的组织机构path
		List<OrgPo> orgs = null;
		List<Long> realManageOrgIds = new ArrayList<Long>();
		// Developers load every organization under the root and keep an empty manage list, because
		// buildOrgTreeJSON marks all nodes admin for them anyway.
		if(SecurityUtil.isDeveloper(userId,"userid")){
			orgs = this.orgDao.querySubOrgs(IOrgConstants.ORG_ROOT_ID, true, true , "-1");
		}else{
			List<String> orgIdPaths = this.orgMgDao.queryUserCouldManageOrgIdPaths(userId, this.getSysDate());
			Set<String> orgIds =new HashSet<String>();
			for(String orgIdPath : orgIdPaths ){
				// Every segment of each id path is loaded so the ancestors of a manageable org
				// appear and the tree stays connected, but only the last segment counts as
				// manageable; for example "1/5/12" adds 1, 5 and 12 to orgIds and only 12 to
				// realManageOrgIds, and the set drops ancestors shared by several paths.
				String[] split = orgIdPath.split("/");
				for(int i =0; i<split.length ; i++ ){
					orgIds.add(split[i]);
				}
				realManageOrgIds.add(Long.parseLong(split[split.length-1]));
			}
			orgs = this.orgDao.queryOrgByOrgids(orgIds);
		}
		return this.buildOrgTreeJSON(orgs,realManageOrgIds,SecurityUtil.isDeveloper(userId,"userid"));
	}

	/**
	 * 根据主岗动态生成下级或附加岗位组织机构树
	 */
	@Override
	public String queryAsyncOrgTreeNodes(Long orgid, Long curPositionId) {
		List<OrgPo> orgs = this.orgDao.querySubOrgs(
				orgid, false, false , "-1");
		List<Long> manageOrgIds = this.orgMgDao.queryPositionCouldManageOrgIds(curPositionId);
		// Here the manageable ids and the developer check both come from the current position
		// rather than the user.
		List<Map<String, Object>> lOrgs = this.buildOrgTreeJSON(orgs, manageOrgIds,SecurityUtil.isDeveloper(curPositionId,"position"));
		return JSonFactory.bean2json(lOrgs);
	}

	/**
	 * 简单根据有权查询到的组织机构,下级的组织机构,以及有权干预的组织机构构建树
	 */
	@SuppressWarnings("deprecation")
	private List<Map<String, Object>> buildOrgTreeJSON(List<OrgPo> orgs,
			List<Long> orgids,boolean isDeveloper) {
		List<Map<String, Object>> lOrgs = new ArrayList<Map<String, Object>>();
		for (OrgPo org : orgs) {
			Map<String, Object> mOrg = org.toMap();
			// Names are HTML-decoded before the map is serialized, so the JSON carries plain text.
			mOrg.put("orgname",ESAPI.encoder().decodeForHTML((String) mOrg.get("orgname")));
			mOrg.put("orgnamepath",ESAPI.encoder().decodeForHTML((String) mOrg.get("orgnamepath")));
			// Nodes start as expandable; only an isleaf value of "1" turns them into leaves, and
			// non-leaf nodes with a level below 1 are sent already open.
			mOrg.put("isParent", "true");
			if("01".equals(org.getOrgtype())){
				mOrg.put("iconSkin", "tree-depart-area");
			}else{
				mOrg.put("iconSkin", "tree-depart-labor");
			}
			if("1".equals(org.getIsleaf())){
				mOrg.put("isParent", "false");
			}
			if(org.getOrglevel()!= null && org.getOrglevel() < 1 && "0".equals(org.getIsleaf())){
				mOrg.put("open", "true");
			}
			if(isDeveloper){
				mOrg.put("admin", true);
				lOrgs.add(mOrg);
			}else{
				// 配置干预的节点, 则设为干预节点
				if(orgids.isEmpty()){
					mOrg.put("nocheck", true);
				}
				// Linear search: a match sets admin and stops; reaching the last id without a
				// match sets nocheck. Example: with orgids [3, 7], node 7 gets admin at index 1,
				// while node 9 fails at 3, then fails at 7 where i equals size-1, and gets
				// nocheck.
				for(int i = 0; i < orgids.size() ; i++ ){
					Long orgid = orgids.get(i);
					if(orgid.equals(org.getOrgid())){
						mOrg.put("admin", true);
						break;
					}
					
					if(i == orgids.size()-1 ){
						mOrg.put("nocheck", true);
					}
					
				}
				lOrgs.add(mOrg);
			}
		}
		return lOrgs;
	}

	/**
	 * A deleted user loses both the cached account looked up by login id and the cached enabled
	 * roles looked up by user id.
	 */
	@Override
	public void deleteUserCacheClear(String loginId, Long userId) {
		//clearGetAccountByAccount
		this.accountPerviewService.clearGetAccountByAccount(loginId);
		//clearGetEnableRolesByUserId
		this.accountPerviewService.clearGetEnableRolesByUserId(userId);
	}

	@Override
	public void updateUserCacheClear(String loginId) {
		//clearGetAccountByAccount
		this.accountPerviewService.clearGetAccountByAccount(loginId);
	}

	/**
	 * Clears both caches for each user returned for the organization; an org with no users clears
	 * nothing.
	 */
	@Override
	public void deleteOrgCacheClear(Long orgId) {
		List<UserPo> users = this.userDao.getUsersByOrgId(orgId);
		for (UserPo userPo : users) {
			this.accountPerviewService.clearGetAccountByAccount(userPo.getLoginid());
			this.accountPerviewService.clearGetEnableRolesByUserId(userPo.getUserid());
		}
	}

	/**
	 * Only the enabled-roles cache is cleared, for each user linked to the position through its
	 * user-position records.
	 */
	public void deletePositionCacheClear(Long positionId) {
		List<UserPositionPo> userPositionPoList = userPositionDao.selectByPositionid(positionId);
		for (UserPositionPo userPositionPo : userPositionPoList) {
			this.accountPerviewService.clearGetEnableRolesByUserId(userPositionPo.getId().getUserid());
		}
	}

	@Override
	public void updatePositionUserCacheClear(Long userId) {
		this.accountPerviewService.clearGetEnableRolesByUserId(userId);
	}

	/**
	 * Position-menu changes clear only the URL-to-roles cache; deleting a menu clears that cache
	 * and the resource-by-URL cache, while updating a menu clears only the latter.
	 */
	public void updatePositionMenuCacheClear(String url) {
		this.accountPerviewService.clearGetUrlAuthToRoles(url);
	}

	public void deleteMenuCacheClear(String url) {
		this.accountPerviewService.clearGetUrlAuthToRoles(url);
		this.accountPerviewService.clearGetResourceByUrl(url);
	}

	public void updateMenuCacheClear(String url) {
		this.accountPerviewService.clearGetResourceByUrl(url);
	}


}

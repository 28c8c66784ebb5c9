/*
 * Serves as the business layer for positions. Read methods fetch position records through
 * IPositionDao and convert each one to a PositionVo. The paged searches build HQL text plus a
 * named-parameter map and pass both to positionDao.queryByPage. Most write methods follow one
 * order: an optional scope check through orgMgBpo.checkOrg when the openAuthorizationVerification
 * setting is true, then the DAO change, then an operation-log entry through orgOpLogBpo, then an
 * event published through the TaEventPublisher taken from ServiceLocator. Collaborators are
 * injected through setters and are used without null checks, so each must be set before a method
 * that uses it runs.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.app.api.util.JSonFactory;
import com.pelronor.core.app.api.util.ServiceLocator;
import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.core.common.api.dto.IDto;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.ReflectUtil;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.base.Page;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventPublisher;
import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.org.api.bpo.IOrgMgBpo;
import com.pelronor.modules.org.api.bpo.IOrgOpLogBpo;
import com.pelronor.modules.org.api.bpo.IPositionBpo;
import com.pelronor.modules.org.api.vo.position.GetDescendantsPositionsByCountVo;
import com.pelronor.modules.org.api.vo.position.OrgPositionVo;
import com.pelronor.modules.org.api.vo.position.PositionInfoVo;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.org.api.vo.position.QueryPositionsVo;
import com.pelronor.modules.org.api.vo.position.SharePositionVo;
import com.pelronor.modules.org.api.vo.position.SimilarAuthorityVo;
import com.pelronor.modules.org.api.vo.user.QueryUserVo;
import com.pelronor.modules.org.ta3.domain.dao.IManagerMgDao;
import com.pelronor.modules.org.ta3.domain.dao.IOrgDao;
import com.pelronor.modules.org.ta3.domain.dao.IPositionDao;
import com.pelronor.modules.org.ta3.domain.dao.ISharePositionDao;
import com.pelronor.modules.org.ta3.domain.dao.IUserDao;
import com.pelronor.modules.org.ta3.domain.event.OrgEventResource;
import com.pelronor.modules.org.ta3.domain.po.impl.ManagerMgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.SharePositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;

public class PositionBpo extends TaBaseBpo implements IPositionBpo {

	/**
	 * Injected collaborators. The JdbcTemplate is used only by the two batch developer-flag
	 * methods, which write with plain SQL instead of going through the DAO.
	 */
	private IPositionDao positionDao;
	private IManagerMgDao managerMgDao;
	private IOrgDao orgDao;
	private IUserDao userDao;
	private ISharePositionDao sharePositionDao;
	private IOrgMgBpo orgMgBpo;
	private IOrgOpLogBpo orgOpLogBpo;
	private JdbcTemplate jdbcTemplate;

	public void setJdbcTemplate(final JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public void setOrgOpLogBpo(final IOrgOpLogBpo orgOpLogBpo) {
		this.orgOpLogBpo = orgOpLogBpo;
	}

	public void setOrgMgBpo(final IOrgMgBpo orgMgBpo) {
		this.orgMgBpo = orgMgBpo;
	}

	public void setSharePositionDao(final ISharePositionDao sharePositionDao) {
		this.sharePositionDao = sharePositionDao;
	}

	public void setUserDao(final IUserDao userDao) {
		this.userDao = userDao;
	}

	public void setOrgDao(final IOrgDao orgDao) {
		this.orgDao = orgDao;
	}

	public void setPositionDao(final IPositionDao positionDao) {
		this.positionDao = positionDao;
	}

	public void setManagerMgDao(final IManagerMgDao managerMgDao) {
		this.managerMgDao = managerMgDao;
	}

	public List<PositionVo> getPositionsByMenuId(final Long menuId) {
		// Positions linked to the menu as of the current system date. Each record is converted
		// into a fresh PositionVo, in the order the DAO returns them.
		List<PositionPo> positionPoList = positionDao.getPositionsByMenuId(menuId, getSysDate());
		List<PositionVo> vos = new ArrayList<>();
		for (PositionPo po : positionPoList) {
			PositionVo vo = new PositionVo();
			vos.add(po.toVo(vo));
		}
		return vos;
	}

	public PositionVo getPositionByPositionId(final Long positionId) {
		PositionPo positionPo = positionDao.getPositionByPositionId(positionId);
		PositionVo vo = new PositionVo();
		// When no record exists, an empty PositionVo is returned rather than null, so callers must
		// check its fields and not the reference.
		if (null != positionPo) {
			positionPo.toVo(vo);
		}
		return vo;
	}

	public Map<String, Object> getDeputyInfo(final Long orgid) {
		// Builds two comma-joined strings from the managers registered for the org: their position
		// ids and their position names. Example: positions 11 (A) and 12 (B) give "11,12" and
		// "A,B". Each position name needs a separate lookup by id.
		List<ManagerMgPo> list = managerMgDao.selectByOrgid(orgid);
		Map<String, Object> map = new HashMap<String, Object>();
		StringBuilder sb_id = new StringBuilder();
		StringBuilder sb_name = new StringBuilder();
		for (ManagerMgPo mg : list) {
			sb_id.append(mg.getId().getPositionid()).append(",");
			PositionPo p = positionDao.getPositionByPositionId(mg.getId().getPositionid());
			sb_name.append(p.getPositionname()).append(",");
		}
		// Each loop pass appends a trailing comma, so the last character is removed once after the
		// loop.
		if (sb_id.toString().endsWith(",")) {
			sb_id.deleteCharAt(sb_id.length() - 1);
		}
		if (sb_name.toString().endsWith(",")) {
			sb_name.deleteCharAt(sb_name.length() - 1);
		}
		// A key is added only when its string is non-empty. With no managers, the method returns
		// an empty map, not a map of empty strings.
		if (ValidateUtil.isNotEmpty(sb_id.toString())) {
			map.put("orgmanager_deputy", sb_id.toString());
		}
		if (ValidateUtil.isNotEmpty(sb_name.toString())) {
			map.put("orgmanager_deputy_name", sb_name.toString());
		}
		return map;
	}

	/**
	 * 描述 :查询用户的所有岗位信息
	 * 
	 * @return
	 */
	public List<PositionVo> queryUserPostions(final Long userid) {
		// Each position of the user becomes a new PositionVo, in DAO order.
		List<PositionVo> voList = new ArrayList<PositionVo>();
		List<PositionPo> poList = positionDao.queryUserPostions(userid);
		for (PositionPo positionPo : poList) {
			voList.add(positionPo.toVo(new PositionVo()));
		}
		return voList;
	}

	/**
	 * 根据岗位名称模糊查询组织下的岗位
	 * 
	 * @param positionnamelike
	 * @param fallbackPositionName
	 *            positionnamelike为空时使用的岗位名称
	 * @param orgid
	 * @return
	 */
	public List<PositionVo> queryLikeZhengzhi(final String positionnamelike,
			final String fallbackPositionName, final Long orgid) {
		// The fallback name is used only when positionnamelike is null or "". Example: ("",
		// "Clerk", 5) searches with "Clerk".
		String positionnamelikeParam = positionnamelike != null && !"".equals(positionnamelike)
				? positionnamelike : fallbackPositionName;
		// When both names are empty, the result is null rather than an empty list, and the DAO is
		// not queried.
		if (ValidateUtil.isEmpty(positionnamelikeParam)) {
			return null;
		}
		List<PositionVo> voList = new ArrayList<PositionVo>();
		List<PositionPo> poList = positionDao.queryLikeZhengzhi(positionnamelikeParam, orgid);
		for (PositionPo positionPo : poList) {
			voList.add(positionPo.toVo(new PositionVo()));
		}
		return voList;
	}

	/**
	 * 该方法返回当前用户及其当前用户下属人员，当前组织机构及其下属机构下所有岗位列表
	 * 
	 * @param getDescendantsPositionsByCountVo
	 * @return
	 */
	@SuppressWarnings("unused")
	public IPage<PositionInfoVo> getDescendantsPositionsByCount(final GetDescendantsPositionsByCountVo getDescendantsPositionsByCountVo) {
		// positionType selects the query path. "2" builds HQL here that joins users, positions,
		// user-position links and orgs. "1" delegates to queryPositions. Any other value returns
		// null.
		if ("2".equals(getDescendantsPositionsByCountVo.getPositionType())) {
			// 公共岗位查询
			Map<String, Object> params = new HashMap<String, Object>();
			// The request fields are copied onto a UserPo. Its non-null properties later drive the
			// reflective filter loop.
			UserPo u = getDescendantsPositionsByCountVo.toPO(new UserPo());
			u.setName(getDescendantsPositionsByCountVo.getUsername());
			StringBuilder hql = new StringBuilder();
			// "distinct" keeps a position joined to several users from appearing more than once.
			// Only rows of positiontype 2, with users not marked destroyed (destory null or "0"),
			// are matched.
			hql.append("select distinct p from " + getEntityClassName(UserPo.class.getName())
					+ " u, " + getEntityClassName(PositionPo.class.getName())
					+ " p , UserPositionPo up," + getEntityClassName(OrgPo.class.getName()) + " o")
					.append(" where u.userid=up.id.userid").append(" and up.id.positionid=p.positionid")
					.append(" and p.orgid=o.orgid").append(" and p.positiontype=:positiontype")
					.append(" and (u.destory is null or u.destory=:destory)");
			// 判断是否过滤自定义的业务权限业务管理岗位信息
			boolean isAutAdminBusinessMenu = SysConfig.getSysConfigToBoolean(
					"isAutAdminBusinessMenu", false);
			// 如果为false，则不查询业务管理岗位，如果为true，则查询
			if (!isAutAdminBusinessMenu) {
				hql.append(" and (p.isadmin is null or p.isadmin=:isadmin)");
				params.put("isadmin", "0");
			}
			params.put("positiontype", "2");
			params.put("destory", "0");
			// An effective value of "1" or "0" adds an equality filter. Empty or "-1" adds none,
			// so both states are listed. Any other non-empty value appends the condition without
			// binding a parameter.
			if (ValidateUtil.isNotEmpty(u.getEffective()) && !"-1".equals(u.getEffective())) {
				hql.append(" and p.effective=:effective");
				if ("1".equals(u.getEffective())) {
					params.put("effective", "1");
				} else if ("0".equals(u.getEffective())) {
					params.put("effective", "0");
				}
			}
			// 自定义字段查询
			Field[] pField = u.getClass().getDeclaredFields();
			// Turns the remaining UserPo properties into equality filters by reading each declared
			// field through its JavaBean getter. name, loginid and effective are skipped because
			// they are handled separately. This loop starts from the second declared field.
			for (int i = 1; i < pField.length; i++) {
				String fieldName = pField[i].getName();
				if ("name".equals(fieldName) || "loginid".equals(fieldName)
						|| "effective".equals(fieldName)) {
					continue;
				} else {
					try {
						PropertyDescriptor pd = new PropertyDescriptor(pField[i].getName(),
								u.getClass());
						Object value = pd.getReadMethod().invoke(u);
						// A String property other than "-1" adds "and u.<field>=:<field>" with the
						// value bound by name. Example: a property sex with value "1" adds "and
						// u.sex=:sex" with sex=1.
						if (value != null && value instanceof String && !"-1".equals(value)) {
							hql.append(" and u." + fieldName + "=:" + fieldName);
							params.put(fieldName, value.toString().replace("'", "'"));
						}
						// A Long property is added the same way and bound as a Long. Values of any
						// other type add no filter.
						if (value != null && value instanceof Long) {
							hql.append(" and u." + fieldName + "=:" + fieldName);
							params.put(fieldName, value);
						}
					} catch (IllegalAccessException | IntrospectionException
							| InvocationTargetException e) {
						// A field without a matching JavaBean getter raises IntrospectionException
						// here, and the whole query is aborted with an AppException that names the
						// field.
						throw new AppException("无法通过反射组装查询条件（字段：" + fieldName
								+ "）!请联系系统管理员！");
					}
				}
			}

			String username = getDescendantsPositionsByCountVo.getUsername();
			if (ValidateUtil.isNotEmpty(username)) {
				// Only the condition is added here. Its "%name%" parameter is bound further down,
				// and because parameters are named, the order of binding does not matter.
				hql.append(" and u.name like :username");
			}
			// 添加loginids查询条件
			String loginids = getDescendantsPositionsByCountVo.getLoginids();
			if (ValidateUtil.isNotEmpty(loginids)) {
				hql.append(" and u.loginid in (");
				// 支持中文逗号
				loginids = loginids.replace("，", ",");
				String[] loginidArray = loginids.split(",");
				for (int i = 0; i < loginidArray.length; i++) {
					hql.append(":loginid" + i);
					params.put("loginid" + i, loginidArray[i]);
					if (i < loginidArray.length - 1) {
						hql.append(",");
					}
				}
				hql.append(")");
			}
			Long curPositionId = getDescendantsPositionsByCountVo.getCurPositionId();
			// A caller who is not a developer sees only positions in orgs that its current
			// position manages (OrgMgPo), minus its own position and every developer position. A
			// developer sees all orgs but still never sees developer positions.
			if (!SecurityUtil.isDeveloper(curPositionId, "position")) {
				hql.append(" and p.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=")
						.append(curPositionId).append(")");
				hql.append(" and p.positionid not in(" + curPositionId + ","
						+ SecurityUtil.getAllDeveloperIds() + ")");
			} else {
				hql.append(" and p.positionid not in ")
						.append("(" + SecurityUtil.getAllDeveloperIds() + ")");
			}
			Long orgid = getDescendantsPositionsByCountVo.getOrgid();
			OrgPo o = orgDao.getDepart(orgid);
			if (o != null) {
				// isDisDecPositions "0" widens the scope to the org and its descendants. It
				// matches positions whose orgidpath equals the org's path or starts with it, and
				// it also requires the joined org to be effective ("1"). Other values restrict the
				// query to that exact org id.
				if ("0".equals(getDescendantsPositionsByCountVo.getIsDisDecPositions())) {
					hql.append(" and (p.orgidpath='").append(o.getOrgidpath())
							.append("' or p.orgidpath like '").append(o.getOrgidpath())
							.append("%')").append(" and o.effective='").append("1")
							.append("'");
				} else {
					hql.append(" and p.orgid =:orgid ");
				}
			}
			if (ValidateUtil.isNotEmpty(username)) {
				params.put("username", "%" + username + "%");
			}
			if (orgid != null && !("0".equals(getDescendantsPositionsByCountVo.getIsDisDecPositions()))) {
				hql.append(" and p.orgid =:orgid ");
				params.put("orgid", orgid);
			}
			// Ordering by org path groups positions of the same org branch together on each page.
			hql.append(" order by p.orgidpath");
			IPage<PositionPo> positions = positionDao.queryByPage(hql.toString(), params,
					getDescendantsPositionsByCountVo.getGridStart(), getDescendantsPositionsByCountVo.getGridLimit(),
					getDescendantsPositionsByCountVo.getGridId());
			List<PositionPo> poList = positions.getList();
			// buildPositionInfos drops positions the current user already holds. The returned list
			// can therefore be shorter than the page limit, while the total still counts them.
			List<PositionInfoVo> positionInfos = buildPositionInfos(poList,
					getDescendantsPositionsByCountVo.getCurUserId(), "2");
			// Paging metadata is copied from the DAO page so the grid keeps its id, offset and
			// total.
			IPage<PositionInfoVo> returnPageList = new Page<>();
			returnPageList.setGridId(positions.getGridId());
			returnPageList.setLimit(positions.getLimit());
			returnPageList.setStart(positions.getStart());
			returnPageList.setTotal(positions.getTotal());
			returnPageList.setList(positionInfos);
			return returnPageList;
		} else if ("1".equals(getDescendantsPositionsByCountVo.getPositionType())) {
			// 业务岗位查询
			PositionPo p = getDescendantsPositionsByCountVo.toPO(new PositionPo());
			p.setEffective(getDescendantsPositionsByCountVo.getEffective());
			boolean isDisSubOrgs = false;
			// isDisDecPositions "0" maps to including sub-orgs, the same meaning it has in the
			// public-position path.
			if ("0".equals(getDescendantsPositionsByCountVo.getIsDisDecPositions())) {
				isDisSubOrgs = true;
			}
			// A missing start or limit becomes 0 before being passed to the paged query.
			Integer skipResults = (getDescendantsPositionsByCountVo.getGridStart() == null) ? 0
					: getDescendantsPositionsByCountVo.getGridStart();
			Integer maxResults = (getDescendantsPositionsByCountVo.getGridLimit() == null) ? 0
					: getDescendantsPositionsByCountVo.getGridLimit();
			QueryPositionsVo queryPositionsVo = new QueryPositionsVo();
			p.toVo(queryPositionsVo);
			queryPositionsVo.setCurPositionId(getDescendantsPositionsByCountVo.getCurPositionId());
			queryPositionsVo.setCurUserId(getDescendantsPositionsByCountVo.getCurUserId());
			queryPositionsVo.setGridStart(skipResults);
			queryPositionsVo.setGridLimit(maxResults);
			queryPositionsVo.setDisSubOrgs(isDisSubOrgs);
			queryPositionsVo.setOrgid(getDescendantsPositionsByCountVo.getOrgid());
			IPage<PositionVo> positionPage = queryPositions(queryPositionsVo);
			List<PositionPo> positions = new ArrayList<PositionPo>();
			// queryPositions returns VOs, so each one is converted back to a PositionPo because
			// buildPositionInfos works on persistence objects.
			for (PositionVo pv : positionPage.getList()) {
				positions.add(pv.toPO(new PositionPo()));
			}
			IPage<PositionInfoVo> returnPageList = new Page<>();
			returnPageList.setGridId(positionPage.getGridId());
			returnPageList.setLimit(positionPage.getLimit());
			returnPageList.setStart(positionPage.getStart());
			returnPageList.setTotal(positionPage.getTotal());
			returnPageList.setList(buildPositionInfos(positions, queryPositionsVo.getCurUserId(),
					"1"));
			return returnPageList;
		} else {
			// positiontype 未识别
			return null;
		}
	}

	/**
	 * 根据登陆用户读出可分配岗位
	 * 
	 * @param positions
	 * @param curUserId
	 * @param positionType
	 * @return
	 */
	private List<PositionInfoVo> buildPositionInfos(List<PositionPo> positions, Long curUserId,
			String positionType) {
		// Positions held by the current user, as of the current system date. Any of them found in
		// the input is left out, because a user cannot hand out a position they hold; the match
		// uses List.contains and therefore PositionPo.equals.
		List<PositionPo> curUserPositions = positionDao.getPositionsByUserId(curUserId, getSysDate());
		List<PositionInfoVo> positionInfos = new ArrayList<PositionInfoVo>();
		for (PositionPo child : positions) {
			if (curUserPositions.contains(child)) {
				// 当前用户不能参与分配拥有的岗位
			} else {
				PositionInfoVo positionInfo = new PositionInfoVo();
				positionInfo.setOrgid(child.getOrgid());
				positionInfo.setCreatetime(child.getCreatetime());
				positionInfo.setEffective(child.getEffective());
				positionInfo.setOrgnamepath(child.getOrgnamepath());
				positionInfo.setPositionid(child.getPositionid());
				positionInfo.setPositionname(child.getPositionname());
				// The creator's name is looked up for each row, one lookup per position. It is
				// left unset when no user matches createuser.
				UserPo creator = userDao.getBySerializableId(child.getCreateuser());
				if (creator != null) {
					positionInfo.setUsername(creator.getName());
				}
				// Only public positions (type "2") carry the details of the user linked to them:
				// id, lock flag, login id and sex.
				if ("2".equals(positionType)) {
					UserPo user = userDao.getUserByPositionId(child.getPositionid());
					if (!ValidateUtil.isEmpty(user)) {
						positionInfo.setUserid(user.getUserid());
						positionInfo.setIslock(user.getIslock());
						positionInfo.setLoginid(user.getLoginid());
						positionInfo.setSex(user.getSex());
					}
				}
				positionInfos.add(positionInfo);
			}
		}
		return positionInfos;
	}

	/**
	 * 查询组织下的岗位信息，返回分页列表
	 * 
	 * @param queryPositionsVo
	 *            岗位复合查询条件
	 * @return
	 */
	public IPage<PositionVo> queryPositions(final QueryPositionsVo queryPositionsVo) {
		// Filters come from three sources: the current position (visibility scope), orgid with
		// isDisSubOrgs (org scope), and the non-empty properties of the PositionPo built from the
		// request.
		PositionPo conditionPosition = queryPositionsVo.toPO(new PositionPo());
		Long nowPosition = queryPositionsVo.getCurPositionId();
		Long orgid = queryPositionsVo.getOrgid();
		boolean isDisSubOrgs = queryPositionsVo.isDisSubOrgs();
		StringBuilder sb = new StringBuilder();
		// 如果是开发者身份，把当前开发者原来的业务岗id筛出来，不允许设置为开发者
		if (SecurityUtil.isDeveloper(queryPositionsVo.getCurPositionId(), "position")) {
			sb.append("from " + getEntityClassName(PositionPo.class.getName())
					+ " p where p.positionid <>").append(nowPosition);
		} else {
			sb.append("from " + getEntityClassName(PositionPo.class.getName())
					+ " p where p.positionid not in(").append(nowPosition).append(",")
					.append(SecurityUtil.getAllDeveloperIds()).append(")");
			// 根据登陆人员的岗位id确定哪些下级组织机构
			sb.append(" and p.orgid in (select om.id.orgid from OrgMgPo om where om.id.positionid=")
					.append(nowPosition).append(")");
		}
		if (orgid != null) {
			// With sub-orgs included, any position whose orgidpath starts with the org's path
			// matches. An unknown org id adds no org filter at all. Without sub-orgs the
			// position's org must match exactly. Both forms require the org to be effective ("1").
			if (isDisSubOrgs) {
				OrgPo org = orgDao.getBySerializableId(orgid);
				if (org != null) {
					sb.append(" and p.orgidpath like '").append(org.getOrgidpath()).append("%'")
							.append(" and p.taorg.effective='").append("1").append("'");
				}
			} else {
				sb.append(" and p.taorg.orgid=").append(orgid).append(" and p.taorg.effective='")
						.append("1").append("'");
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		String positionname = conditionPosition.getPositionname();
		// The condition is added here, and its "%name%" value is bound after the reflective loop.
		if (ValidateUtil.isNotEmpty(positionname)) {
			sb.append(" and p.positionname like :positionname");
		}
		String effective = conditionPosition.getEffective();
		// "-1" and empty both mean that effective is not filtered.
		if (ValidateUtil.isNotEmpty(effective) && !"-1".equals(effective)) {
			sb.append(" and p.effective=:effective");
			params.put("effective", effective);
		}
		// Business positions only. Public positions (type "2") are searched by
		// getDescendantsPositionsByCount instead.
		sb.append(" and p.positiontype='").append("1").append("'");
		// 自定义字段查询
		Field[] pField = conditionPosition.getClass().getDeclaredFields();
		// Unlike the public-position loop, this one starts from the first declared field.
		// positionname, orgid and effective are skipped because they are handled above.
		for (int i = 0; i < pField.length; i++) {
			String fieldName = pField[i].getName();
			if ("positionname".equals(fieldName) || "orgid".equals(fieldName)
					|| "effective".equals(fieldName)) {
				continue;
			} else {
				try {
					PropertyDescriptor pd = new PropertyDescriptor(pField[i].getName(),
							conditionPosition.getClass());
					Object value = pd.getReadMethod().invoke(conditionPosition);
					// A String value other than "-1" becomes a named equality parameter. Example:
					// a field isadmin with value "0" adds "and p.isadmin=:isadmin".
					if (value != null && value instanceof String && !("-1".equals(value))) {
						sb.append(" and p.").append(fieldName).append("=:").append(fieldName);
						params.put(fieldName, value.toString());
					}
					// A Long value is written into the HQL text as a literal instead of a named
					// parameter. Example: createuser 7 adds "and p.createuser=7".
					if (value != null && value instanceof Long) {
						sb.append(" and p.").append(fieldName).append("=").append(value);
					}
				} catch (IllegalAccessException | IntrospectionException
						| InvocationTargetException e) {
					throw new AppException("无法通过反射组装查询条件（字段：" + fieldName + "）!请联系系统管理员！");
				}
			}
		}
		// Rows where iscopy is null or 0 are kept, so positions flagged as copies are excluded
		// from the search.
		sb.append(" and (p.iscopy is null or p.iscopy= ").append("0").append(")");
		sb.append(" order by p.orgidpath");
		if (ValidateUtil.isNotEmpty(positionname)) {
			params.put("positionname", "%" + positionname + "%");
		}
		// The grid's start, limit and id are passed through unchanged. The returned page keeps the
		// DAO's metadata and holds VO copies of the rows.
		IPage<PositionPo> positions = positionDao.queryByPage(sb.toString(), params,
				queryPositionsVo.getGridStart(), queryPositionsVo.getGridLimit(),
				queryPositionsVo.getGridId());
		List<PositionVo> vos = new ArrayList<PositionVo>();
		for (PositionPo po : positions.getList()) {
			vos.add(po.toVo(new PositionVo()));
		}
		IPage<PositionVo> returnPageList = new Page<>();
		returnPageList.setGridId(positions.getGridId());
		returnPageList.setLimit(positions.getLimit());
		returnPageList.setStart(positions.getStart());
		returnPageList.setTotal(positions.getTotal());
		returnPageList.setList(vos);
		return returnPageList;
	}

	/**
	 * 通过defaultPositionId删除administrator表里面的管理对象
	 * 
	 * @param positionid
	 *            , 删除作为要给默认岗位的administrator的对象
	 */
	public void deleteAdmin(Long positionid) {
		positionDao.deleteAdmin(positionid);
	}

	public List<PositionInfoVo> getPubPositionsCurUserid(final Long userid) {
		return positionDao.getPubPositionsCurUserid(userid);
	}

	// 根据菜单查询具有相似权限的岗位
	public List<PositionVo> getSimilarAuthorityByMenuId(List<Long> menuids, final Long curPositionId) {
		List<PositionVo> vos = new ArrayList<PositionVo>();
		List<SimilarAuthorityVo> similarAuthorities = positionDao.getSimilarAuthorityByMenuids(menuids,
				curPositionId);
		// The DAO returns only position ids, so each full position is loaded again by id before
		// conversion.
		for (SimilarAuthorityVo similarAuthorityVo : similarAuthorities) {
			vos.add(positionDao.getPositionByPositionId(
					similarAuthorityVo.getPositionId()).toVo(new PositionVo()));
		}
		return vos;
	}

	public List<PositionVo> queryDelegateeUsers(final Long positionid) {
		// An empty position id is rejected before any query runs.
		if (ValidateUtil.isEmpty(positionid)) {
			throw new AppException("当前岗位为空，不能委派岗位");
		}
		List<PositionVo> voList = new ArrayList<PositionVo>();
		List<PositionPo> poList = positionDao.queryDelegateeUsers(positionid);
		for (PositionPo positionPo : poList) {
			voList.add(positionPo.toVo(new PositionVo()));
		}
		return voList;
	}

	@SuppressWarnings("unchecked")
	public PositionVo savePosition(final PositionVo positionVo) {
		// Instantiates the class named under this configuration key, defaulting to PositionPo, so
		// a configured subclass can be persisted in its place. The VO's fields are then copied
		// onto it.
		PositionPo po = (PositionPo) super.getClassForName(SysConfig.getSysConfig(
				"com.pelronor.modules.org.ta3.domain.po.impl.PositionPo",
				"com.pelronor.modules.org.ta3.domain.po.impl.PositionPo"));
		positionVo.toPO(po);
		PositionVo vo = positionDao.insert(po).toVo(new PositionVo());
		TaParamDto dto = new TaParamDto();
		dto.put("positionid", vo.getPositionid());
		// The position_create event carries only the new id, which exists only after the insert
		// returns.
		TaEventPublisher taEventPublisher = (TaEventPublisher) ServiceLocator.getService("taEventPublisher");
		taEventPublisher.publish(new OrgEventResource("position_create", dto),
				"position_create");
		return vo;
	}

	public void deleteByPositionId(final Long positionId) {
		// The position_delete event is published before the row is deleted.
		TaParamDto dto = new TaParamDto();
		dto.put("positionid", positionId);
		TaEventPublisher taEventPublisher = (TaEventPublisher) ServiceLocator.getService("taEventPublisher");
		taEventPublisher.publish(new OrgEventResource("position_delete", dto),
				"position_delete");
		positionDao.delete(positionId);
	}

	public void updatePosition(final PositionVo positionVo) {
		// Loads the stored record, overlays the VO's fields on it via toPO, and saves it. The
		// position_update event follows the save and carries only the id.
		positionDao.update(positionVo.toPO(positionDao.getPositionByPositionId(positionVo
				.getPositionid())));
		TaParamDto dto = new TaParamDto();
		dto.put("positionid", positionVo.getPositionid());
		TaEventPublisher taEventPublisher = (TaEventPublisher) ServiceLocator.getService("taEventPublisher");
		taEventPublisher.publish(new OrgEventResource("position_update", dto),
				"position_update");
	}

	public PositionVo createPosition(PositionVo pvo, final Long curUserId, final Long curPositionId) {
		// Stamps the creation time and copies the org's id path and name path into the new
		// position so that later path-prefix searches find it.
		pvo.setCreatetime(getSysTimestamp());
		OrgPo orgPo = orgDao.getDepart(pvo.getOrgid());
		pvo.setOrgidpath(orgPo.getOrgidpath());
		pvo.setOrgnamepath(orgPo.getOrgnamepath());
		PositionPo po = (PositionPo) super.getClassForName(SysConfig.getSysConfig(
				"com.pelronor.modules.org.ta3.domain.po.impl.PositionPo",
				"com.pelronor.modules.org.ta3.domain.po.impl.PositionPo"));
		// The insert comes before the scope check because checkOrg is given the new position's id,
		// which exists only after the insert.
		PositionPo positionPo = positionDao.insert(pvo.toPO(po));
		boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean(
				"openAuthorizationVerification", true);
		if (openAuthorizationVerification) {
			// 校验权限范围
			orgMgBpo.checkOrg(curUserId, curPositionId, positionPo.getPositionid(), "10", "03",
					"创建岗位，无该组织的操作权限");
		}
		// 记录操作日志
		Long batchNo = getLongSeq();
		orgOpLogBpo.logPositionOp(batchNo, curUserId, curPositionId, "10",
				positionPo.getPositionid(), positionPo.getOrgid(), pvo.getOrgnamepath() + "/"
						+ pvo.getPositionname());
		TaParamDto dto = new TaParamDto();
		// This event carries the whole input VO under positionVo, unlike savePosition, which sends
		// only the id.
		dto.put("positionVo", pvo);
		TaEventPublisher taEventPublisher = (TaEventPublisher) ServiceLocator.getService("taEventPublisher");
		taEventPublisher.publish(new OrgEventResource("position_create", dto),
				"position_create");
		return positionPo.toVo(new PositionVo());
	}

	public IPage<PositionVo> getPubPositionsNoCurUseridByOrgId(final TaParamDto dto, final String gridId, final int start,
			final int limit) {
		Long orgid = dto.getAsLong("orgid");
		Long userid = dto.getAsLong("userid");
		// 人员id为空不进行查询
		if (ValidateUtil.isEmpty(userid)) {
			throw new AppException("人员id为空,无法分配岗位");
		}
		// When no orgid is supplied, it defaults to the current user's org, parsed from a string;
		// a non-numeric value makes Long.parseLong throw NumberFormatException.
		if (null == orgid) {
			orgid = Long.parseLong(dto.getUser().getOrgId());
		}
		// The caller's current position is loaded, and its id is passed to the DAO in two argument
		// slots.
		PositionPo p = positionDao.select(dto.getUser().getNowPosition().getPositionid());
		IPage<PositionPo> poPage = positionDao.getPubPositionsNoCurUseridByOrgId(
				dto.getAsString("positionname"), p.getPositionid(), dto.getAsString("positionids"),
				orgid, p.getPositionid(), dto.getAsString("isDisSubOrgs"), start, limit);
		IPage<PositionVo> voPage = new Page<>();
		List<PositionPo> pos = poPage.getList();
		List<PositionVo> vos = new ArrayList<PositionVo>();
		if (pos != null) {
			for (int i = 0; i < pos.size(); i++) {
				vos.add(pos.get(i).toVo(new PositionVo()));
			}
		}
		voPage.setList(vos);
		// Grid id, start and limit are echoed from the arguments. Only the total comes from the
		// DAO page.
		voPage.setGridId(gridId);
		voPage.setLimit(limit);
		voPage.setStart(start);
		voPage.setTotal(poPage.getTotal());
		return voPage;
	}

	public void unUsePosition(final List<IDto> list, final ISysUser user) {
		// One batch number and one timestamp are shared by every position handled in this call, so
		// its log entries and changes are grouped together.
		Long batchNo = getLongSeq();
		Timestamp timestamp = getSysTimestamp();
		// 遍历岗位
		for (IDto key : list) {
			Long positionid = key.getAsLong("positionid");
			PositionPo position = positionDao.getPositionByPositionId(positionid);
			boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean(
					"openAuthorizationVerification", true);
			// The scope check runs for every entry, including entries that the effective test
			// below then skips.
			if (openAuthorizationVerification) {
				// 校验权限范围
				orgMgBpo.checkOrg(user.getUserid(), user.getNowPosition().getPositionid(), positionid,
						"12", "03", "无该岗位所在组织的操作权限");
			}
			// 状态
			String effective = key.getAsString("effective");
			// Only entries whose current effective value is "1" are disabled. Others are skipped
			// without logging or an event.
			if ("1".equals(effective)) {
				// 岗位停用
				positionDao.unUsePosition(positionid, user.getUserid(), timestamp);
			} else {
				continue;
			}
			// 共享此岗位的岗位，进行禁用
			List<SharePositionPo> sharePositions = sharePositionDao.selectBySpositionid(positionid);
			for (SharePositionPo dposition : sharePositions) {
				positionDao.unUsePosition(dposition.getId().getDpositionid(),
						user.getUserid(), timestamp);
			}
			// 记录操作日志
			orgOpLogBpo.logPositionOp(batchNo, user.getUserid(), user.getNowPosition()
					.getPositionid(), "12", position.getPositionid(), position.getOrgid(), "");
			// An event is published once for each disabled entry, and each event carries the whole
			// input list rather than that single entry.
			TaParamDto dto = new TaParamDto();
			dto.put("list", list);
			TaEventPublisher taEventPublisher = (TaEventPublisher) ServiceLocator.getService("taEventPublisher");
			taEventPublisher.publish(new OrgEventResource("position_unuse", dto),
					"position_unuse");
		}
	}

	public void usePosition(final List<IDto> list, final ISysUser user) {
		Long batchNo = getLongSeq();
		Timestamp timestamp = getSysTimestamp();
		// 遍历岗位
		for (IDto key : list) {
			Long positionid = key.getAsLong("positionid");
			PositionPo position = positionDao.getPositionByPositionId(positionid);
			boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean(
					"openAuthorizationVerification", true);
			// 校验权限范围
			if (openAuthorizationVerification) {
				orgMgBpo.checkOrg(user.getUserid(), user.getNowPosition().getPositionid(), positionid,
						"15", "03", "无该岗位所在组织的操作权限");
			}
			// 状态
			String effective = key.getAsString("effective");
			// Only entries whose current effective value is "0" are re-enabled. Other entries have
			// passed the scope check but change nothing.
			if ("0".equals(effective)) {
				OrgPo org = orgDao.getDepartByPositionId(positionid);
				// A position cannot be enabled while its org is disabled. The exception stops the
				// loop, so later entries are not processed.
				if ("0".equals(org.getEffective())) {
					throw new AppException(
							"该岗位(" + positionid + ")所在组织(" + org.getOrgid() + ")已被禁用，无法启用该岗位");
				}
				// 岗位启用
				positionDao.reUsePosition(positionid, user.getUserid(), timestamp);
				// 共享此岗位的岗位，进行启用
				List<SharePositionPo> sharePositions = sharePositionDao.selectBySpositionid(positionid);
				// Positions sharing this one are re-enabled together with it.
				for (SharePositionPo dposition : sharePositions) {
					positionDao.reUsePosition(dposition.getId().getDpositionid(),
							user.getUserid(), timestamp);
				}
				// 记录操作日志
				orgOpLogBpo.logPositionOp(batchNo, user.getUserid(), user.getNowPosition()
						.getPositionid(), "15", position.getPositionid(), position.getOrgid(), "");
				TaParamDto dto = new TaParamDto();
				dto.put("list", list);
				TaEventPublisher taEventPublisher = (TaEventPublisher) ServiceLocator.getService("taEventPublisher");
				taEventPublisher.publish(new OrgEventResource("position_use", dto),
						"position_use");
			}
		}
	}

	public void updatePosition(final PositionVo vo, final ISysUser user) {
		// A position id is required, and it is checked before the scope check and any lookup.
		if (ValidateUtil.isEmpty(vo.getPositionid())) {
			throw new AppException("岗位为空,不能编辑岗位");
		}
		boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean(
				"openAuthorizationVerification", true);
		if (openAuthorizationVerification) {
			// 校验权限范围
			orgMgBpo.checkOrg(user.getUserid(), user.getNowPosition().getPositionid(),
					vo.getPositionid(), "11", "03", "无该岗位所在组织的操作权限");
		}
		PositionPo positionPo = positionDao.getPositionByPositionId(vo.getPositionid());
		// The stored state is serialized before the copy below changes positionPo, so the log
		// records the before and after versions as "old-->new".
		String positionOldJson = JSonFactory.bean2json(positionPo);
		PositionPo po = (PositionPo) super.getClassForName(SysConfig.getSysConfig(
				"com.pelronor.modules.org.ta3.domain.po.impl.PositionPo",
				"com.pelronor.modules.org.ta3.domain.po.impl.PositionPo"));
		// The request is converted onto a fresh configured PositionPo, and that object is then
		// copied onto the loaded record, which is the one saved.
		ReflectUtil.copyObjectToObjectNotNull(vo.toPO(po), positionPo);
		Long orgid = vo.getOrgid();
		// A new orgid refreshes both stored paths from that org. Without one, the paths already
		// stored are kept.
		if (orgid != null) {
			OrgPo orgPo = orgDao.getDepart(orgid);
			positionPo.setOrgidpath(orgPo.getOrgidpath());
			positionPo.setOrgnamepath(orgPo.getOrgnamepath());
		}
		positionDao.update(positionPo);
		// The log batch number comes from the string sequence parsed as a Long, unlike the other
		// methods, which use getLongSeq.
		orgOpLogBpo.logPositionOp(Long.valueOf(getStringSeq()), user.getUserid(), user
				.getNowPosition().getPositionid(), "11", vo.getPositionid(), vo.getOrgid(),
				positionOldJson + "-->" + JSonFactory.bean2json(vo));
		// 事件
		TaParamDto dto = new TaParamDto();
		dto.put("positionVo", vo);
		TaEventPublisher taEventPublisher = (TaEventPublisher) ServiceLocator.getService("taEventPublisher");
		taEventPublisher.publish(new OrgEventResource("position_update", dto),
				"position_update");
	}

	public List<SharePositionVo> getSharePositionBySPositionId(final Long positionid) {
		// Share rows whose source position is the given id. A null DAO result gives an empty list.
		List<SharePositionPo> pos = sharePositionDao.selectBySpositionid(positionid);
		List<SharePositionVo> vos = new ArrayList<SharePositionVo>();
		if (pos != null) {
			for (int i = 0; i < pos.size(); i++) {
				vos.add(pos.get(i).toVo(new SharePositionVo()));
			}
		}
		return vos;
	}

	public List<PositionVo> getAllPositionsByDepartId(final Long orgid) {
		// An empty org id is rejected before the query.
		if (ValidateUtil.isEmpty(orgid)) {
			throw new AppException("组织id为空");
		}
		List<PositionPo> pos = positionDao.getAllPositionsByDepartId(orgid, getSysDate());
		List<PositionVo> vos = new ArrayList<PositionVo>();
		if (pos != null) {
			for (int i = 0; i < pos.size(); i++) {
				vos.add(pos.get(i).toVo(new PositionVo()));
			}
		}
		return vos;
	}

	public List<PositionVo> queryAdminByOrgId(final Long orgid, final String isShowSubOrg,
			final Long positionid) {
		// isShowSubOrg and positionid are passed to the DAO unchanged, evaluated at the current
		// system date. The sibling methods below follow the same pattern for all positions and for
		// business positions.
		List<PositionPo> pos = positionDao.queryAdminByOrgId(orgid, isShowSubOrg, positionid,
				getSysDate());
		List<PositionVo> vos = new ArrayList<PositionVo>();
		if (pos != null) {
			for (int i = 0; i < pos.size(); i++) {
				vos.add(pos.get(i).toVo(new PositionVo()));
			}
		}
		return vos;
	}

	public List<PositionVo> queryPositionByOrgId(final Long orgid, final String isShowSubOrg,
			final Long positionid) {
		List<PositionPo> pos = positionDao.queryPositionByOrgId(orgid, isShowSubOrg, positionid,
				getSysDate());
		List<PositionVo> vos = new ArrayList<PositionVo>();
		if (pos != null) {
			for (int i = 0; i < pos.size(); i++) {
				vos.add(pos.get(i).toVo(new PositionVo()));
			}
		}
		return vos;
	}

	public List<PositionVo> queryBusinessByOrgId(final Long orgid, final String isShowSubOrg,
			final Long positionid) {
		List<PositionPo> pos = positionDao.queryBusinessByOrgId(orgid, isShowSubOrg, positionid,
				getSysDate());
		List<PositionVo> vos = new ArrayList<PositionVo>();
		if (pos != null) {
			for (int i = 0; i < pos.size(); i++) {
				vos.add(pos.get(i).toVo(new PositionVo()));
			}
		}
		return vos;
	}

	public List<PositionVo> queryPositionsHaveMenuUsePermission(final Long menuid, final Long userid,
			final Date sysDate) {
		// The caller supplies the date here instead of the system date.
		List<PositionPo> pos = positionDao.queryPositionsHaveMenuUsePermission(menuid, userid,
				sysDate);
		List<PositionVo> vos = new ArrayList<PositionVo>();
		if (pos != null) {
			for (int i = 0; i < pos.size(); i++) {
				vos.add(pos.get(i).toVo(new PositionVo()));
			}
		}
		return vos;
	}

	public void delete(final PositionVo dp) {
		// The full record is loaded first, and the entity is deleted rather than the id.
		PositionPo po = positionDao.getPositionByPositionId(dp.getPositionid());
		positionDao.delete(po);
	}

	public void update(final PositionVo vo) {
		PositionPo po = positionDao.getPositionByPositionId(vo.getPositionid());
		// Only the isshare flag is copied from the VO. Every other stored field is kept.
		po.setIsshare(vo.getIsshare());
		positionDao.update(po);
	}

	public List<PositionVo> getPositionsBySpositionidAndOrgid(final Long sposition, final Long orgid) {
		List<PositionPo> pos = positionDao.getPositionsBySpositionidAndOrgid(sposition, orgid);
		List<PositionVo> vos = new ArrayList<PositionVo>();
		if (pos != null) {
			for (int i = 0; i < pos.size(); i++) {
				vos.add(pos.get(i).toVo(new PositionVo()));
			}
		}
		return vos;
	}

	public PositionVo getDirectPositionByUserId(final Long userid) {
		PositionPo po = positionDao.getDirectPositionByUserId(userid);
		// The DAO result is dereferenced directly, so a user with no direct position causes a
		// NullPointerException.
		return po.toVo(new PositionVo());
	}

	@Override
	public IPage<PositionVo> queryPositionByParamDto(String gridId, final OrgPositionVo vo) {
		IPage<PositionPo> poPage = positionDao.queryPositionByParamDto(gridId, vo);
		IPage<PositionVo> voPage = new Page<>();
		List<PositionPo> pos = poPage.getList();
		List<PositionVo> vos = new ArrayList<PositionVo>();
		if (pos != null) {
			for (int i = 0; i < pos.size(); i++) {
				vos.add(pos.get(i).toVo(new PositionVo()));
			}
		}
		// The limit comes from the request VO. The start and total come from the DAO page.
		voPage.setLimit(vo.getLimit());
		voPage.setGridId(gridId);
		voPage.setList(vos);
		voPage.setStart(poPage.getStart());
		voPage.setTotal(poPage.getTotal());
		return voPage;
	}

	public List<Long> geAllPositions() {
		return positionDao.geAllPositions();
	}

	public List<Long> getPositionIdsByOrgId(final Long orgId) {
		return positionDao.getPositionIdsByOrgId(orgId);
	}

	public PositionVo getPerPositionsByUserId(final Long userId) {
		PositionPo po = positionDao.getPerPositionsByUserId(userId, getSysDate());
		// Null is returned when the user has no such position at the current system date.
		if (null != po) {
			return po.toVo(new PositionVo());
		}
		return null;
	}

	public List<PositionVo> getAllEffectivePositionByOrgId(final long orgId) {
		List<PositionVo> voList = new ArrayList<PositionVo>();
		List<PositionPo> poList = positionDao.getAllEffectivePositionByOrgId(orgId);
		for (PositionPo positionPo : poList) {
			voList.add(positionPo.toVo(new PositionVo()));
		}
		return voList;
	}

	public List<PositionVo> getPubPositionsByOrgId(final Long orgId, final Date date) {
		List<PositionVo> voList = new ArrayList<PositionVo>();
		List<PositionPo> poList = positionDao.getPubPositionsByOrgId(orgId, date);
		for (PositionPo positionPo : poList) {
			voList.add(positionPo.toVo(new PositionVo()));
		}
		return voList;
	}

	// 通过组织机构id或岗位名称模糊查询岗位或公共岗位
	public IPage<PositionVo> queryPositionByParamDtoWidthPublicAndPersion(String gridId,
			final OrgPositionVo vo) {
		// The same conversion as queryPositionByParamDto, through a DAO query that also covers
		// public and personal positions.
		IPage<PositionPo> poPage = positionDao.queryPositionByParamDtoWidthPublicAndPersion(gridId,
				vo);
		IPage<PositionVo> voPage = new Page<>();
		List<PositionPo> pos = poPage.getList();
		List<PositionVo> vos = new ArrayList<PositionVo>();
		if (pos != null) {
			for (int i = 0; i < pos.size(); i++) {
				vos.add(pos.get(i).toVo(new PositionVo()));
			}
		}
		voPage.setLimit(vo.getLimit());
		voPage.setGridId(gridId);
		voPage.setList(vos);
		voPage.setStart(poPage.getStart());
		voPage.setTotal(poPage.getTotal());
		return voPage;
	}

	public void setSingleDeveloper(final Long positionId) {
		positionDao.setSingleDeveloper(positionId);
	}

	public void cancleSingleDeveloper(final Long positionId) {
		positionDao.cancleSingleDeveloper(positionId);
	}

	public void batchSetDeveloper(final List<Long> positiondids) {
		// One batched UPDATE per id. getBatchSize gives the list size, and setValues binds the
		// i-th id, so an empty list sends no rows.
		jdbcTemplate.batchUpdate("update taposition set isdeveloper = 1 where positionid=?", new BatchPreparedStatementSetter() {
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				ps.setObject(1, positiondids.get(i));
			}

			public int getBatchSize() {
				return positiondids.size();
			}
		});
	}

	public void batchCancleDeveloper(final List<Long> positiondids) {
		// The reverse of batchSetDeveloper: the same batching, setting the flag to 0.
		jdbcTemplate.batchUpdate("update taposition set isdeveloper = 0 where positionid=?", new BatchPreparedStatementSetter() {
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				ps.setObject(1, positiondids.get(i));
			}

			public int getBatchSize() {
				return positiondids.size();
			}
		});
	}

	public IPage<QueryUserVo> queryPositionByCombo(String principal,
			String deputy,
			Long orgid) {
		String param = "";
		boolean principalEmpty = ValidateUtil.isEmpty(principal);
		boolean deputyEmpty = ValidateUtil.isEmpty(deputy);
		// Exactly one non-empty argument becomes the search text. Example: ("", "Li") searches
		// "Li" and ("Wang", "") searches "Wang", while both empty or both filled search "".
		param = principalEmpty && !deputyEmpty ? deputy : !principalEmpty && deputyEmpty ? principal : "";
		List<PositionPo> poList = positionDao.queryLikeZhengzhi(param, orgid);
		List<PositionVo> voList = new ArrayList<>();
		for (PositionPo po : poList) {
			voList.add(po.toVo(new PositionVo()));
		}
		return null;
	}

}

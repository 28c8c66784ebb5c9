/*
 * Implements organization-tree business operations on top of the org, position, user,
 * user-position, org-management and deputy-manager DAOs. It reads orgs as VOs, creates, edits,
 * disables, re-enables and logically deletes orgs, moves a user's direct and affiliated orgs,
 * transfers management rights between positions, and builds tree-node maps for the UI. Writes keep
 * the denormalized hierarchy fields consistent by hand: orgnamepath, orgidpath and the parent's
 * isleaf flag are recomputed here and pushed down to sub-orgs and positions. Most writes follow
 * the same sequence: an optional orgMgBpo.checkOrg permission check when
 * openAuthorizationVerification is on, the DAO updates, an orgOpLogBpo entry, then a published
 * OrgEventResource. Cached async tree fragments in orgCacheBpo are cleared for affected nodes,
 * with null standing for the level directly under the root.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.app.api.util.JSonFactory;
import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.exception.AppFieldException;
import com.pelronor.core.common.api.util.ReflectUtil;
import com.pelronor.core.common.api.util.StringUtil;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventPublisher;
import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.org.api.bpo.IOrgBpo;
import com.pelronor.modules.org.api.bpo.IOrgCacheBpo;
import com.pelronor.modules.org.api.bpo.IOrgMgBpo;
import com.pelronor.modules.org.api.bpo.IOrgOpLogBpo;
import com.pelronor.modules.org.api.util.IOrgConstants;
import com.pelronor.modules.org.api.vo.id.ManagerMgId;
import com.pelronor.modules.org.api.vo.id.OrgMgId;
import com.pelronor.modules.org.api.vo.id.UserPositionId;
import com.pelronor.modules.org.api.vo.org.AddOrgVo;
import com.pelronor.modules.org.api.vo.org.AffiliatedOrgKeyVo;
import com.pelronor.modules.org.api.vo.org.EditOrgVo;
import com.pelronor.modules.org.api.vo.org.OrgMgVo;
import com.pelronor.modules.org.api.vo.org.OrgVo;
import com.pelronor.modules.org.ta3.domain.dao.IManagerMgDao;
import com.pelronor.modules.org.ta3.domain.dao.IOrgDao;
import com.pelronor.modules.org.ta3.domain.dao.IOrgMgDao;
import com.pelronor.modules.org.ta3.domain.dao.IPositionDao;
import com.pelronor.modules.org.ta3.domain.dao.IUserDao;
import com.pelronor.modules.org.ta3.domain.dao.IUserPositionDao;
import com.pelronor.modules.org.ta3.domain.event.OrgEventResource;
import com.pelronor.modules.org.ta3.domain.po.IOrg;
import com.pelronor.modules.org.ta3.domain.po.impl.ManagerMgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgMgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPositionPo;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.owasp.esapi.ESAPI;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.util.ObjectUtils;

/**
 * 业务，即对dao的操作 相当于processor B层 service
 */
public class OrgBpo extends TaBaseBpo implements IOrgBpo {

    /**
     * Injected collaborators follow; each is assigned only through its setter, so each must be
     * wired before use or the first call that touches it throws NullPointerException.
     */
    private IOrgDao orgDao;

    private IPositionDao positionDao;

    private IOrgMgDao orgMgDao;

    private IUserDao userDao;

    private IUserPositionDao userPositionDao;

    private IManagerMgDao managerMgDao;

    private IOrgMgBpo orgMgBpo;

    private IOrgOpLogBpo orgOpLogBpo;

    private IOrgCacheBpo orgCacheBpo;

    /**
     * Receives every event raised in this class; each publish call passes the same string as both
     * the resource name and the publish key.
     */
    private TaEventPublisher taEventPublisher;

    /**
     * Used only by transOrgMg, which writes the TAORGMG table with plain SQL instead of going
     * through orgMgDao.
     */
    private JdbcTemplate jdbcTemplate;

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public void setOrgCacheBpo(IOrgCacheBpo orgCacheBpo) {
        this.orgCacheBpo = orgCacheBpo;
    }

    public void setTaEventPublisher(TaEventPublisher taEventPublisher) {
        this.taEventPublisher = taEventPublisher;
    }

    /**
     * @param orgOpLogBpo
     * @description 注入orgOpLogBpo
     */
    public void setOrgOpLogBpo(IOrgOpLogBpo orgOpLogBpo) {
        this.orgOpLogBpo = orgOpLogBpo;
    }

    /**
     * @param orgMgBpo
     * @description 注入orgMgBpo
     */
    public void setOrgMgBpo(IOrgMgBpo orgMgBpo) {
        this.orgMgBpo = orgMgBpo;
    }

    /**
     * @param managerMgDao
     * @description 注入managerMgDao
     */
    public void setManagerMgDao(IManagerMgDao managerMgDao) {
        this.managerMgDao = managerMgDao;
    }

    /**
     * @param userPositionDao
     * @description 注入userPositionDao
     */
    public void setUserPositionDao(IUserPositionDao userPositionDao) {
        this.userPositionDao = userPositionDao;
    }

    /**
     * @param userDao
     * @description 注入userDao
     */
    public void setUserDao(IUserDao userDao) {
        this.userDao = userDao;
    }

    /**
     * dao注入
     *
     * @param orgDao
     */
    public void setOrgDao(IOrgDao orgDao) {
        this.orgDao = orgDao;
    }

    /**
     * 注入岗位dao
     *
     * @param positionDao
     */
    public void setPositionDao(IPositionDao positionDao) {
        this.positionDao = positionDao;
    }

    public void setOrgMgDao(IOrgMgDao orgMgDao) {
        this.orgMgDao = orgMgDao;
    }

    /**
     * 组织详细信息
     *
     * @param departId 组织编号
     * @return 返回VO对象
     */
    @Override
    public OrgVo getDepart(Long departId) {
        // Returns null when no row exists for departId; otherwise the PO's fields are converted
        // into a fresh OrgVo.
        OrgVo orgVo = new OrgVo();
        OrgPo po = orgDao.getDepart(departId);
        if (po == null) {
            return null;
        }
        return po.toVo(orgVo);
    }

    @Override
    public List<OrgVo> queryAllOrg(Long positionid) {
        // One VO per PO, in the DAO's order, so an empty DAO list yields an empty list rather than
        // null.
        List<OrgPo> list = orgDao.queryAllOrg(positionid);
        List<OrgVo> listvo = new ArrayList<>();
        for (OrgPo orgPo : list) {
            OrgVo orgVo = new OrgVo();
            listvo.add(orgPo.toVo(orgVo));
        }
        return listvo;
    }

    /**
     * 查询某一组织下的下级组织
     *
     * @param porgid
     * @return OrgVo list
     */
    @Override
    public List<OrgVo> querySubOrgs(Long porgid, boolean containtAllSubs, boolean containtSelf, String effective) {
        // A null parent id is rejected before any query is made.
        if (porgid == null) {
            throw new AppException("错误的组织编号,组织编号为空！");
        }
        // A null or empty effective filter becomes "-1", the same value editOrg, deleteOrg and
        // queryAllOrgTreeNodes pass for this filter.
        if (ObjectUtils.isEmpty(effective)) {
            effective = "-1";
        }
        List<OrgPo> list = orgDao.querySubOrgs(porgid, containtAllSubs, containtSelf, effective);
        List<OrgVo> listVo = new ArrayList<>();
        for (OrgPo orgPo : list) {
            OrgVo orgVo = new OrgVo();
            listVo.add(orgPo.toVo(orgVo));
        }
        return listVo;
    }

    /**
     * 创建组织
     *
     * @param orgVo
     * @return
     */
    @Override
    public AddOrgVo createOrg(AddOrgVo orgVo) {
        // 实例化一个OrgPO对象
        OrgPo org = null;
        // 获取OrgPO路径
        String orgPoName = SysConfig.getSysConfig("com.pelronor.modules.org.ta3.domain.po.impl.OrgPo",
            "com.pelronor.modules.org.ta3.domain.po.impl.OrgPo");
        // The PO class name is read from SysConfig under OrgPo's own class name, defaulting to
        // OrgPo, so a configured subclass can be instantiated instead; any reflection failure
        // prints the stack trace and surfaces as AppException.
        try {
            org = (OrgPo) Class.forName(orgPoName).newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
            throw new AppException("新增组织反射创建OrgPo对象时失败，请到服务器查看具体问题");
        }
        // 将vo对象转PO对象
        orgVo.toPO(org);

        // 校验同级别机构下不能有相同的机构名称
        if (null != org && !ObjectUtils.isEmpty(org.getPorgid())) {
            // The sibling-name check runs only when a parent id is present; a missing parent falls
            // through to the exception below instead.
            OrgPo checkOrg = orgDao.getDepartBySameLevelDepartName(org.getPorgid(), org.getOrgname());
            if (!ObjectUtils.isEmpty(checkOrg)) {
                throw new AppFieldException("在同一个组织下不能拥有相同的组织名称！", "orgname");
            }
        }

        // PID不能空
        if (null != org && ObjectUtils.isEmpty(org.getPorgid())) {
            throw new AppException("新增组织的父级组织ID为空，不能在空的组织下新建组织");
        }

        // 组织名称不能为空
        if (null != org && ObjectUtils.isEmpty(org.getOrgname())) {
            throw new AppException("组织名称不能为空");
        }

        // 登录用户不能为空
        if (orgVo.getCurUserId() == null) {
            throw new AppException("登录用户不能为空");
        }

        // 设置组织等级
        if (null != org) {
            // orglevel comes from the incoming VO and is incremented once: empty becomes 1, a
            // value of 2 becomes 3.
            if (ObjectUtils.isEmpty(org.getOrglevel())) {
                org.setOrglevel(1L);
            } else {
                org.setOrglevel(org.getOrglevel() + 1L);
            }
        }

        // 设置组织名称路径
        OrgPo porg = orgDao.getDepart(org.getPorgid());
        // The name path appends to the parent's, e.g. parent path "/Head/Sales" plus name "East"
        // gives "/Head/Sales/East"; a new org always starts as a leaf.
        org.setOrgnamepath(porg.getOrgnamepath() + "/" + org.getOrgname());
        org.setIsleaf("1");// 最后一级
        // 将父节点设置为非叶子节点
        if ("1".equals(porg.getIsleaf())) {
            porg.setIsleaf("0");
            orgDao.updateOrg(porg);
        }
        org.setCreateuser(orgVo.getCurUserId()); // 登录用户id
        // 根据当前登录用户创建时间
        org.setCreatetime(getSysDate());

        // 设置yab139 如果开启代理机构 那么yab139单独设置
        String isOpenAgencies = SysConfig.getSysConfig("isOpenAgencies", "false");
        // When isOpenAgencies is "false", its default, yab139 is overwritten with yab003; any
        // other value keeps the yab139 that came from the VO.
        if ("false".equals(isOpenAgencies)) {
            org.setYab139(org.getYab003());
        }
        // 状态设置为启用
        org.setEffective("1");

        // 获取同级机构排序最大值
        Integer maxSortNo = orgDao.getMaxSortNo(org.getPorgid());
        // New orgs sort after their siblings: a current maximum of 4 gives sort 5, and no siblings
        // (null) gives 0.
        if (maxSortNo != null) {
            org.setSort(Integer.parseInt(maxSortNo.toString()) + 1);
        } else {
            org.setSort(0);
        }

        // orgmanager arrives as text and is parsed to a Long; non-numeric text throws
        // NumberFormatException, and empty text stores null.
        if (ValidateUtil.isNotEmpty(orgVo.getOrgmanager())) {
            org.setOrgmanager(Long.parseLong(orgVo.getOrgmanager()));
        } else {
            org.setOrgmanager(null);
        }

        // orgidpath needs the id that addOrg assigns, so the row is inserted first and then
        // updated with the parent's id path plus "/" plus the new id, e.g. "/1/20" and id 35 give
        // "/1/20/35".
        OrgPo createOrg = orgDao.addOrg(org);

        createOrg.setOrgidpath(porg.getOrgidpath() + "/" + createOrg.getOrgid());

        orgDao.updateOrg(createOrg);

        // 当前岗位获得新组织的管理权
        OrgMgVo orgMgVo = new OrgMgVo();
        // The creating position is granted management rights over the new org through orgMgBpo.
        OrgMgId orgMgId = new OrgMgId();
        orgMgId.setOrgid(createOrg.getOrgid());
        orgMgId.setPositionid(orgVo.getCurPositionId());
        orgMgVo.setId(orgMgId);
        orgMgBpo.saveOrgMg(orgMgVo);
        // Cached tree fragments are cleared for the parent and for the level above it, because the
        // parent's child list and possibly its isleaf flag changed; a level that is the root is
        // addressed with null.
        orgCacheBpo.clearWebQueryAsyncOrgTree(createOrg.getPorgid(), orgVo.getCurPositionId());
        if (IOrgConstants.ORG_ROOT_ID.equals(createOrg.getPorgid())) {
            orgCacheBpo.clearWebQueryAsyncOrgTree(null, orgVo.getCurPositionId());
        } else {
            orgCacheBpo.clearWebQueryAsyncOrgTree(createOrg.getPorgid(), orgVo.getCurPositionId());
            OrgPo po = orgDao.getDepart(createOrg.getPorgid());
            if (IOrgConstants.ORG_ROOT_ID.equals(po.getPorgid())) {
                orgCacheBpo.clearWebQueryAsyncOrgTree(null, orgVo.getCurPositionId());
            } else {
                orgCacheBpo.clearWebQueryAsyncOrgTree(po.getPorgid(), orgVo.getCurPositionId());
            }
        }

        // The returned VO is the result of toVo on the caller's orgVo, filled from the created PO;
        // the same object goes into the event payload under the key addUserVo.
        AddOrgVo orgvo = new AddOrgVo();
        orgvo = createOrg.toVo(orgVo);

        // Logged under operation code "01" with a fresh batch number and the new org's full name
        // path as detail.
        orgOpLogBpo.logOrgOp(getLongSeq(), orgVo.getCurUserId(), orgVo.getCurPositionId(), "01", createOrg.getOrgid(),
            createOrg.getOrgnamepath());
        TaParamDto dto = new TaParamDto();
        dto.put("addUserVo", orgvo);
        taEventPublisher.publish(new OrgEventResource("org_create", dto), "org_create");
        return orgvo;
    }

    @Override
    public String getMaxCostomNo(Long porgid) {
        return orgDao.getMaxCostomNo(porgid);
    }

    /**
     * 获取orgvo
     *
     * @return
     */
    @Override
    public OrgVo queryOrgNode(Long orgid) {
        // 获取组织
        return orgDao.queryOrgNode(orgid).toVo(new OrgVo());
    }

    /**
     * 修改组织
     *
     * @param editOrgVo
     * @param curUserId
     * @param curPositionId
     */
    @Override
    public void editOrg(EditOrgVo editOrgVo, Long curUserId, Long curPositionId) {
        // Cache entries for the parent level (null when the parent is the root) and for the org
        // itself are cleared before any validation, so they are dropped even when a later check
        // throws.
        if (IOrgConstants.ORG_ROOT_ID.equals(editOrgVo.getPorgid())) {
            orgCacheBpo.clearWebQueryAsyncOrgTree(null, curPositionId);
        } else {
            orgCacheBpo.clearWebQueryAsyncOrgTree(editOrgVo.getPorgid(), curPositionId);
        }
        orgCacheBpo.clearWebQueryAsyncOrgTree(editOrgVo.getOrgid(), curPositionId);
        // 权限验证
        boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification", true);
        // The permission check is skipped only when openAuthorizationVerification is configured
        // false; it defaults to true, as in every other method here.
        if (openAuthorizationVerification) {
            orgMgBpo.checkOrg(curUserId, curPositionId, editOrgVo.getOrgid(), "02", "01", "更新组织");
        }

        // This batch number ties together the edit log entry written below; the cascades in
        // unUseOrg and reUseOrg take their own batch numbers.
        Long batchNo = getLongSeq(); // 获取操作编号

        Long orgid = editOrgVo.getOrgid();
        // 组织编号为空
        if (ValidateUtil.isEmpty(orgid)) {
            throw new AppException("错误的组织编号,组织编号为空！");
        }
        OrgPo orgPo = null;

        // 获取OrgPO类路径
        String orgPoName = SysConfig.getSysConfig("com.pelronor.modules.org.ta3.domain.po.impl.OrgPo",
            "com.pelronor.modules.org.ta3.domain.po.impl.OrgPo");

        // 利用反射动态创建PO对象
        try {
            // Same configurable PO class as createOrg; here a reflection failure throws without
            // printing the stack trace.
            orgPo = (OrgPo) Class.forName(orgPoName).newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            throw new AppException("编辑组织反射创建OrgPo对象时失败，请到服务器查看具体问题");
        }

        // 将vo对象转PO对象
        OrgPo orgNew = editOrgVo.toPO(orgPo);
        // 根据orgid获取组织PO对象
        OrgPo orgOld = orgDao.getDepart(orgid);

        // With isOpenAgencies "false", a yab139 that differs from the stored one is mirrored into
        // yab003; an explicit yab003 in the VO still overrides this further down.
        String isOpenAgencies = SysConfig.getSysConfig("isOpenAgencies", "false");
        if ("false".equals(isOpenAgencies) && !StringUtil.equals(orgOld.getYab139(), orgNew.getYab139())) {
            orgNew.setYab003(orgNew.getYab139());
        }

        // 原始名称
        String oldOrgName = orgOld.getOrgname();
        // 新名称
        String nowOrgName = orgNew.getOrgname();

        // 记录日志字符串
        String orgOldJson = JSonFactory.bean2json(orgOld);

        // 组织名称不能为空
        if (nowOrgName == null || "".equals(nowOrgName)) {
            throw new AppException("组织名称不能为空");
        }

        // A status change cascades before the row itself is written: a new effective of "0" runs
        // unUseOrg over the whole subtree, any other new value runs reUseOrg, which requires an
        // enabled parent. An empty effective in the VO skips the cascade entirely.
        if (ValidateUtil.isNotEmpty(editOrgVo.getEffective())) {
            if (!orgOld.getEffective().equals(orgNew.getEffective())) {
                if ("0".equals(orgNew.getEffective())) {
                    // 级联禁用组织下的组织和岗位
                    unUseOrg(orgid, curUserId, curPositionId);
                } else {
                    // 级联启用组织下的岗位
                    reUseOrg(orgid, curUserId, curPositionId);
                }
            }
        }

        // 组织名称没有变化时直接更新，否则还需同步修改组织路径
        if ((oldOrgName != null) && (oldOrgName.equals(nowOrgName))) {
            // 把orgNew 的值全部拷贝给orgOld,排除空值
            ReflectUtil.copyObjectToObjectNotNull(orgNew, orgOld);
            // copyObjectToObjectNotNull copies only non-null fields, so a cleared manager would
            // otherwise survive; it is nulled explicitly when the VO's orgmanager is empty.
            Long orgmanager = editOrgVo.getOrgmanager();
            if (ValidateUtil.isEmpty(orgmanager)) {
                orgOld.setOrgmanager(null);
            }
            if (null != editOrgVo && null != editOrgVo.getYab003()) {
                orgOld.setYab003(editOrgVo.getYab003());
            }

            // The log detail is the JSON of the row before the edit, then "-->", then the JSON
            // after it.
            orgDao.updateOrg(orgOld);
            orgOpLogBpo.logOrgOp(batchNo, curUserId, curPositionId, "02", orgNew.getOrgid(), orgOldJson + "-->"
                + JSonFactory.bean2json(orgOld));
        } else {
            // A rename repeats createOrg's sibling-name check against the stored parent; orgs
            // without a parent skip it.
            if (!ValidateUtil.isEmpty(orgOld.getPorgid())) {
                // 通过父id和组织name获取同级机构
                IOrg checkOrg = orgDao.getDepartBySameLevelDepartName(orgOld.getPorgid(), nowOrgName);
                if (!ValidateUtil.isEmpty(checkOrg)) {
                    throw new AppFieldException("在同一个组织下不能拥有相同的组织名称！", "orgname");
                }
            }

            // 获取组织oldName的路径
            String oldNamepath = orgOld.getOrgnamepath();
            // 因为改为了新的名称,所以需要修改组织路径
            String newNamepath = oldNamepath.substring(0, oldNamepath.lastIndexOf(orgOld.getOrgname())) + orgNew.getOrgname();
            // 把orgNew 的值全部拷贝给orgOld,排除空值
            ReflectUtil.copyObjectToObjectNotNull(orgNew, orgOld);
            // Only the last occurrence of the old name is replaced, e.g. "/A/Sales/Sales" renamed
            // to "East" becomes "/A/Sales/East"; the path is set after the copy so the copy cannot
            // overwrite it.
            orgOld.setOrgnamepath(newNamepath);
            Long orgmanager = editOrgVo.getOrgmanager();
            if (ValidateUtil.isEmpty(orgmanager)) {
                orgOld.setOrgmanager(null);
            }
            if (null != editOrgVo && null != editOrgVo.getYab003()) {
                orgOld.setYab003(editOrgVo.getYab003());
            }

            orgDao.updateOrg(orgOld);

            // Positions attached directly to this org take the org's new name path one at a time.
            List<PositionPo> orgPositions = positionDao.getPositionsByOrgId(orgOld.getOrgid());
            for (PositionPo p : orgPositions) {
                p.setOrgnamepath(orgOld.getOrgnamepath());
                positionDao.update(p);
            }
            orgOpLogBpo.logOrgOp(batchNo, curUserId, curPositionId, "02", orgNew.getOrgid(), orgOldJson + "-->"
                + JSonFactory.bean2json(orgOld));
            // 查询该组织的所有子级组织
            List<OrgPo> subOrgs = orgDao.querySubOrgs(orgOld.getOrgid(), true, false, "-1");

            // 将该机构下子级的全部岗位初始化到集合中，其中key值是orgid
            List<PositionPo> allSubPositions = positionDao.getAllSubPositionsByOrgId(orgid);
            // orgid对应的PositionPo的list集合
            Map<Long, List<PositionPo>> map = new HashMap<>();
            // Groups every position below the org by orgid, so each sub-org's positions come from
            // one map lookup instead of a query per sub-org.
            for (PositionPo po : allSubPositions) {
                if (map.containsKey(po.getOrgid())) {
                    map.get(po.getOrgid()).add(po);
                } else {
                    List<PositionPo> polist = new ArrayList<PositionPo>();
                    polist.add(po);
                    map.put(po.getOrgid(), polist);
                }
            }

            // 组织名称路径按字面替换
            String oldNamepathRegex = Pattern.quote(oldNamepath);
            // Pattern.quote and Matcher.quoteReplacement make replaceFirst literal, so names
            // containing characters such as "." or "$" are matched and inserted as plain text.
            // Example: old "/A/B", new "/A/C": a sub-org at "/A/B/X" becomes "/A/C/X".
            String newNamepathReplacement = Matcher.quoteReplacement(newNamepath);
            // Each batch entry is a single-entry map from an org or position id to its new name
            // path.
            List<Map<Long, String>> updateOrgPoList = new ArrayList<Map<Long, String>>();
            List<Map<Long, String>> updatePositionPoList = new ArrayList<Map<Long, String>>();
            for (OrgPo subOrg : subOrgs) {
                // Each sub-org's cached tree fragment is cleared as it is visited.
                orgCacheBpo.clearWebQueryAsyncOrgTree(subOrg.getOrgid(), curPositionId);
                Map<Long, String> orgmap = new HashMap<Long, String>();
                orgmap.put(subOrg.getOrgid(), subOrg.getOrgnamepath().replaceFirst(oldNamepathRegex, newNamepathReplacement));
                updateOrgPoList.add(orgmap);
                List<PositionPo> plist = map.get(subOrg.getOrgid());
                if (plist != null) {
                    for (PositionPo p : plist) {
                        Map<Long, String> pomap = new HashMap<Long, String>();
                        // A position takes the rewritten path of its own org, computed the same
                        // way as that org's entry.
                        pomap.put(p.getPositionid(), subOrg.getOrgnamepath().replaceFirst(oldNamepathRegex, newNamepathReplacement));
                        updatePositionPoList.add(pomap);
                    }
                }
            }

            // 先修改组织
            if (ValidateUtil.isNotEmpty(updateOrgPoList)) {
                // Orgs are written before positions; empty lists skip the batch calls.
                orgDao.batchUpdateOrg(updateOrgPoList);
            }

            // 再修改岗位
            if (ValidateUtil.isNotEmpty(updatePositionPoList)) {
                positionDao.batchUpdatePosition(updatePositionPoList);
            }
        }
        // Deputy managers are replaced wholesale: all existing rows for the org are deleted in
        // both branches, and new ones are inserted only when the VO lists position ids.
        String positionids = editOrgVo.getOrgmanager_deputy();
        if (ValidateUtil.isNotEmpty(positionids)) {
            managerMgDao.deleteByOrgid(orgid);
            saveManagerDeputy(orgNew, positionids);
        } else {
            managerMgDao.deleteByOrgid(orgid);
        }

        // The event carries the incoming EditOrgVo, not the stored row.
        TaParamDto dto = new TaParamDto();
        dto.put("editOrgVo", editOrgVo);
        taEventPublisher.publish(new OrgEventResource("org_update", dto), "org_update");
    }

    @Override
    public String queryJsonOrgsTree() {

        return null;
    }

    @Override
    public List<OrgVo> queryAffiliatedOrgs(Long userid) {
        List<OrgVo> voLists = new ArrayList<>();
        List<OrgPo> poLists = orgDao.queryAffiliatedOrgs(userid);
        for (OrgPo orgPO : poLists) {
            OrgVo orgVo = new OrgVo();
            orgPO.toVo(orgVo);
            voLists.add(orgVo);
        }
        return voLists;
    }

    @Override
    public List<Long> queryPositionCouldManageOrgIds(Long positionId) {
        return orgMgDao.queryPositionCouldManageOrgIds(positionId);
    }

    @Override
    public void updateDirectOrgAndAffiliatedOrgs(Long orgid, Long userid, Long opUserId, Long opPositionId,
        List<AffiliatedOrgKeyVo> ids) {
        // Both ids are required and are checked before the user is loaded.
        if (ValidateUtil.isEmpty(orgid)) {
            throw new AppException("直属组织不能为空");
        }
        if (ValidateUtil.isEmpty(userid)) {
            throw new AppException("人员id为空,不能分配组织");
        }

        UserPo u = userDao.getUserByUserId(userid);
        boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification", true);
        if (openAuthorizationVerification) {
            // The operator needs rights over the user's current direct org even when only
            // affiliated orgs change.
            orgMgBpo.checkOrg(opUserId, opPositionId, u.getDirectorgid(), "02", "01", "更改组织，无权操作该人员所在的直属组织");
        }
        // A different direct org triggers a replacement: after a rights check on the target org,
        // the user's first position link in the old direct org is removed along with that position
        // and its manager and management rows, and the user gets a new position in the new org.
        if (!orgid.equals(u.getDirectorgid())) {

            if (openAuthorizationVerification) {
                orgMgBpo.checkOrg(opUserId, opPositionId, orgid, "02", "01", "更改直属组织，无权操作该组织");
            }
            List<UserPositionPo> ups = userPositionDao.getByUserIdAndDirectorgid(userid, u.getDirectorgid());

            // Only the first link returned is moved; a null list skips the whole replacement, so
            // the user's directorgid then stays unchanged.
            if (ups != null) {
                // 删除人员与岗位的关联并通知删除岗位授权
                Long positionid = ups.get(0).getId().getPositionid();
                userPositionDao.deleteByPositionIdAndUserId(positionid, ups.get(0).getId().getUserid());
                // Listeners are told the position's authorizations go before its management rows
                // and the position row itself are deleted below.
                TaParamDto paramDto = new TaParamDto();
                paramDto.put("positionId", positionid);
                taEventPublisher.publish(new OrgEventResource("position_delete_authorization", paramDto),
                    "position_delete_authorization");

                // 删除组织下的岗位、岗位对组织的管理权
                orgDao.updateOrgManagerByOrgManager(positionid);
                managerMgDao.deleteByPositionid(positionid);
                orgMgDao.deleteByPositionid(positionid);
                positionDao.delete(positionid);

                // 新建岗位并绑定用户
                PositionPo position = new PositionPo();
                // The replacement position is a type "2" position named after the user, carrying
                // the user record's creation user and time plus the new org's id and name paths.
                position.setPositionname(u.getName());
                position.setPositiontype("2");
                position.setCreateuser(u.getCreateuser());
                position.setCreatetime(u.getCreatetime());
                position.setEffective("1");
                position.setCreatepositionid(opPositionId);
                OrgPo org = orgDao.getOrgByOrgId(orgid);
                position.setOrgid(orgid);
                position.setOrgidpath(org.getOrgidpath());
                position.setOrgnamepath(org.getOrgnamepath());
                PositionPo savedPosition = positionDao.insert(position);
                UserPositionPo up = new UserPositionPo();
                UserPositionId upid = new UserPositionId();
                upid.setPositionid(savedPosition.getPositionid());
                upid.setUserid(userid);
                // The new link becomes the main position only if the user has no main position
                // left after the deletion above.
                List<UserPositionPo> upList = userPositionDao.getByUserIdAndMainPositionId(userid, "1");
                if (upList != null && upList.size() > 0) {
                    up.setMainposition("0");
                } else {
                    up.setMainposition("1");
                }
                up.setCreatetime(u.getCreatetime());
                up.setCreateuser(u.getUserid());
                up.setId(upid);
                userPositionDao.insert(up);

                // 更新人员表直属组织
                u.setDirectorgid(orgid);
                // directorgid is updated last, after the new position and its link exist.
                userDao.updateUser(u);
            }
        }

        // Each affiliated org key is permission-checked; checked "true" adds a non-main position
        // and link in that org, "false" removes the first link found there together with its
        // position and management rows, and any other value does nothing.
        if (null != ids && ids.size() > 0) {
            for (AffiliatedOrgKeyVo key : ids) {
                if (openAuthorizationVerification) {
                    orgMgBpo.checkOrg(opUserId, opPositionId, key.getId(), "02", "01", "更改附属组织，无权操作该组织");
                }
                if ("true".equals(key.getChecked())) {

                    PositionPo position = new PositionPo();
                    position.setPositionname(u.getName());
                    position.setPositiontype("2");
                    position.setCreateuser(u.getCreateuser());
                    position.setCreatetime(u.getCreatetime());
                    position.setEffective("1");
                    position.setCreatepositionid(opPositionId);

                    OrgPo org = orgDao.getOrgByOrgId(key.getId());
                    position.setOrgid(key.getId());
                    position.setOrgidpath(org.getOrgidpath());
                    position.setOrgnamepath(org.getOrgnamepath());

                    PositionPo savedPosition = positionDao.insert(position);
                    UserPositionPo up = new UserPositionPo();
                    UserPositionId upid = new UserPositionId();
                    up.setMainposition("0");
                    up.setCreatetime(u.getCreatetime());
                    up.setCreateuser(u.getUserid());
                    upid.setUserid(u.getUserid());
                    upid.setPositionid(savedPosition.getPositionid());
                    up.setId(upid);
                    userPositionDao.insert(up);
                } else if ("false".equals(key.getChecked())) {

                    List<UserPositionPo> ups = userPositionDao.getByUserIdAndDirectorgid(userid, key.getId());
                    if (ups != null) {
                        // 删除人员与岗位的关联并通知删除岗位授权
                        Long positionid = ups.get(0).getId().getPositionid();
                        userPositionDao.deleteByPositionIdAndUserId(positionid, ups.get(0).getId().getUserid());
                        TaParamDto paramDto = new TaParamDto();
                        paramDto.put("positionId", positionid);
                        taEventPublisher.publish(new OrgEventResource("position_delete_authorization", paramDto),
                            "position_delete_authorization");
                        managerMgDao.deleteByPositionid(positionid);
                        orgMgDao.deleteByPositionid(positionid);
                        positionDao.delete(positionid);

                    }

                }
            }
            // If no link is marked main after these changes, the position returned by
            // getDirectPositionByUserId is promoted to main.
            List<UserPositionPo> upList = userPositionDao.getByUserIdAndMainPositionId(userid, "1");
            if (upList == null || upList.size() <= 0) {
                PositionPo position = positionDao.getDirectPositionByUserId(userid);
                userPositionDao.updateMainPositionByUserId(userid, position.getPositionid());
            }

        }
        // org_changeOrg is published on every call, even when no org changed.
        TaParamDto dto = new TaParamDto();
        dto.put("userId", userid);
        taEventPublisher.publish(new OrgEventResource("org_changeOrg", dto), "org_changeOrg");
    }

    @Override
    public String webQueryAsyncOrgTree(Long orgid, ISysUser user) {
        return orgCacheBpo.webQueryAsyncOrgTree(orgid, user);
    }

    @Override
    public String queryAsyncOrgTreeNodes(Long orgid, Long curPositionId) {
        return orgCacheBpo.queryAsyncOrgTreeNodes(orgid, curPositionId);
    }

    /**
     * 逻辑删除组织下所有的组织，岗位，人员
     *
     * @param orgId 组织编号
     */
    @Override
    public void deleteOrg(Long orgId, Long curUserId, Long curPositionId) {
        // Deletion keeps the org rows and flags them with destory "1"; the DAO calls below handle
        // positions, users and links for each org in the subtree.
        if (orgId == null) {
            throw new AppException("错误的组织编号,组织编号为空！");
        }
        OrgPo parentPo = orgDao.getParentDepartByDepartId(orgId);
        // When the parent is the root, the cached root-level fragment, keyed by null, is cleared.
        if (parentPo != null && IOrgConstants.ORG_ROOT_ID.equals(parentPo.getOrgid())) {
            orgCacheBpo.clearWebQueryAsyncOrgTree(null, curPositionId);
        }
        boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification", true);
        if (openAuthorizationVerification) {
            // Checked under operation "18", the same code used for the log entries below.
            orgMgBpo.checkOrg(curUserId, curPositionId, orgId, "18", "01", "");
        }
        // 得到所有下级组织
        List<OrgPo> orgs = orgDao.getDepartsAndSelfByDepartId(orgId, curPositionId, null);
        // The list holds the org and every org under it; each is processed in turn: management
        // rows of its positions, its users, its user-position links, then its positions, before
        // the org itself is flagged.
        for (OrgPo org : orgs) {
            // 获取当前组织的id
            Long cOrgid = org.getOrgid();
            // 选出该组织下所有的岗位
            List<PositionPo> positions = positionDao.getPerPositionByOrgId(cOrgid);
            for (PositionPo position : positions) {
                orgMgDao.deleteByPositionid(position.getPositionid());
            }
            userDao.destoryUserByOrgId(cOrgid);
            // 删除user—position关联表
            userPositionDao.deleteByOrgId(cOrgid);
            // Authorization listeners hear about each org before its positions are deleted.
            TaParamDto paramDto = new TaParamDto();
            paramDto.put("orgId", cOrgid);
            taEventPublisher.publish(new OrgEventResource("org_delete_authorization", paramDto),
                "org_delete_authorization");
            // 逻辑删除此组织下的岗位
            positionDao.deleteByOrgId(cOrgid);

            // 如果需要删除的组织是直接组织，如果没有兄弟组织了，则需要把父设为子
            if (org.getOrgid().equals(orgId)) {
                // 得到所有兄弟组织
                List<OrgVo> siblingOrgs = querySubOrgs(org.getPorgid(), false, false, "-1");
                // Only the directly deleted org can change its parent's isleaf, and its siblings
                // are read before it is flagged destroyed. A non-root parent is made a leaf when
                // the query returns exactly one org; a root parent only when it returns exactly
                // two.
                if (IOrgConstants.ORG_ROOT_ID.equals(org.getPorgid())) {
                    if ((siblingOrgs.size() - 1) == 1) {
                        OrgPo porg = orgDao.getOrgByOrgId(org.getPorgid());
                        porg.setIsleaf("1");
                        orgDao.updateOrg(porg);
                    }
                } else {
                    if (siblingOrgs.size() == 1) {
                        OrgPo porg = orgDao.getOrgByOrgId(org.getPorgid());
                        porg.setIsleaf("1");
                        orgDao.updateOrg(porg);
                    }
                }
            }
            orgCacheBpo.clearWebQueryAsyncOrgTree(org.getPorgid(), curPositionId);
            // 修改该节点组织状态为已删除
            org.setDestory("1");
            orgDao.updateOrg(org);
            // Each org gets its own batch number, unlike unUseOrg where one batch covers the whole
            // subtree.
            Long batchNo = getLongSeq();
            orgOpLogBpo.logOrgOp(batchNo, curUserId, curPositionId, "18", org.getOrgid(), org.getOrgnamepath());
            TaParamDto dto = new TaParamDto();
            dto.put("orgId", cOrgid);
            taEventPublisher.publish(new OrgEventResource("org_delete", dto), "org_delete");
        }
        // After the loop the org cache is cleared once for the top deleted org id.
        orgCacheBpo.deleteOrgCacheClear(orgId);
    }

    @Override
    public OrgVo getDepartByPositionId(Long pisitionId) {
        return orgDao.getDepartByPositionId(pisitionId).toVo(new OrgVo());
    }

    /**
     * 将源岗位绑定的管理组织转移到目标岗位
     *
     * @param positionid
     * @param targetPositionId
     */
    @Override
    public void transOrgMg(Long positionid, Long targetPositionId) {
        // Management rights are merged into the target: only orgids the target does not already
        // hold are inserted, then every source row is deleted. Example: source holds orgs 10 and
        // 11, target holds 11; one row (target, 10) is inserted and both source rows are removed.
        List<OrgMgPo> orgMgsSource = orgMgDao.selectByPositionid(positionid);
        List<OrgMgPo> orgMgsTarget = orgMgDao.selectByPositionid(targetPositionId);
        // 找出需要往目标岗位添加的orgMg
        final List<OrgMgPo> orgMgAdd = new ArrayList<OrgMgPo>();
        // Nested scan over both lists, so cost grows with source size times target size;
        // Objects.equals also treats two null orgids as equal.
        for (OrgMgPo source : orgMgsSource) {
            OrgMgPo find = null;
            for (OrgMgPo target : orgMgsTarget) {
                if (Objects.equals(source.getId().getOrgid(), target.getId().getOrgid())) {
                    find = target;
                    break;
                }
            }
            if (null == find) {
                OrgMgPo orgMgPo = new OrgMgPo();
                OrgMgId id = new OrgMgId();
                id.setOrgid(source.getId().getOrgid());
                id.setPositionid(targetPositionId);
                orgMgPo.setId(id);
                orgMgAdd.add(orgMgPo);
            }
        }
        if (ValidateUtil.isNotEmpty(orgMgAdd)) {
            String sql = " insert   into  TAORGMG (POSITIONID, ORGID)  "
                + " values (?, ?)";

            // One JDBC batch insert for all new pairs; getBatchSize tells Spring how many times
            // setValues is called, with i running from 0 to size minus 1.
            jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

                @Override
                public void setValues(PreparedStatement ps, int i) throws SQLException {
                    ps.setLong(1, orgMgAdd.get(i).getId().getPositionid());
                    ps.setLong(2, orgMgAdd.get(i).getId().getOrgid());
                }

                @Override
                public int getBatchSize() {
                    return orgMgAdd.size();
                }

            });
        }

        // 删除源岗位的orgmg
        String sql = "DELETE  FROM  TAORGMG where positionid = ?";
        // The delete runs even when nothing was inserted, so the source position always ends with
        // no TAORGMG rows.
        jdbcTemplate.execute(sql, new PreparedStatementCallback<Object>() {

            @Override
            public Object doInPreparedStatement(PreparedStatement ps) throws SQLException, DataAccessException {
                ps.setLong(1, positionid);
                return ps.executeUpdate();
            }
        });

    }

    @Override
    public OrgVo getDepartByUserId(Long userId) {
        UserPo userPo = userDao.getUserByUserId(userId);
        return orgDao.getDepartByUser(userPo).toVo(new OrgVo());
    }

    @Override
    public List<OrgVo> getCurPositionOrgMgScope(Long positionid) {
        List<OrgPo> poLists = orgDao.getCurPositionOrgMgScope(positionid);
        List<OrgVo> voLists = new ArrayList<>();
        for (OrgPo orgPo : poLists) {
            voLists.add(orgPo.toVo(new OrgVo()));
        }
        return voLists;
    }

    @Override
    public List<OrgVo> getTargetPositionOrgMgScope(Long positionid) {
        List<OrgPo> poLists = orgDao.getTargetPositionOrgMgScope(positionid);
        List<OrgVo> voLists = new ArrayList<>();
        for (OrgPo orgPo : poLists) {
            voLists.add(orgPo.toVo(new OrgVo()));
        }
        return voLists;
    }

    // 禁用组织，级联禁用组织下的岗位
    @Override
    public void unUseOrg(Long orgid, Long curUserId, Long curPositionId) {
        // Disabling covers the org and every org returned under it; one permission check with
        // operation "03" and one batch number cover the whole subtree.
        if (orgid == null) {
            throw new AppException("错误的组织编号,组织编号为空！");
        }
        Long batchNo = getLongSeq();
        boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification", true);
        if (openAuthorizationVerification) {
            orgMgBpo.checkOrg(curUserId, curPositionId, orgid, "03", "01", "");
        }
        List<OrgPo> orgs = orgDao.getDepartsAndSelfByDepartId(orgid, curPositionId);
        // The date is read once to select positions, while each unUsePosition call reads the
        // system date again.
        Date date = getSysDate();
        for (OrgPo temp : orgs) {
            // 获取该组织的岗位
            List<PositionPo> positions = positionDao.getAllPositionsByDepartId(temp.getOrgid(), date);
            // 禁用组织下的岗位
            for (PositionPo p : positions) {
                positionDao.unUsePosition(p.getPositionid(), curUserId, this.getSysDate());
                orgOpLogBpo.logPositionOp(batchNo, curUserId, curPositionId, "12", p.getPositionid(), p.getOrgid(),
                    p.getPositionname());
            }

            // Each org is flagged effective "0" after its positions are disabled and logged.
            temp.setEffective("0");
            orgDao.updateOrg(temp);
            orgOpLogBpo.logOrgOp(batchNo, curUserId, curPositionId, "03", temp.getOrgid(), temp.getOrgname());
        }
        TaParamDto dto = new TaParamDto();
        dto.put("orgid", orgid);
        // A single org_unuse event is published for the top org id only.
        taEventPublisher.publish(new OrgEventResource("org_unuse", dto), "org_unuse");
    }

    // 启用组织，级联启用组织下的岗位
    @Override
    public void reUseOrg(Long orgid, Long curUserId, Long curPositionId) {
        if (orgid == null) {
            throw new AppException("错误的组织编号,组织编号为空！");
        }
        // 获取需要启用的组织
        OrgPo org  = orgDao.getDepart(orgid);
        // Re-enabling is refused while the parent is disabled. Only this org is re-enabled;
        // sub-orgs disabled by unUseOrg stay disabled.
        OrgPo porg = orgDao.getOrgByOrgId(org.getPorgid());
        if ("0".equals(porg.getEffective())) {
            throw new AppException("上级组织（" + porg.getOrgname() + "）已禁用");
        }
        org.setEffective("1");
        orgDao.updateOrg(org);
        Long batchNo = getLongSeq();
        // 获取到禁用下所有的岗位
        List<PositionPo> positions = positionDao.getPerPositionsByDepartId(org.getOrgid(), false, this.getSysDate());
        positionDao.getPerPositionByOrgId(org.getOrgid());
        // Public positions of the org are appended to its personal positions, and each is
        // re-enabled and logged under the same batch.
        List<PositionPo> pubpositions = positionDao.getPubPositionsByOrgId(org.getOrgid(), this.getSysDate());
        positions.addAll(pubpositions);

        // 启用所有岗位
        for (PositionPo p : positions) {
            positionDao.reUsePosition(p.getPositionid(), curUserId, this.getSysDate());
            orgOpLogBpo.logPositionOp(batchNo, curUserId, curPositionId, "15", p.getPositionid(), p.getOrgid(), "");
        }
        // The org entry is logged after its positions, with an empty detail.
        orgOpLogBpo.logOrgOp(batchNo, curUserId, curPositionId, "17", org.getOrgid(), "");
        TaParamDto dto = new TaParamDto();
        dto.put("orgid", orgid);
        taEventPublisher.publish(new OrgEventResource("org_use", dto), "org_use");
    }

    /**
     * 保存组织副职
     *
     * @param org
     * @param positionids
     */
    private void saveManagerDeputy(OrgPo org, String positionids) {
        // positionids is a comma-separated list with one ManagerMgPo per element: "4,9" inserts
        // (org, 4) and (org, 9). Elements must be bare digits, since Long.valueOf throws
        // NumberFormatException on spaces or other text.
        if (ValidateUtil.isNotEmpty(positionids)) {
            String[] arr = positionids.split(",");
            for (String positionid : arr) {
                ManagerMgId id = new ManagerMgId();
                Long orgid = org.getOrgid();
                id.setOrgid(orgid);
                id.setPositionid(Long.valueOf(positionid));
                ManagerMgPo mg = new ManagerMgPo();
                mg.setId(id);
                managerMgDao.insert(mg);

            }
        }
    }

    /**
     * 根据共享岗位编号, 获取可以复制到的组织
     *
     * @param curPostionId 当前岗位
     * @param positionid 共享岗位
     * @return
     */
    @Override
    public List<OrgVo> queryCopyPositionInOrgBySharePositionId(Long curPostionId, Long positionid) {
        // Candidate orgs are narrowed to those the current position may manage; List.contains
        // makes each test a linear scan of orgIds.
        if (ValidateUtil.isEmpty(positionid)) {
            throw new AppException("共享岗位id为空，不能进行操作");
        }
        List<OrgPo> pos = orgDao.queryCopyPositionInOrgBySharePositionId(positionid);
        List<Long> orgIds = orgMgDao.queryPositionCouldManageOrgIds(curPostionId);
        pos = pos.stream().filter(org -> {
            return orgIds.contains(org.getOrgid());
        }).collect(Collectors.toList());
        List<OrgVo> vos = new ArrayList<>();
        if (pos != null) {
            for (int i = 0; i < pos.size(); i++) {
                vos.add(pos.get(i).toVo(new OrgVo()));
            }
        }
        return vos;
    }

    @Override
    public void clearWebQueryAsyncOrgTree(Long orgid, Long curPositionId) {

    }

    @Override
    public List<Map<String, Object>> queryOrgTreeNodesByUserId(Long userId) {
        return orgCacheBpo.queryOrgTreeNodesByUserId(userId);
    }

    @Override
    public void sortOrg(List<Long> sortidslong, Long userid) {
        // A null or empty id list is rejected before the DAO is called.
        if (ValidateUtil.isEmpty(sortidslong)) {
            throw new AppException("错误的组织排序编号,组织编号为空！");
        }
        orgDao.sortOrgAsc(sortidslong, userid);
    }

    @Override
    public List<Map<String, Object>> queryAllOrgTreeNodes(Long curPositionId) {
        // The whole tree from the root, root included, is marked against the orgs the position may
        // manage; developer positions get admin on every node.
        List<OrgPo> orgs = orgDao.querySubOrgs(IOrgConstants.ORG_ROOT_ID, true, true, "-1");
        List<Long> orgids = orgMgDao.queryPositionCouldManageOrgIds(curPositionId);
        return buildOrgTreeJSON(orgs, orgids, SecurityUtil.isDeveloper(curPositionId, "position"));
    }

    /**
     * Builds one map per org for the tree UI: HTML-escaped names, isParent, iconSkin, open, and
     * either admin or nocheck.
     */
    private List<Map<String, Object>> buildOrgTreeJSON(List<OrgPo> orgs, List<Long> orgids, boolean isDeveloper) {
        List<Map<String, Object>> lOrgs = new ArrayList<Map<String, Object>>();

        for (OrgPo org : orgs) {
            Map<String, Object> mOrg = org.toMap();

            // Decoding before encoding keeps already-escaped text from being escaped twice: "A
            // &amp; B" decodes to "A & B" and encodes back to "A &amp; B".
            mOrg.put("orgname", ESAPI.encoder().encodeForHTML(ESAPI.encoder().decodeForHTML((String) mOrg.get("orgname"))));
            mOrg.put("orgnamepath", ESAPI.encoder().encodeForHTML(ESAPI.encoder().decodeForHTML((String) mOrg.get("orgnamepath"))));

            // 前台icon设置
            mOrg.put("isParent", "true");
            // Orgtype "01" picks one icon and every other type the other; isParent stays "true"
            // unless isleaf is "1".
            if ("01".equals(org.getOrgtype())) {
                mOrg.put("iconSkin", "tree-depart-area");
            } else {
                mOrg.put("iconSkin", "tree-depart-labor");
            }
            if ("1".equals(org.getIsleaf())) {
                mOrg.put("isParent", "false");
            }
            // Only non-leaf nodes below level 1 start expanded; a null level never does.
            if (org.getOrglevel() != null && org.getOrglevel() < 1 && "0".equals(org.getIsleaf())) {
                mOrg.put("open", "true");
            }

            // Developers skip the orgids check entirely.
            if (isDeveloper) {
                mOrg.put("admin", true);
                lOrgs.add(mOrg);
                continue;
            } else {
                // For other positions a node gets admin when its id is in orgids and nocheck
                // otherwise, set when the scan reaches the last index without a match or directly
                // when orgids is empty. Example: orgids [5, 7]: org 7 gets admin, org 9 gets
                // nocheck at i = 1.
                if (orgids.isEmpty()) {
                    mOrg.put("nocheck", true);
                }
                for (int i = 0; i < orgids.size(); i++) {
                    Long orgid = orgids.get(i);
                    if (orgid.equals(org.getOrgid())) {
                        mOrg.put("admin", true);
                        break;
                    } else if (i == orgids.size() - 1) {
                        mOrg.put("nocheck", true);
                    }
                }
            }
            lOrgs.add(mOrg);

        }
        return lOrgs;
    }

}

/*
 * Exercises the organization service against the database through the shared test support. Each
 * test builds a small org tree with org and user, calls orgBpo, and then checks stored rows with
 * col and count, operation-log rows in taorgoplog, and published events read back with events.
 * Within a test the order of calls matters: an org must exist before its children, users and
 * positions, and later assertions read the state that earlier edits left behind. The operation-log
 * service and the org DAO are injected for the checks that reach below the service.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelronor.core.app.api.util.JSonFactory;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.exception.AppFieldException;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.org.api.bpo.IOrgOpLogBpo;
import com.pelronor.modules.org.api.vo.log.OrgLogInfoVo;
import com.pelronor.modules.org.api.vo.org.AddOrgVo;
import com.pelronor.modules.org.api.vo.org.EditOrgVo;
import com.pelronor.modules.org.api.vo.org.OrgVo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.modules.org.ta3.domain.OrgTestSupport;
import com.pelronor.modules.org.ta3.domain.dao.IOrgDao;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class OrgBpoTest extends OrgTestSupport {
    @Resource
    private IOrgOpLogBpo orgOpLogBpo;
    @Resource
    private IOrgDao orgDao;

    @Test
    void createsOrgUnderRootOnceByName() {
        // Creating under org 1 gives an id path of "1/" plus the new id, a name path that starts
        // with the root's name, and level 1.
        AddOrgVo created = org("建设处", 1L);
        Long orgid = created.getOrgid();
        assertEquals("1/" + orgid, created.getOrgidpath());
        assertEquals("组织机构/建设处", created.getOrgnamepath());
        assertEquals(1L, created.getOrglevel());
        // Adding a child turns the parent's isleaf flag to "0".
        assertEquals("0", col("select isleaf from taorg where orgid=1"));
        // The creating position gets exactly one management row for the new org.
        assertEquals(1, count("select count(*) from taorgmg where orgid=? and positionid=?", orgid, DEV));
        assertEquals("组织机构/建设处", col("select opbody from taorgoplog where optype='01' and opobjectid=?", orgid));
        // The create event carries the AddOrgVo under the key addUserVo, and that object holds the
        // generated id.
        AddOrgVo payload = (AddOrgVo) ((TaParamDto) events("org_create").get(0).getResource()).get("addUserVo");
        assertEquals(orgid, payload.getOrgid());

        // A second org with the same name under the same parent fails with a field error that
        // names orgname.
        AppFieldException e = assertThrows(AppFieldException.class, () -> org("建设处", 1L));
        assertEquals("orgname", e.getFieldName());
    }

    @Test
    void renameRewritesNamePathsBelow() {
        Long a = org("规划处", 1L).getOrgid();
        Long b = org("规划一科", a).getOrgid();
        Long u = user("ghyk", b).getUserid();
        EditOrgVo edit = new EditOrgVo();
        edit.setOrgid(a);
        edit.setPorgid(1L);
        edit.setOrgname("计划处");
        // Deputy managers are given as a string of position ids; here that string is the new
        // user's personal position.
        edit.setOrgmanager_deputy(String.valueOf(personalPosition(u)));
        orgBpo.editOrg(edit, DEV, DEV);

        assertEquals("组织机构/计划处", orgBpo.getDepart(a).getOrgnamepath());
        assertEquals("组织机构/计划处/规划一科", orgBpo.getDepart(b).getOrgnamepath());
        // Positions in the subtree also store the org name path, so the rename has to rewrite them
        // as well as the child org.
        assertEquals("组织机构/计划处/规划一科", col("select orgnamepath from taposition where positionid=?", personalPosition(u)));
        // The update log body records the change in the form old --> new.
        assertTrue(col("select opbody from taorgoplog where optype='02' and opobjectid=?", a).contains("-->"));
        assertEquals(edit, ((TaParamDto) events("org_update").get(0).getResource()).get("editOrgVo"));
        assertEquals(String.valueOf(personalPosition(u)), orgBpoDeputies(a));
    }

    /**
     * Casts the id to varchar so the result can be compared with the string passed to
     * setOrgmanager_deputy.
     */
    private String orgBpoDeputies(Long orgid) {
        return col("select cast(positionid as varchar) from tamanagermg where orgid=?", orgid);
    }

    @Test
    void disablesAndEnablesThroughEdit() {
        Long a = org("审计处", 1L).getOrgid();
        Long b = org("审计一科", a).getOrgid();
        Long p = personalPosition(user("sjyk", b).getUserid());
        EditOrgVo edit = new EditOrgVo();
        edit.setOrgid(a);
        edit.setOrgname("审计处");
        edit.setEffective("0");
        orgBpo.editOrg(edit, DEV, DEV);
        // Disabling a cascades to its child org and to the positions in it.
        assertEquals("0", orgBpo.getDepart(b).getEffective());
        assertEquals("0", col("select effective from taposition where positionid=?", p));
        assertEquals(a, ((TaParamDto) events("org_unuse").get(0).getResource()).get("orgid"));

        edit.setEffective("1");
        orgBpo.editOrg(edit, DEV, DEV);
        assertEquals("1", orgBpo.getDepart(a).getEffective());
        // 下级组织要自己启用, 上级已启用才能启用
        assertEquals("0", orgBpo.getDepart(b).getEffective());
        edit.setOrgid(b);
        edit.setOrgname("审计一科");
        orgBpo.editOrg(edit, DEV, DEV);
        assertEquals("1", col("select effective from taposition where positionid=?", p));
        // Two enable calls publish two org_use events in total, so the size minus one equals 1.
        assertEquals(1, events("org_use").size() - 1);
    }

    @Test
    void refusesToEnableUnderDisabledParent() {
        Long a = org("监察处", 1L).getOrgid();
        Long b = org("监察一科", a).getOrgid();
        EditOrgVo edit = new EditOrgVo();
        edit.setOrgid(a);
        edit.setOrgname("监察处");
        edit.setEffective("0");
        orgBpo.editOrg(edit, DEV, DEV);
        edit.setOrgid(b);
        edit.setOrgname("监察一科");
        edit.setEffective("1");
        // The child cannot be enabled while its parent is disabled.
        assertThrows(AppException.class, () -> orgBpo.editOrg(edit, DEV, DEV));
    }

    @Test
    void deletesSubtreeOnly() {
        Long a = org("后勤处", 1L).getOrgid();
        Long b = org("后勤一科", a).getOrgid();
        UserVo u = user("hqyk", b);
        // 另一组织的id以a的id开头: 路径前缀相同但不在a之下
        Long other = Long.valueOf(a + "0");
        // Inserted by SQL so that its id can be chosen; destory "0" keeps it live.
        jdbcTemplate.update("insert into taorg (orgid, porgid, orgname, orgnamepath, orgidpath, orglevel, isleaf, effective, destory)"
                + " values (?, 1, '前缀组织', '组织机构/前缀组织', ?, 1, '1', '1', '0')", other, "1/" + other);
        orgBpo.deleteOrg(a, DEV, DEV);

        // Deletion is logical for orgs and users, with destory set to "1", while the positions
        // under the subtree are removed.
        assertEquals("1", col("select destory from taorg where orgid=?", a));
        assertEquals("1", col("select destory from taorg where orgid=?", b));
        assertEquals("0", col("select destory from taorg where orgid=?", other));
        assertEquals("1", col("select destory from tauser where userid=?", u.getUserid()));
        assertEquals(0, count("select count(*) from taposition where orgid=?", b));
        // Each deleted org, a and b, gets one log row and one authorization event.
        assertEquals(2, count("select count(*) from taorgoplog where optype='18' and opobjectid in (?, ?)", a, b));
        assertEquals(2, events("org_delete_authorization").size());
    }

    @Test
    void sortsAndLooksUp() {
        Long a = org("甲处", 1L).getOrgid();
        Long b = org("甲一科", a).getOrgid();
        Long c = org("甲二科", a).getOrgid();
        // The order of the list becomes the sibling order that querySubOrgs returns.
        orgBpo.sortOrg(Arrays.asList(c, b), DEV);
        List<OrgVo> subs = orgBpo.querySubOrgs(a, false, false, "1");
        assertEquals(Arrays.asList(c, b), Arrays.asList(subs.get(0).getOrgid(), subs.get(1).getOrgid()));
        // With both flags true and no effective filter, the tree of a and its two children yields
        // three rows.
        assertEquals(3, orgBpo.querySubOrgs(a, true, true, null).size());
        assertTrue(orgBpo.queryAllOrg(DEV).stream().anyMatch(o -> b.equals(o.getOrgid())));
        assertEquals(a, orgBpo.queryOrgNode(a).getOrgid());
        assertEquals(b, orgBpo.getDepartByPositionId(personalPosition(user("jyk", b).getUserid())).getOrgid());
        // The orgs that DEV created appear among the orgs its position may manage.
        assertTrue(orgBpo.queryPositionCouldManageOrgIds(DEV).contains(c));
        assertTrue(orgBpo.getCurPositionOrgMgScope(DEV).stream().anyMatch(o -> c.equals(o.getOrgid())));
    }

    @Test
    void buildsOrgTreeJson() {
        Long a = org("乙处", 1L).getOrgid();
        org("乙一科", a);
        // The async tree call returns JSON text for the children of a; it is parsed back into maps
        // so the node fields can be checked.
        List<Map> nodes = JSonFactory.json2bean(orgBpo.webQueryAsyncOrgTree(a, sysUser(DEV, DEV, 1L)), List.class);
        assertEquals(1, nodes.size());
        assertEquals("乙一科", nodes.get(0).get("orgname"));
        // A leaf node has isParent set to the string "false" and gets the leaf icon.
        assertEquals("false", nodes.get(0).get("isParent"));
        assertEquals("tree-depart-labor", nodes.get(0).get("iconSkin"));
        assertEquals(true, nodes.get(0).get("admin"));
        // 不管理任何组织的岗位: 节点都不能选
        Long clerk = user("ycclerk", a).getUserid();
        nodes = JSonFactory.json2bean(orgBpo.webQueryAsyncOrgTree(a, sysUser(clerk, personalPosition(clerk), a)), List.class);
        assertEquals(true, nodes.get(0).get("nocheck"));
        assertEquals(null, nodes.get(0).get("admin"));
        // The root node, org 1, gets its own icon and is returned already open.
        Map<String, Object> root = orgBpo.queryOrgTreeNodesByUserId(DEV).stream()
                .filter(n -> Long.valueOf(1L).equals(n.get("orgid"))).findFirst().get();
        assertEquals("tree-depart-area", root.get("iconSkin"));
        assertEquals("true", root.get("open"));
    }

    @Test
    void refusesAndLogsActingOnUnmanagedOrg() {
        Long a = org("丙处", 1L).getOrgid();
        Long b = org("丁处", 1L).getOrgid();
        UserVo admin = user("bcadmin", a);
        Long p = personalPosition(admin.getUserid());
        // The window starts one second back so it covers the log row that the failing edit writes.
        Date from = new Date(System.currentTimeMillis() - 1000);
        EditOrgVo edit = new EditOrgVo();
        edit.setOrgid(b);
        edit.setOrgname("丁处改");
        // The admin's position does not manage b, so the edit fails and the message includes b's
        // id.
        AppException e = assertThrows(AppException.class, () -> orgBpo.editOrg(edit, admin.getUserid(), p));
        assertTrue(e.getMessage().contains(String.valueOf(b)));
        // The name is unchanged, so the refused edit wrote nothing.
        assertEquals("丁处", orgBpo.getDepart(b).getOrgname());
        // Filtering by operator keeps rows from other users in the same window out of the count.
        List<OrgLogInfoVo> logs = orgOpLogBpo.queryIllegalOperationLog(from, new Date()).stream()
                .filter(l -> admin.getUserid().equals(l.getOpuserid())).collect(Collectors.toList());
        assertEquals(1, logs.size());
        assertEquals(admin.getUserid(), logs.get(0).getOpuserid());
        assertEquals(b, logs.get(0).getOpobjectid());
        // The log body uses the org's current name, not the new name that was requested.
        assertEquals("更新组织(丁处)", logs.get(0).getOpbody());
        assertFalse(orgBpo.queryPositionCouldManageOrgIds(p).contains(b));
    }

    @Test
    void orgDaoNumbersFindsByNameAndDeletes() {
        Long a = org("方志处", 1L).getOrgid();
        Long b = org("方志一科", a).getOrgid();
        // Sets b's costomno to "7" and clears destory to null; getMaxCostomNo under a must still
        // return that value.
        jdbcTemplate.update("update taorg set costomno='7', destory=null where orgid=?", b);
        assertEquals("7", orgBpo.getMaxCostomNo(a));
        // The DAO calls run through inTransaction; the name lookup matches the partial name "方志一".
        assertEquals(b, inTransaction(() -> orgDao.queryOrgsByOrgName("方志一")).get(0).getOrgid());
        inTransaction(() -> {
            orgDao.deleteOrg(orgDao.getOrgByOrgId(b));
            return null;
        });
        // Deleting through the DAO is also logical and sets destory to "1".
        assertEquals("1", col("select destory from taorg where orgid=?", b));
    }
}

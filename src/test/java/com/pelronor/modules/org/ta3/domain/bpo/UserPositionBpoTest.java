/*
 * Tests assigning users to positions through the injected position and org services. The tests
 * cover granting and removing users, choosing a main position, moving a user's direct and
 * affiliated orgs, appointing admins with org and yab139 scopes, and keeping an org's principal
 * and deputy. Each test builds its own orgs and users with helpers of the support base class. Most
 * calls pass DEV as acting user and position; the admin test switches to an appointed admin to
 * cover a non-developer. Results are checked through service queries, recorded events and direct
 * SQL on the org tables. Several checks expect the user's personal position to become main again
 * once the main position goes away.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelronor.core.common.api.dto.IDto;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.org.api.bpo.IPositionBpo;
import com.pelronor.modules.org.api.bpo.IUserPositionBpo;
import com.pelronor.modules.org.api.vo.org.AffiliatedOrgKeyVo;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.org.api.vo.user.AddAdminUserVo;
import com.pelronor.modules.org.api.vo.user.QueryUserVo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.modules.org.ta3.domain.OrgTestSupport;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class UserPositionBpoTest extends OrgTestSupport {
    @Resource
    private IUserPositionBpo userPositionBpo;
    @Resource
    private IPositionBpo positionBpo;

    /**
     * Creates an effective position of type "1" in the given org through positionBpo, with DEV as
     * both acting user and position, and returns the id assigned on creation.
     */
    private Long publicPosition(String name, Long orgid) {
        PositionVo vo = new PositionVo();
        vo.setPositionname(name);
        vo.setPositiontype("1");
        vo.setOrgid(orgid);
        vo.setEffective("1");
        return positionBpo.createPosition(vo, DEV, DEV).getPositionid();
    }

    /**
     * Wraps one user id, under the key "userid", in the one-element IDto list that saveAssignUsers
     * and removeAssignUsers take.
     */
    private List<IDto> users(Long userid) {
        TaParamDto dto = new TaParamDto();
        dto.put("userid", userid);
        return Collections.singletonList(dto);
    }

    @Test
    void grantsRemovesAndSetsMainPosition() {
        Long a = org("教育处", 1L).getOrgid();
        Long u = user("jyc01", a).getUserid();
        Long pub = publicPosition("教研员", a);
        userPositionBpo.saveAssignUsers(users(u), pub, DEV, DEV);
        assertEquals(Arrays.asList(u), userPositionBpo.getUserIdsByPositionId(pub));
        // Two positions, not one: the user already held a position before this grant, the personal
        // position that later becomes main again.
        assertEquals(2, userPositionBpo.getPositionsByUserid(u).size());
        // The first "position_user" event must carry the granted user id under the lowercase key
        // "userid"; the org-change event further down uses "userId" instead.
        assertEquals(u, ((TaParamDto) events("position_user").get(0).getResource()).get("userid"));
        // Exactly one taorgoplog row with optype '08' for this user, so the grant is logged once
        // per user.
        assertEquals(1, count("select count(*) from taorgoplog where optype='08' and opobjectid=?", u));

        userPositionBpo.setMainPosition(pub, u, DEV, DEV);
        assertEquals(pub, userPositionBpo.getUserMainPosition(u).getPositionid());
        // 移除主岗时, 直属组织的个人岗位重新成为主岗
        userPositionBpo.removeAssignUsers(users(u), pub, DEV, DEV);
        assertEquals(personalPosition(u), userPositionBpo.getUserMainPosition(u).getPositionid());
        // Besides the main-position fallback, removal must drop the granted position itself,
        // leaving only the personal one.
        assertEquals(1, userPositionBpo.getPositionsByUserid(u).size());
    }

    @Test
    void movesDirectOrgAndAffiliatedOrgs() {
        Long a = org("民政处", 1L).getOrgid();
        Long b = org("民政一科", a).getOrgid();
        Long c = org("民政二科", a).getOrgid();
        Long u = user("mzc01", a).getUserid();
        // Moves u from a to b and adds c as an affiliated org; with "true" c appears among the
        // affiliated orgs, and the later call with "false" removes it.
        orgBpo.updateDirectOrgAndAffiliatedOrgs(b, u, DEV, DEV, Collections.singletonList(new AffiliatedOrgKeyVo(c, "true")));
        assertEquals(b, userBpo.getUserByUserId(u).getDirectorgid());
        // The main position must follow the move, so its department resolves to b rather than a.
        assertEquals(b, orgBpo.getDepartByPositionId(userPositionBpo.getUserMainPosition(u).getPositionid()).getOrgid());
        assertEquals(c, orgBpo.queryAffiliatedOrgs(u).get(0).getOrgid());
        // The org-change event keys the user as "userId".
        assertEquals(u, ((TaParamDto) events("org_changeOrg").get(0).getResource()).get("userId"));

        // 主岗在附属组织时去掉该附属组织: 直属组织的个人岗位成为主岗
        Long affiliated = userPositionBpo.getPositionsByUserid(u).stream().filter(p -> c.equals(p.getOrgid())).findFirst().get().getPositionid();
        userPositionBpo.setMainPosition(affiliated, u, DEV, DEV);
        orgBpo.updateDirectOrgAndAffiliatedOrgs(b, u, DEV, DEV, Collections.singletonList(new AffiliatedOrgKeyVo(c, "false")));
        assertTrue(orgBpo.queryAffiliatedOrgs(u).isEmpty());
        assertEquals(personalPosition(u), userPositionBpo.getUserMainPosition(u).getPositionid());
    }

    @Test
    void appointsAdminsWithOrgAndYab139Scopes() {
        Long a = org("水利处", 1L).getOrgid();
        Long b = org("水利一科", a).getOrgid();
        UserVo admin = user("slc01", a);
        Long adminPos = personalPosition(admin.getUserid());
        AddAdminUserVo vo = new AddAdminUserVo();
        vo.setPositionid(adminPos);
        vo.setUserid(admin.getUserid());
        vo.setOrgid(a);
        // Only 0101 and 0102 are counted below, so zzzz is passed in but its handling is not
        // asserted.
        vo.setYab139s("0101,0102,zzzz");
        vo.setCurUserId(DEV);
        vo.setCurPositionId(DEV);
        userBpo.addAdminUser(vo);
        assertEquals("1", col("select isadmin from taposition where positionid=?", adminPos));
        // Managing a must also cover its child b, as the containsAll check requires.
        assertTrue(orgBpo.queryPositionCouldManageOrgIds(adminPos).containsAll(Arrays.asList(a, b)));
        assertEquals(2, count("select count(*) from taadminyab139scope where positionid=? and yab139 in ('0101','0102')", adminPos));

        // 非开发者管理员任命下级管理员: 只能给自己管理的组织及其下级
        UserVo sub = user("slc02", b);
        Long subPos = personalPosition(sub.getUserid());
        // Org c is created after the admin was appointed, and the next line gives the admin
        // position a management row for it directly through JDBC.
        Long c = org("水利一科一组", b).getOrgid();
        jdbcTemplate.update("insert into taorgmg (positionid, orgid) values (?, ?)", adminPos, c);
        AddAdminUserVo subVo = new AddAdminUserVo();
        subVo.setPositionid(subPos);
        subVo.setUserid(sub.getUserid());
        subVo.setOrgid(b);
        // Of 0101 and 9999 only 0101 is expected to be stored, a code the appointing admin holds;
        // 9999 is outside its scope.
        subVo.setYab139s("0101,9999");
        subVo.setCurUserId(admin.getUserid());
        subVo.setCurPositionId(adminPos);
        // 管理不到该岗位所在组织的岗位不能任命管理员(组织id为0时也一样)
        UserVo other = user("slc03", org("水利二处", 1L).getOrgid());
        AddAdminUserVo otherVo = new AddAdminUserVo();
        otherVo.setPositionid(personalPosition(other.getUserid()));
        otherVo.setUserid(other.getUserid());
        otherVo.setOrgid(0L);
        otherVo.setCurUserId(admin.getUserid());
        otherVo.setCurPositionId(adminPos);
        assertThrows(AppException.class, () -> userBpo.addAdminUser(otherVo));
        // coalesce turns a null isadmin into "0", so this checks that the rejected appointment
        // left no admin flag behind.
        assertEquals("0", col("select coalesce(isadmin, '0') from taposition where positionid=?", otherVo.getPositionid()));
        userBpo.addAdminUser(subVo);
        // The sub-admin manages org b and its child c.
        assertTrue(orgBpo.queryPositionCouldManageOrgIds(subPos).containsAll(Arrays.asList(b, c)));
        assertEquals(Arrays.asList("0101"), jdbcTemplate.queryForList("select yab139 from taadminyab139scope where positionid=?", String.class, subPos));
        // Only sub counts as managed by the admin position; the rejected appointment added nobody.
        assertEquals(1, userBpo.getAdminMgUsersByPositionid(adminPos).size());

        // Moves sub's management rows to the admin position: sub keeps none, and the admin's rows
        // over a, b and c must total exactly three.
        orgBpo.transOrgMg(subPos, adminPos);
        assertEquals(0, count("select count(*) from taorgmg where positionid=?", subPos));
        assertEquals(3, count("select count(*) from taorgmg where positionid=? and orgid in (?, ?, ?)", adminPos, a, b, c));
    }

    @Test
    void keepsPrincipalAndDeputies() {
        Long a = org("卫生处", 1L).getOrgid();
        Long u1 = user("wsc01", a).getUserid();
        Long u2 = user("wsc02", a).getUserid();
        UserVo principal = new UserVo();
        principal.setOrgid(a);
        principal.setPositionid(personalPosition(u1));
        // Makes u1's personal position the principal of org a.
        userBpo.updatePrincipalList(Collections.singletonList(principal));
        UserVo deputy = new UserVo();
        deputy.setOrgid(a);
        deputy.setPositionid(personalPosition(u2));
        userBpo.addDeputyList(Collections.singletonList(deputy));
        // Deputy info holds the deputy's position id as a string plus the deputy's name.
        assertEquals(String.valueOf(personalPosition(u2)), positionBpo.getDeputyInfo(a).get("orgmanager_deputy"));
        assertEquals("wsc02名", positionBpo.getDeputyInfo(a).get("orgmanager_deputy_name"));

        QueryUserVo q = new QueryUserVo();
        q.setOrgid(a);
        q.setUserid(DEV);
        q.setNowPositionId(DEV);
        q.setStart(0);
        q.setLimit(10);
        // Mode "0" lists the principal and mode "1" the deputy, as the loginid checks expect.
        assertEquals("wsc01", userBpo.queryOrgPosition(q, "0").getList().get(0).getLoginid());
        assertEquals("wsc02", userBpo.queryOrgPosition(q, "1").getList().get(0).getLoginid());
        userBpo.deleteDeputyList(Collections.singletonList(deputy));
        // Deleting the only deputy must leave getDeputyInfo empty.
        assertTrue(positionBpo.getDeputyInfo(a).isEmpty());
    }
}

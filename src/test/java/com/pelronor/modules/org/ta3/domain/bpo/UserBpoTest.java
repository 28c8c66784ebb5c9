/*
 * Exercises the user service and the user DAO against the database and the org cache. Tests cover
 * adding users with their personal positions, editing, locking, resetting passwords, enabling,
 * disabling, deleting, paged queries and permission checks. Each step is verified through stored
 * rows, log rows, events and the password encrypter. Permission checks use a clerk user in a
 * separate org whose position does not manage the target user, and a refused call is expected to
 * leave the data unchanged.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.cache.api.manager.ITaCacheManager;
import com.pelronor.modules.org.api.password.PasswordEncrypter;
import com.pelronor.modules.org.api.vo.org.ResetPasswordParamVo;
import com.pelronor.modules.org.api.vo.user.AddUserVo;
import com.pelronor.modules.org.api.vo.user.EditUserVo;
import com.pelronor.modules.org.api.vo.user.QueryUserVo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.modules.org.ta3.domain.OrgTestSupport;
import com.pelronor.modules.org.ta3.domain.dao.IUserDao;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.cache.Cache;

class UserBpoTest extends OrgTestSupport {
    @Resource
    private PasswordEncrypter passwordEncrypter;
    @Resource
    private ITaCacheManager taCacheManager;
    @Resource
    private IUserDao userDao;

    @Test
    void addsUserWithPersonalPositions() {
        Long a = org("人事处", 1L).getOrgid();
        Long b = org("人事一科", a).getOrgid();
        AddUserVo vo = new AddUserVo();
        vo.setW_loginid("rsc01");
        vo.setW_name("张三");
        vo.setW_password("secret");
        vo.setW_orgid(a);
        // The affiliated org is passed as a string id, separate from the main org set through
        // setW_orgid.
        vo.setW1_orgid(String.valueOf(b));
        vo.setTel("123");
        vo.setCurUserId(DEV);
        vo.setCurPositionId(DEV);
        Long userid = userBpo.addUser(vo).getUserid();

        // The stored password is Base64 of an MD5 digest over the login id, the password and the
        // suffix "-a1b2".
        assertEquals(new String(Base64.encodeBase64(DigestUtils.md5("rsc01secret-a1b2"))),
                col("select password from tauser where userid=?", userid));
        // Two personal positions named after the user are created, one for the main org and one
        // for the affiliated org.
        assertEquals(2, count("select count(*) from taposition p join tauserposition up on up.positionid=p.positionid"
                + " where up.userid=? and p.positiontype='2' and p.positionname='张三'", userid));
        // The main position is the one in org a.
        assertEquals(String.valueOf(a), col("select cast(p.orgid as varchar) from taposition p join tauserposition up"
                + " on up.positionid=p.positionid where up.userid=? and up.mainposition='1'", userid));
        assertEquals("组织机构/人事处/张三", col("select opbody from taorgoplog where optype='04' and opobjectid=?", userid));
        assertEquals(vo, ((TaParamDto) events("user_create").get(0).getResource()).get("addUserVo"));

        UserVo login = userBpo.getUserByLoginId("rsc01");
        assertEquals(userid, login.getUserid());
        assertEquals("人事处", login.getOrgName());
        assertEquals(String.valueOf(a), login.getDepartId());
        // The encrypter needs the login id as well as the plain password to check the stored hash.
        assertTrue(passwordEncrypter.isPasswordValid(login.getPassword(), "secret", "rsc01"));
        assertEquals(String.valueOf(b), orgBpo.queryAffiliatedOrgs(userid).get(0).getOrgid().toString());
        assertTrue(userBpo.checkUserExist("rsc01"));
        // Adding the same login again fails with a message containing "已存在".
        AppException dup = assertThrows(AppException.class, () -> userBpo.addUser(vo));
        assertTrue(dup.getMessage().contains("已存在"));
    }

    @Test
    void editsUserAndRenamesPersonalPosition() {
        Long a = org("财务处", 1L).getOrgid();
        UserVo u = user("cwc01", a);
        Cache cache = taCacheManager.getCache("orgCache");
        // A cache entry keyed by the upper-cased login id is seeded so the test can show that
        // editUser evicts it.
        cache.put("getAccountByAccount.CWC01", "cached");
        EditUserVo edit = new EditUserVo();
        edit.setUserid(u.getUserid());
        edit.setName("李四");
        edit.setSex("2");
        edit.setTel("456");
        userBpo.editUser(edit, DEV, DEV);

        UserVo after = userBpo.getUserByUserId(u.getUserid());
        assertEquals("李四", after.getName());
        assertEquals("456", after.getTel());
        // The user's personal position is renamed to the new name.
        assertEquals("李四", col("select positionname from taposition where positionid=?", personalPosition(u.getUserid())));
        assertTrue(col("select opbody from taorgoplog where optype='05' and opobjectid=?", u.getUserid()).contains("-->"));
        assertEquals(1, events("user_update").size());
        assertNull(cache.get("getAccountByAccount.CWC01"));
    }

    @Test
    void locksUnlocksAndResetsPassword() {
        Long a = org("保卫处", 1L).getOrgid();
        Long userid = user("bwc01", a).getUserid();
        userBpo.updateUserFaultNum(userid, 3);
        userBpo.lockUser(userid);
        assertEquals("1", col("select islock from tauser where userid=?", userid));
        userBpo.unLockUser(userid, DEV, DEV);
        // The concatenation puts islock first, so the substring takes only the lock flag.
        assertEquals("0", col("select islock||passwordfaultnum from tauser where userid=?", userid).substring(0, 1));
        // count reads this query's single numeric column, so the test expects the fault count
        // reset to 0.
        assertEquals(0, count("select passwordfaultnum from tauser where userid=?", userid));

        ResetPasswordParamVo reset = new ResetPasswordParamVo();
        reset.setUserIds(Collections.singletonList(userid));
        reset.setNewPassword("new1");
        reset.setFirstFlag("true");
        userBpo.resetPassword(reset, DEV, DEV);
        assertTrue(passwordEncrypter.isPasswordValid(col("select password from tauser where userid=?", userid), "new1", "bwc01"));
        // The reset sets pwdlastmodifydate and writes one log row.
        assertEquals(1, count("select count(*) from tauser where userid=? and pwdlastmodifydate is not null", userid));
        assertEquals(1, count("select count(*) from taorgoplog where optype='07' and opobjectid=?", userid));

        // 不管理该人员所在组织的岗位不能重置其密码
        Long clerk = user("bwc02", org("保卫二处", 1L).getOrgid()).getUserid();
        reset.setNewPassword("new2");
        // The clerk's position does not manage the user's org, so the reset fails.
        assertThrows(AppException.class, () -> userBpo.resetPassword(reset, clerk, personalPosition(clerk)));
        // The password stays "new1", so the refused reset changed nothing.
        assertTrue(passwordEncrypter.isPasswordValid(col("select password from tauser where userid=?", userid), "new1", "bwc01"));
    }

    @Test
    void disablesEnablesAndDeletesUsers() {
        Long a = org("宣传处", 1L).getOrgid();
        Long userid = user("xcc01", a).getUserid();
        Long p = personalPosition(userid);
        userBpo.unBatchUseUser(new Long[] {userid}, DEV, DEV);
        // Disabling the user also disables the user's personal position, giving "00".
        assertEquals("00", col("select u.effective||p.effective from tauser u, taposition p where u.userid=? and p.positionid=?", userid, p));
        Long clerk = user("xcc02", org("宣传二处", 1L).getOrgid()).getUserid();
        // The clerk is refused and the user stays disabled.
        assertThrows(AppException.class, () -> userBpo.batchReUser(new Long[] {userid}, clerk, personalPosition(clerk)));
        assertEquals("0", col("select effective from tauser where userid=?", userid));
        userBpo.batchReUser(new Long[] {userid}, DEV, DEV);
        assertEquals("11", col("select u.effective||p.effective from tauser u, taposition p where u.userid=? and p.positionid=?", userid, p));
        assertEquals(1, events("user_unuse").size());
        assertEquals(1, events("user_use").size());

        // Deletion is logical for the user but physical for the personal position and the
        // user-position links.
        userBpo.deleteUsers(Collections.singletonList(userid), DEV, DEV);
        assertEquals("1", col("select destory from tauser where userid=?", userid));
        assertEquals(0, count("select count(*) from taposition where positionid=?", p));
        assertEquals(0, count("select count(*) from tauserposition where userid=?", userid));
        // The authorization event carries the removed position under the key positionId.
        assertEquals(p, ((TaParamDto) events("user_delete_authorization").get(0).getResource()).get("positionId"));
        assertNull(userBpo.getUserByLoginId("xcc01"));
    }

    @Test
    void pagesUsersWithFilters() {
        Long a = org("档案处", 1L).getOrgid();
        Long b = org("档案一科", a).getOrgid();
        user("dac01", a);
        user("dac02", a);
        user("dac03", b);
        QueryUserVo q = new QueryUserVo();
        q.setOrgid(a);
        q.setUserid(DEV);
        q.setNowPositionId(DEV);
        q.setStart(0);
        q.setLimit(2);
        q.setGridId("userGd");
        IPage<UserVo> page = userBpo.queryUsersInfo(q);
        // With isShow off, only the two users directly in a count; turning it on adds b's user,
        // for 3.
        assertEquals(2, page.getTotal());
        q.setIsShow(true);
        page = userBpo.queryUsersInfo(q);
        assertEquals(3, page.getTotal());
        // With limit 2 the page holds the first two login ids in this order.
        assertEquals(Arrays.asList("dac01", "dac02"), page.getList().stream().map(UserVo::getLoginid).collect(Collectors.toList()));
        // Login ids separated by a full-width comma match both users, for a total of 2.
        q.setLoginid("dac01，dac03");
        assertEquals(2, userBpo.queryUsersInfo(q).getTotal());
        q.setLoginid(null);
        q.setName("dac03");
        assertEquals("dac03", userBpo.queryUsersInfo(q).getList().get(0).getLoginid());
        q.setName(null);
        q.setEffective("0");
        // No user in the tree is disabled, so filtering on "0" finds none.
        assertEquals(0, userBpo.queryUsersInfo(q).getTotal());

        // 非开发者岗位: 只查它管理的组织
        Long clerk = user("dac04", a).getUserid();
        jdbcTemplate.update("insert into taorgmg (positionid, orgid) values (?, ?)", personalPosition(clerk), a);
        q.setEffective(null);
        q.setIsShow(false);
        q.setUserid(clerk);
        q.setNowPositionId(personalPosition(clerk));
        // The clerk's position manages only a, and the developer-aware query gives a total of 2
        // with isShow off.
        assertEquals(2, userBpo.queryUsersInfoWidthDevelopers(q).getTotal());
    }

    @Test
    void userDaoChecksLoginIdAndOrgSubtree() {
        Long a = org("督查处", 1L).getOrgid();
        Long b = org("督查一科", a).getOrgid();
        user("20240601", b);
        // The login id is all digits so checkSameUserId can be tested with the same number; an
        // unused number gives false.
        assertTrue(inTransaction(() -> userDao.checkSameUserId(20240601L)));
        assertFalse(inTransaction(() -> userDao.checkSameUserId(20240602L)));
        // The argument order matters: b is inside a's subtree, but a is not inside b's.
        assertTrue(inTransaction(() -> userDao.checkOrgInUserCurrentPositionOrg(a, b)));
        assertFalse(inTransaction(() -> userDao.checkOrgInUserCurrentPositionOrg(b, a)));
        Long p = personalPosition(user("dcyk01", a).getUserid());
        jdbcTemplate.update("insert into taorgmg (positionid, orgid) values (?, ?)", p, b);
        jdbcTemplate.update("update tauser set destory='1' where userid=?", user("20240603", b).getUserid());
        // p manages only b, so getAllUsers lists b's live user and leaves out both the destroyed
        // user and the user in a.
        assertEquals(Arrays.asList("20240601"), inTransaction(() -> userDao.getAllUsers(null, null, p)).stream().map(UserPo::getLoginid).collect(Collectors.toList()));
    }
}

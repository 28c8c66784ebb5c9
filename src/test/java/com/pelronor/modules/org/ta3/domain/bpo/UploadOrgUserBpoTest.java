/*
 * Exercises the bulk import of orgs and users from a list of row objects. Each row is either an
 * org row naming a parent by name, or a user row. In the mixed import, users go into the org
 * created by the nearest org row above them. Each result holds errorOrgs and errorUsers lists of
 * maps with errorrow and errormsg. The row number is the list index plus 2, so index 3 is reported
 * as row 5. Rows that fail do not stop the rows after them.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.org.api.bpo.IUploadOrgUserBpo;
import com.pelronor.modules.org.api.vo.upload.UploadOrgUserVO;
import com.pelronor.modules.org.ta3.domain.OrgTestSupport;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class UploadOrgUserBpoTest extends OrgTestSupport {
    @Resource(name = IUploadOrgUserBpo.SERVICEKEY)
    private IUploadOrgUserBpo uploadOrgUserBpo;

    @Test
    void importsOrgsWithTheirUsersAndNamesBadRows() {
        Map result = uploadOrgUserBpo.detachUploadOrgAndUser(Arrays.asList(
                orgRow("组织机构", "导入处", "02"),
                userRow("imp1", "导入一", "pw1"),
                userRow("imp1", "导入一", "pw1"),
                orgRow("组织机构", "导入处", "02"),
                orgRow("不存在处", "导入二处", "02"),
                orgRow("导入处", "导入一组", "04"),
                orgRow("导入一组", "导入一科", "02"),
                userRow("imp2", "导入二", null),
                userRow("imp3", "导入三", "pw3")), dto(sysUser(DEV, DEV, 1L)));

        // Rows 5, 6 and 8 are the repeated org, the org with an unknown parent, and 导入一科 under the
        // type "04" org 导入一组.
        assertEquals(Arrays.asList(5, 6, 8), rows(result, "errorOrgs"));
        // Rows 4, 9 and 10 are the repeated imp1 and the two users after the failed org row.
        assertEquals(Arrays.asList(4, 9, 10), rows(result, "errorUsers"));
        assertEquals("用户名账号（导入一）已存在", ((List<Map>) result.get("errorUsers")).get(0).get("errormsg"));
        Long dept = orgid("组织机构/导入处");
        Long group = orgid("组织机构/导入处/导入一组");
        assertEquals("1", col("select cast(orglevel as varchar) from taorg where orgid=?", dept));
        assertEquals("2", col("select cast(orglevel as varchar) from taorg where orgid=?", group));
        assertEquals("04", col("select orgtype from taorg where orgid=?", group));
        // 人员进入它上面的组织行建立的组织; 该组织行出错时人员也不导入; 出错的行不影响其余的行
        assertEquals(dept + "", col("select cast(directorgid as varchar) from tauser where loginid='imp1'"));
        // The tel value comes from userRow, which sets "123" on every user row.
        assertEquals("123", col("select tel from tauser where loginid='imp1'"));
        assertEquals(0, count("select count(*) from tauser where loginid in ('imp2', 'imp3')"));

        // 第一个组织行之前的人员
        result = uploadOrgUserBpo.detachUploadOrgAndUser(Arrays.asList(userRow("imp4", "导入四", "pw4")), dto(sysUser(DEV, DEV, 1L)));
        // A single user row is row 2, and no org row comes before it.
        assertEquals(Arrays.asList(2), rows(result, "errorUsers"));
        assertTrue(((String) ((List<Map>) result.get("errorUsers")).get(0).get("errormsg")).contains("直属组织"));
        assertEquals(0, count("select count(*) from tauser where loginid='imp4'"));
    }

    @Test
    void importsOrgsOnlyWhereTheOperatorManagesTheParent() {
        Long a = org("导入甲处", 1L).getOrgid();
        Long b = org("导入乙处", 1L).getOrgid();
        org("同名科", a);
        org("同名科", b);
        Long clerk = user("impclerk", a).getUserid();
        Map result = uploadOrgUserBpo.detachUploadOrg(Arrays.asList(
                orgRow("组织机构", "导入丙处", "02"),
                pathRow(orgRow("同名科", "乙一组", "04"), "组织机构/导入乙处/同名科"),
                orgRow("同名科", "乙一分中心", "01"),
                orgRow(null, "无上级", "02")), dto(sysUser(DEV, DEV, 1L)));
        // Row 4 is the third entry, whose parent name matches two orgs and which has no tempPath.
        // The entry with a null parent is neither created nor reported.
        assertEquals(Arrays.asList(4), rows(result, "errorOrgs"));
        assertEquals(1, count("select count(*) from taorg where orgnamepath='组织机构/导入丙处'"));
        assertEquals(1, count("select count(*) from taorg where orgnamepath='组织机构/导入乙处/同名科/乙一组'"));
        assertEquals(0, count("select count(*) from taorg where orgname='无上级'"));

        // 不是开发者: 只能在自己岗位管理的组织下导入
        result = uploadOrgUserBpo.detachUploadOrg(Arrays.asList(orgRow("导入甲处", "甲一科", "02")),
                dto(sysUser(clerk, personalPosition(clerk), a)));
        // The clerk's position does not manage 导入甲处, so its only row, row 2, fails.
        assertEquals(Arrays.asList(2), rows(result, "errorOrgs"));
        assertEquals(0, count("select count(*) from taorg where orgname='甲一科'"));
    }

    @Test
    void importsUsersIntoNamedOrgs() {
        Long a = org("导入丁处", 1L).getOrgid();
        org("丁一组", a);
        // Sets the org type by SQL so the import can be checked against a type "04" org.
        jdbcTemplate.update("update taorg set orgtype='04' where orgname='丁一组'");
        Map result = uploadOrgUserBpo.detachUploadUser(Arrays.asList(
                inOrg(userRow("impd1", "丁一", "pw1"), "导入丁处"),
                inOrg(userRow("impd2", "丁二", "pw1"), "丁一组"),
                inOrg(userRow("impd3", "丁三", "pw1"), "不存在处"),
                inOrg(userRow("impd1", "丁一", "pw1"), "导入丁处")), dto(sysUser(DEV, DEV, 1L)));
        // Rows 3, 4 and 5 are the user aimed at the type "04" org, the user aimed at an unknown
        // org, and the repeated impd1.
        assertEquals(Arrays.asList(3, 4, 5), rows(result, "errorUsers"));
        assertEquals(a + "", col("select cast(directorgid as varchar) from tauser where loginid='impd1'"));
        assertEquals(0, count("select count(*) from tauser where loginid in ('impd2', 'impd3')"));
    }

    private Long orgid(String orgnamepath) {
        return Long.valueOf(col("select cast(orgid as varchar) from taorg where orgnamepath=?", orgnamepath));
    }

    /**
     * Extracts the errorrow values in order from one error list of the result.
     */
    private static List<Object> rows(Map result, String key) {
        return ((List<Map>) result.get(key)).stream().map(m -> m.get("errorrow")).collect(Collectors.toList());
    }

    /**
     * Wraps the operator in a param DTO, which is how the import methods receive the current user.
     */
    private static TaParamDto dto(ISysUser user) {
        TaParamDto dto = new TaParamDto();
        dto.setUser(user);
        return dto;
    }

    private static UploadOrgUserVO orgRow(String porgname, String orgname, String orgtype) {
        UploadOrgUserVO vo = new UploadOrgUserVO();
        vo.setPorgname(porgname);
        vo.setOrgname(orgname);
        vo.setOrgtype(orgtype);
        return vo;
    }

    /**
     * Sets tempPath, the full name path that is used to resolve a parent name shared by several
     * orgs.
     */
    private static UploadOrgUserVO pathRow(UploadOrgUserVO vo, String tempPath) {
        vo.setTempPath(tempPath);
        return vo;
    }

    /**
     * On a user row, orgname names the target org of a user-only import.
     */
    private static UploadOrgUserVO inOrg(UploadOrgUserVO vo, String orgname) {
        vo.setOrgname(orgname);
        return vo;
    }

    /**
     * Fills sex and tel with fixed values, so imported users can be checked on tel.
     */
    private static UploadOrgUserVO userRow(String loginid, String username, String password) {
        UploadOrgUserVO vo = new UploadOrgUserVO();
        vo.setLoginid(loginid);
        vo.setUsername(username);
        vo.setPassword(password);
        vo.setSex("1");
        vo.setTel("123");
        return vo;
    }
}

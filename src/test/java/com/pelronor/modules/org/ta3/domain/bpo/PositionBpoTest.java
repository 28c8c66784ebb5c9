/*
 * Exercises the position service and the shared-position service against the database. Each test
 * creates orgs, public positions through the position helper and users through the support class,
 * and then checks rows, log entries and events. Shared positions link a source position to a copy,
 * and enabling or disabling the source is expected to carry over to the copy. Developer flags
 * changed here are reset at the end of the test, because SecurityUtil reads the developer set that
 * every test shares.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.api.dto.IDto;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.org.api.bpo.IPositionBpo;
import com.pelronor.modules.org.api.bpo.ISharePositionBpo;
import com.pelronor.modules.org.api.vo.id.SharePositionId;
import com.pelronor.modules.org.api.vo.org.EditOrgVo;
import com.pelronor.modules.org.api.vo.position.GetDescendantsPositionsByCountVo;
import com.pelronor.modules.org.api.vo.position.OrgPositionVo;
import com.pelronor.modules.org.api.vo.position.PositionInfoVo;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.org.api.vo.position.SharePositionVo;
import com.pelronor.modules.org.api.vo.position.SimilarAuthorityVo;
import com.pelronor.modules.org.ta3.domain.OrgTestSupport;
import com.pelronor.modules.org.ta3.domain.dao.IPositionDao;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class PositionBpoTest extends OrgTestSupport {
    @Resource
    private IPositionBpo positionBpo;
    @Resource
    private ISharePositionBpo sharePositionBpo;
    @Resource
    private IPositionDao positionDao;

    /**
     * Creates a public position of type "1", enabled, in the given org, with DEV as both the
     * operator and the creating user.
     */
    private PositionVo position(String name, Long orgid) {
        PositionVo vo = new PositionVo();
        vo.setPositionname(name);
        vo.setPositiontype("1");
        vo.setOrgid(orgid);
        vo.setEffective("1");
        vo.setCreateuser(DEV);
        return positionBpo.createPosition(vo, DEV, DEV);
    }

    /**
     * Builds the one-item list that the batch enable and disable calls take. Effective carries the
     * row's current state: "1" when disabling and "0" when enabling.
     */
    private List<IDto> positions(Long positionid, String effective) {
        TaParamDto dto = new TaParamDto();
        dto.put("positionid", positionid);
        dto.put("effective", effective);
        return Collections.singletonList(dto);
    }

    @Test
    void createsUpdatesAndDeletesPosition() {
        Long a = org("科技处", 1L).getOrgid();
        PositionVo created = position("科员", a);
        Long p = created.getPositionid();
        assertEquals("组织机构/科技处", created.getOrgnamepath());
        // The create log body is the org name path followed by the position name.
        assertEquals("组织机构/科技处/科员", col("select opbody from taorgoplog where optype='10' and opobjectid=?", p));
        assertEquals("科员", ((PositionVo) ((TaParamDto) events("position_create").get(0).getResource()).get("positionVo")).getPositionname());

        PositionVo edit = new PositionVo();
        edit.setPositionid(p);
        edit.setPositionname("主任科员");
        // Only the name is set; positiontype stays "1" afterwards, so fields left null are not
        // overwritten.
        positionBpo.updatePosition(edit, sysUser(DEV, DEV, 1L));
        assertEquals("主任科员", positionBpo.getPositionByPositionId(p).getPositionname());
        assertEquals("1", positionBpo.getPositionByPositionId(p).getPositiontype());
        assertTrue(col("select opbody from taorgoplog where optype='11' and opobjectid=?", p).contains("-->"));
        assertEquals(1, events("position_update").size());
        // The new position is the first one listed for its org.
        assertEquals(p, positionBpo.getAllPositionsByDepartId(a).get(0).getPositionid());

        positionBpo.deleteByPositionId(p);
        // After deletion the lookup still returns an object, but one with a null id.
        assertNull(positionBpo.getPositionByPositionId(p).getPositionid());
        assertEquals(p, ((TaParamDto) events("position_delete").get(0).getResource()).get("positionid"));
    }

    @Test
    void disablesAndEnablesWithSharedCopies() {
        Long a = org("外事处", 1L).getOrgid();
        Long b = org("外事一科", a).getOrgid();
        Long src = position("翻译", a).getPositionid();
        Long copy = position("翻译(共享)", b).getPositionid();
        SharePositionVo share = new SharePositionVo();
        share.setId(new SharePositionId(src, copy));
        // Links src as the source and copy as the shared copy; both directions of lookup are
        // checked next.
        sharePositionBpo.insert(share);
        assertEquals(copy, sharePositionBpo.getBySPositionId(src).get(0).getId().getDpositionid());
        assertEquals(src, sharePositionBpo.getSourcePositionByPositionId(copy).getId().getSpositionid());

        positionBpo.unUsePosition(positions(src, "1"), sysUser(DEV, DEV, 1L));
        // Concatenating both effective flags gives "00", so disabling the source also disabled the
        // copy.
        assertEquals("00", col("select a.effective||b.effective from taposition a, taposition b where a.positionid=? and b.positionid=?", src, copy));
        assertEquals(1, count("select count(*) from taorgoplog where optype='12' and opobjectid=?", src));
        positionBpo.usePosition(positions(src, "0"), sysUser(DEV, DEV, 1L));
        // Enabling the source brings both back, giving "11".
        assertEquals("11", col("select a.effective||b.effective from taposition a, taposition b where a.positionid=? and b.positionid=?", src, copy));
        assertEquals(1, events("position_use").size());

        EditOrgVo off = new EditOrgVo();
        off.setOrgid(a);
        off.setOrgname("外事处");
        off.setEffective("0");
        orgBpo.editOrg(off, DEV, DEV);
        // Once the owning org is disabled, the position cannot be enabled.
        assertThrows(AppException.class, () -> positionBpo.usePosition(positions(src, "0"), sysUser(DEV, DEV, 1L)));
        sharePositionBpo.delete(src, copy);
        // Deleting the link leaves the source with no copies.
        assertTrue(sharePositionBpo.getBySPositionId(src).isEmpty());
    }

    @Test
    void queriesPositionsOfOrg() {
        Long a = org("统计处", 1L).getOrgid();
        Long b = org("统计一科", a).getOrgid();
        Long pub = position("统计员", b).getPositionid();
        Long u = user("tjyk", b).getUserid();
        GetDescendantsPositionsByCountVo q = new GetDescendantsPositionsByCountVo();
        q.setOrgid(a);
        q.setIsDisDecPositions("0");
        q.setCurPositionId(DEV);
        q.setCurUserId(DEV);
        q.setGridStart(0);
        q.setGridLimit(10);
        q.setPositionType("1");
        // Type "1" returns the public position in the child org b, so descendants of a are
        // included.
        IPage<PositionInfoVo> page = positionBpo.getDescendantsPositionsByCount(q);
        assertEquals(pub, page.getList().get(0).getPositionid());
        // Type "2" returns the user's own position, whose row carries the login id.
        q.setPositionType("2");
        page = positionBpo.getDescendantsPositionsByCount(q);
        assertEquals(1, page.getTotal());
        assertEquals("tjyk", page.getList().get(0).getLoginid());
        assertEquals(personalPosition(u), positionBpo.getDirectPositionByUserId(u).getPositionid());
        assertEquals(Arrays.asList(personalPosition(u)), Arrays.asList(positionBpo.getPerPositionsByUserId(u).getPositionid()));
        // b holds two position ids, the public one and the user's personal one.
        assertEquals(2, positionBpo.getPositionIdsByOrgId(b).size());
    }

    @Test
    void marksDevelopers() {
        Long a = org("开发处", 1L).getOrgid();
        Long u = user("kfc01", a).getUserid();
        Long p = personalPosition(u);
        // A new personal position starts out without the developer flag.
        assertFalse(SecurityUtil.isDeveloper(p));
        positionBpo.setSingleDeveloper(p);
        assertTrue(SecurityUtil.isDeveloper(p));
        // The flag can be checked by position id or, with "userid", by the holder's user id.
        assertTrue(SecurityUtil.isDeveloper(u, "userid"));
        assertTrue(SecurityUtil.getAllDeveloperIds().contains(String.valueOf(p)));
        positionBpo.cancleSingleDeveloper(p);
        assertFalse(SecurityUtil.isDeveloper(u, "userid"));
        positionBpo.batchSetDeveloper(Collections.singletonList(p));
        assertTrue(SecurityUtil.getAllDeveloperIds("userid").contains(String.valueOf(u)));
        positionBpo.batchCancleDeveloper(Collections.singletonList(p));
        // After the batch cancel, the developer user-id list is back to the string "1".
        assertEquals("1", SecurityUtil.getAllDeveloperIds("userid"));
    }

    /**
     * Reduces a position list to its ids in order, so lists can be compared directly.
     */
    private static List<Long> ids(List<PositionVo> positions) {
        return positions.stream().map(PositionVo::getPositionid).collect(Collectors.toList());
    }

    @Test
    void pagesPositionsOfOrgWithTotals() {
        Long a = org("信访处", 1L).getOrgid();
        position("接待员", a);
        user("xfc01", a);
        OrgPositionVo vo = new OrgPositionVo();
        vo.setPos_orgid(a);
        vo.setCurPositionId(DEV);
        vo.setStart(0);
        vo.setLimit(10);
        // The plain query counts only the public position, giving 1; the PublicAndPersion variant
        // also counts the user's personal position, giving 2.
        assertEquals(1, positionBpo.queryPositionByParamDto("g", vo).getTotal());
        assertEquals(2, positionBpo.queryPositionByParamDtoWidthPublicAndPersion("g", vo).getTotal());
    }

    @Test
    void listsPositionsForManagersAndDevelopers() {
        Long a = org("机要处", 1L).getOrgid();
        Long pub = position("机要员", a).getPositionid();
        Long u = user("jyk01", a).getUserid();
        Long p = personalPosition(u);
        Long other = position("机要员", org("机要二处", 1L).getOrgid()).getPositionid();
        // Gives p management of a, so p's query lists a's public position.
        jdbcTemplate.update("insert into taorgmg (positionid, orgid) values (?, ?)", p, a);
        assertTrue(ids(positionBpo.queryPositionByOrgId(null, null, p)).contains(pub));
        // The DAO returns exactly p as the user's type "2" position.
        assertEquals(Arrays.asList(p), ids(inTransaction(() -> positionDao.getPostionsByUserId(u, "2", new Date()))));
        // With DEV's own management row for a removed, the queries below by DEV must still list
        // a's positions.
        jdbcTemplate.update("delete from taorgmg where positionid=? and orgid=?", DEV, a);
        positionBpo.setSingleDeveloper(p);
        // The finally block resets p's developer flag, so a failed assertion cannot leave an extra
        // developer in place for later tests.
        try {
            assertTrue(ids(positionBpo.queryPositionByOrgId(null, null, DEV)).contains(pub));
            assertTrue(ids(positionBpo.queryBusinessByOrgId(null, null, DEV)).contains(p));
            TaParamDto dto = new TaParamDto();
            dto.setUser(sysUser(u, p, a));
            dto.put("userid", DEV);
            dto.put("orgid", positionBpo.getPositionByPositionId(other).getOrgid());
            // The result is only the public position of the second org, other.
            assertEquals(Arrays.asList(other), ids(positionBpo.getPubPositionsNoCurUseridByOrgId(dto, "g", 0, 10).getList()));
        } finally {
            positionBpo.cancleSingleDeveloper(p);
        }
    }

    @Test
    void findsSharedCopiesAndSimilarAuthorityOnce() {
        Long a = org("保密处", 1L).getOrgid();
        Long b = org("保密一科", a).getOrgid();
        Long src = position("保密员", a).getPositionid();
        Long copy = position("保密员(共享)", b).getPositionid();
        // Marks the shared position as a copy so that the lookup by source and org finds it.
        jdbcTemplate.update("update taposition set iscopy='1' where positionid=?", copy);
        SharePositionVo share = new SharePositionVo();
        share.setId(new SharePositionId(src, copy));
        sharePositionBpo.insert(share);
        // Looking up by source src within org b returns just the copy.
        assertEquals(Arrays.asList(copy), ids(positionBpo.getPositionsBySpositionidAndOrgid(src, b)));
        // Grants menu 201 to src so that it matches the menu list below.
        jdbcTemplate.update("insert into tapositionauthrity (positionid, menuid, usepermission) values (?, 201, '1')", src);
        List<SimilarAuthorityVo> similar = inTransaction(() -> positionDao.getSimilarAuthorityByMenuids(Arrays.asList(201L), DEV));
        // src matches the one requested menu, so its count is 1.
        assertEquals(Long.valueOf(1), similar.stream().filter(v -> src.equals(v.getPositionId())).findFirst().get().getCount());
    }
}

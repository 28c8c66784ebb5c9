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
import com.pelronor.modules.org.api.vo.position.PositionInfoVo;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.org.api.vo.position.SharePositionVo;
import com.pelronor.modules.org.ta3.domain.OrgTestSupport;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class PositionBpoTest extends OrgTestSupport {
    @Resource
    private IPositionBpo positionBpo;
    @Resource
    private ISharePositionBpo sharePositionBpo;

    private PositionVo position(String name, Long orgid) {
        PositionVo vo = new PositionVo();
        vo.setPositionname(name);
        vo.setPositiontype("1");
        vo.setOrgid(orgid);
        vo.setEffective("1");
        vo.setCreateuser(DEV);
        return positionBpo.createPosition(vo, DEV, DEV);
    }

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
        assertEquals("组织机构/科技处/科员", col("select opbody from taorgoplog where optype='10' and opobjectid=?", p));
        assertEquals("科员", ((PositionVo) ((TaParamDto) events("position_create").get(0).getResource()).get("positionVo")).getPositionname());

        PositionVo edit = new PositionVo();
        edit.setPositionid(p);
        edit.setPositionname("主任科员");
        positionBpo.updatePosition(edit, sysUser(DEV, DEV, 1L));
        assertEquals("主任科员", positionBpo.getPositionByPositionId(p).getPositionname());
        assertEquals("1", positionBpo.getPositionByPositionId(p).getPositiontype());
        assertTrue(col("select opbody from taorgoplog where optype='11' and opobjectid=?", p).contains("-->"));
        assertEquals(1, events("position_update").size());
        assertEquals(p, positionBpo.getAllPositionsByDepartId(a).get(0).getPositionid());

        positionBpo.deleteByPositionId(p);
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
        sharePositionBpo.insert(share);
        assertEquals(copy, sharePositionBpo.getBySPositionId(src).get(0).getId().getDpositionid());
        assertEquals(src, sharePositionBpo.getSourcePositionByPositionId(copy).getId().getSpositionid());

        positionBpo.unUsePosition(positions(src, "1"), sysUser(DEV, DEV, 1L));
        assertEquals("00", col("select a.effective||b.effective from taposition a, taposition b where a.positionid=? and b.positionid=?", src, copy));
        assertEquals(1, count("select count(*) from taorgoplog where optype='12' and opobjectid=?", src));
        positionBpo.usePosition(positions(src, "0"), sysUser(DEV, DEV, 1L));
        assertEquals("11", col("select a.effective||b.effective from taposition a, taposition b where a.positionid=? and b.positionid=?", src, copy));
        assertEquals(1, events("position_use").size());

        EditOrgVo off = new EditOrgVo();
        off.setOrgid(a);
        off.setOrgname("外事处");
        off.setEffective("0");
        orgBpo.editOrg(off, DEV, DEV);
        assertThrows(AppException.class, () -> positionBpo.usePosition(positions(src, "0"), sysUser(DEV, DEV, 1L)));
        sharePositionBpo.delete(src, copy);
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
        IPage<PositionInfoVo> page = positionBpo.getDescendantsPositionsByCount(q);
        assertEquals(pub, page.getList().get(0).getPositionid());
        q.setPositionType("2");
        page = positionBpo.getDescendantsPositionsByCount(q);
        assertEquals(1, page.getTotal());
        assertEquals("tjyk", page.getList().get(0).getLoginid());
        assertEquals(personalPosition(u), positionBpo.getDirectPositionByUserId(u).getPositionid());
        assertEquals(Arrays.asList(personalPosition(u)), Arrays.asList(positionBpo.getPerPositionsByUserId(u).getPositionid()));
        assertEquals(2, positionBpo.getPositionIdsByOrgId(b).size());
    }

    @Test
    void marksDevelopers() {
        Long a = org("开发处", 1L).getOrgid();
        Long u = user("kfc01", a).getUserid();
        Long p = personalPosition(u);
        assertFalse(SecurityUtil.isDeveloper(p));
        positionBpo.setSingleDeveloper(p);
        assertTrue(SecurityUtil.isDeveloper(p));
        assertTrue(SecurityUtil.isDeveloper(u, "userid"));
        assertTrue(SecurityUtil.getAllDeveloperIds().contains(String.valueOf(p)));
        positionBpo.cancleSingleDeveloper(p);
        assertFalse(SecurityUtil.isDeveloper(u, "userid"));
        positionBpo.batchSetDeveloper(Collections.singletonList(p));
        assertTrue(SecurityUtil.getAllDeveloperIds("userid").contains(String.valueOf(u)));
        positionBpo.batchCancleDeveloper(Collections.singletonList(p));
        assertEquals("1", SecurityUtil.getAllDeveloperIds("userid"));
    }
}

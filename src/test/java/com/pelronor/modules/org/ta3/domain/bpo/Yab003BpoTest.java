/*
 * Tests the yab003 tree, its yab139 links and the admin yab139 scope of a position through the
 * injected services, acting as DEV. The first test builds a root with two children and links
 * yab139 codes. It then removes them step by step, checking the tree and the query results after
 * each step. The second test grants a scope to one position, transfers it to another and deletes
 * it. Names and codes are sorted before comparing, because the queries give no fixed order.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelronor.modules.org.api.bpo.IYab003Bpo;
import com.pelronor.modules.org.api.bpo.IYab139AdminScopeBpo;
import com.pelronor.modules.org.api.bpo.IYab139MgBpo;
import com.pelronor.modules.org.api.vo.yab003.SaveAdminYab003ScopeVo;
import com.pelronor.modules.org.api.vo.yab003.SaveYab003Vo;
import com.pelronor.modules.org.api.vo.yab003.Yab003ParamVo;
import com.pelronor.modules.org.api.vo.yab003.Yab139Vo;
import com.pelronor.modules.org.ta3.domain.OrgTestSupport;
import com.pelronor.modules.org.ta3.domain.dao.IYab139MgDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class Yab003BpoTest extends OrgTestSupport {
    @Resource
    private IYab003Bpo yab003Bpo;
    @Resource
    private IYab139MgBpo yab139MgBpo;
    @Resource
    private IYab139AdminScopeBpo yab139AdminScopeBpo;
    @Resource
    private IYab139MgDao yab139MgDao;

    @Test
    void buildsYab003TreeAndYab139s() {
        // Saves 9999 with no parent, then 0101 and 0102 under it; only codes are passed, so the
        // names checked below come from the service's own lookup.
        yab003Bpo.saveYab003(new SaveYab003Vo(null, Collections.singletonList(new Yab003ParamVo("9999"))), "true");
        yab003Bpo.saveYab003(new SaveYab003Vo("9999", Arrays.asList(new Yab003ParamVo("0101"), new Yab003ParamVo("0102"))), "false");
        // Three nodes: the root 9999 and its two children.
        assertEquals(3, yab003Bpo.queryYab003Tree(DEV).size());
        List<Map<String, Object>> children = yab003Bpo.getYab003TreeByYab003("9999");
        assertEquals(Arrays.asList("一区经办机构", "二区经办机构"), children.stream().map(m -> m.get("name")).sorted().collect(Collectors.toList()));
        // Any child serves here, since both share the parent 9999.
        assertEquals("9999", children.get(0).get("pid"));

        // Links 0101 and 0102 as the yab139 codes of 0101.
        yab003Bpo.saveYab139("0101", Arrays.asList("0101", "0102"));
        List<Yab139Vo> yab139s = yab003Bpo.queryCurYab139(DEV, "0101");
        assertEquals(Arrays.asList("一区分中心", "二区分中心"), yab139s.stream().map(Yab139Vo::getCodeDESC).sorted().collect(Collectors.toList()));
        assertEquals(2, yab139MgBpo.getYab139MgByYab003("0101").size());
        Long orgid = org("经办处", 1L).getOrgid();
        Long p = personalPosition(user("jbc01", orgid).getUserid());
        // A position in a newly created org is expected to see both codes when queried as DEV.
        assertEquals(Arrays.asList("0101", "0102"), yab003Bpo.queryYab139sByPositionId(p, DEV).stream().sorted().collect(Collectors.toList()));

        // Unlinking 0102 from 0101 leaves one yab139 code.
        yab003Bpo.removeYab139("0101", Collections.singletonList("0102"));
        assertEquals(1, yab003Bpo.queryCurYab139(DEV, "0101").size());
        // Removing both children empties the subtree of 9999.
        yab003Bpo.removeYab003(Arrays.asList("0101", "0102"));
        assertTrue(yab003Bpo.getYab003TreeByYab003("9999").isEmpty());
    }

    @Test
    void keepsAndTransfersAdminYab139Scope() {
        Long orgid = org("分中心处", 1L).getOrgid();
        Long u1 = user("fzx01", orgid).getUserid();
        Long p1 = personalPosition(u1);
        Long p2 = personalPosition(user("fzx02", orgid).getUserid());
        // Grants p1 a scope over 0101 and 9999 on behalf of DEV.
        yab003Bpo.saveAdminYab003Scope(new SaveAdminYab003ScopeVo(DEV, DEV, p1, Arrays.asList("0101", "9999")));
        List<Map<String, String>> scope = yab003Bpo.queryAdminYab139Scope(u1, p1);
        assertEquals(Arrays.asList("一区分中心", "省本级分中心"), scope.stream().map(m -> m.get("codeDESC")).sorted().collect(Collectors.toList()));
        // Looking up by user id finds the same two entries, held through p1.
        assertEquals(2, yab139AdminScopeBpo.selectByUserId(u1).size());

        // Moves every scope row from p1 to p2, so p1 is left with none.
        yab003Bpo.transYab003Scope(p1, p2);
        assertTrue(yab139AdminScopeBpo.selectByPositionid(p1).isEmpty());
        assertEquals(Arrays.asList("0101", "9999"), yab139AdminScopeBpo.selectYab139ByPositionId(p2).stream().sorted().collect(Collectors.toList()));
        yab003Bpo.deleteYab003ScopeByPositionId(p2);
        assertTrue(yab139AdminScopeBpo.selectYab139ByPositionId(p2).isEmpty());
    }

    @Test
    void noYab139sForNoOrgs() {
        // An empty yab003 list must yield an empty list rather than an error; the dao call runs
        // through inTransaction.
        assertTrue(inTransaction(() -> yab139MgDao.getYab139ByYab003s(Collections.emptyList())).isEmpty());
    }
}

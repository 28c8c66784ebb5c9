/*
 * Tests the org module's operation-log queries against log rows written by real service calls in
 * the setup. Each test gets a new org, a user in it, and a public position assigned to that user,
 * all made as DEV. It also gets a second user whose attempt to add a user from his personal
 * position is refused and logged as illegal. That illegal entry is then moved back one day. The
 * three tests query the log by the acting admin position, by the person or org acted on, and by a
 * menu held by a position.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelronor.core.common.api.dto.IDto;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.org.api.bpo.IInnerBpo;
import com.pelronor.modules.org.api.bpo.IPositionBpo;
import com.pelronor.modules.org.api.bpo.IUserPositionBpo;
import com.pelronor.modules.org.api.vo.position.InnerControlVO;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.org.api.vo.user.AddUserVo;
import com.pelronor.modules.org.ta3.domain.OrgTestSupport;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InnerBpoTest extends OrgTestSupport {
    @Resource
    private IInnerBpo innerBpo;
    @Resource
    private IPositionBpo positionBpo;
    @Resource
    private IUserPositionBpo userPositionBpo;

    private Long org;
    private Long user;
    private Long pub;
    private Long clerk;
    private Long clerkPosition;

    /** 开发者(管理员岗位)建组织、人员、公共岗位并把岗位赋给人员; 同组织的普通人员越权新增人员被拒绝 */
    @BeforeEach
    void logSomeWork() {
        // The suffix keeps names unique between setups, and the modulo keeps them short.
        String suffix = String.valueOf(System.nanoTime() % 100000);
        org = org("内控处" + suffix, 1L).getOrgid();
        user = user("nk" + suffix, org).getUserid();
        PositionVo vo = new PositionVo();
        vo.setPositionname("内控岗" + suffix);
        // Type "1" is used for the public position, while personalPosition looks for type '2'.
        vo.setPositiontype("1");
        vo.setOrgid(org);
        vo.setEffective("1");
        pub = positionBpo.createPosition(vo, DEV, DEV).getPositionid();
        TaParamDto key = new TaParamDto();
        key.put("userid", user);
        // The assignment is logged as optype 08 on the user, with the position id in opbody.
        userPositionBpo.saveAssignUsers(Collections.<IDto>singletonList(key), pub, DEV, DEV);

        clerk = user("nkc" + suffix, org).getUserid();
        clerkPosition = personalPosition(clerk);
        AddUserVo add = new AddUserVo();
        add.setW_loginid("nkx" + suffix);
        add.setW_name("越权");
        add.setW_password("pw1");
        add.setW_orgid(org);
        add.setCurUserId(clerk);
        add.setCurPositionId(clerkPosition);
        // The refused call throws AppException, but it still leaves the illegal log entry the
        // tests query.
        assertThrows(AppException.class, () -> userBpo.addUser(add));
        // 非法操作日志记到前一天: 不混进别的测试按"刚才"查的非法操作日志
        jdbcTemplate.update("update taorgoplog set optime=dateadd('DAY', -1, optime) where isillegal='1' and opuserid=?", clerk);
    }

    private TaParamDto dto(Object... keyValues) {
        TaParamDto dto = new TaParamDto();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Keys are cast to String, while values keep their type, for example a Long id.
            dto.put((String) keyValues[i], keyValues[i + 1]);
        }
        return dto;
    }

    private static List<String> optypes(List<InnerControlVO> rows) {
        return rows.stream().map(InnerControlVO::getOptype).collect(Collectors.toList());
    }

    @Test
    void queriesWhatAdminPositionsDid() {
        // Only entries with optype 01 from today onwards made by DEV's position are asked for. The
        // org made in setup is then found among them by its id.
        List<InnerControlVO> rows = innerBpo.queryLogByAdmin(dto("positionid", DEV, "optype", "01", "startDate", LocalDate.now().toString()));
        InnerControlVO created = rows.stream().filter(r -> org.equals(r.getOpobjectid())).findFirst().get();
        assertEquals("开发者", created.getOpusername());
        assertEquals("开发者", created.getOppositionname());
        assertEquals(orgBpo.getDepart(org).getOrgname(), created.getObjectname());
        assertEquals(orgBpo.getDepart(org).getOrgnamepath(), created.getOrgnamepath());
        // Every returned row must meet both filters, not just the org's own row.
        assertTrue(rows.stream().allMatch(r -> "01".equals(r.getOptype()) && DEV.equals(r.getOppositionid())));

        // 普通岗位的操作(这里是被拒绝的越权操作)不算, 岗位成为管理员岗位后才查得到
        assertEquals(0, innerBpo.queryLogByAdmin(dto("positionid", clerkPosition)).size());
        // Marking the clerk's position as admin makes its entries count. No date is given, so the
        // day-old illegal entry is still found.
        jdbcTemplate.update("update taposition set isadmin='1' where positionid=?", clerkPosition);
        rows = innerBpo.queryLogByAdmin(dto("orgid", org));
        // Filtering on the org returns only the clerk's refused add (optype 04). DEV's own entries
        // about this org are not included.
        assertEquals(1, rows.size());
        assertEquals("1", rows.get(0).getIsillegal());
        assertEquals("04", rows.get(0).getOptype());
        assertEquals(clerk, rows.get(0).getOpuserid());
    }

    @Test
    void queriesWhatWasDoneToBusinessPeople() {
        // 新增人员(04)、赋予岗位(08, opbody为岗位id), 时间倒序
        List<InnerControlVO> rows = innerBpo.queryLogByBusiness(dto("userid", user));
        // Newest first: the assignment (08) was logged after the user was created (04).
        assertEquals(Arrays.asList("08", "04"), optypes(rows));
        assertEquals(String.valueOf(pub), rows.get(0).getOpbody());
        assertEquals(userBpo.getUserByUserId(user).getName(), rows.get(1).getObjectname());
        assertEquals(orgBpo.getDepart(org).getOrgnamepath(), rows.get(1).getOrgnamepath());
        // Querying by the user's personal position gives the same entries in the same order.
        assertEquals(optypes(rows), optypes(innerBpo.queryLogByBusiness(dto("positionid", personalPosition(user)))));

        // 直属组织下的人员: 两个人员的新增和一次赋岗; 组织本身和公共岗位的日志不在其中
        assertEquals(Arrays.asList("04", "08", "04"), optypes(innerBpo.queryLogByBusiness(dto("orgid", org))));
        // All three entries were logged today, so an end date of yesterday excludes them.
        assertEquals(0, innerBpo.queryLogByBusiness(dto("orgid", org, "endDate", LocalDate.now().minusDays(1).toString())).size());
        // 表单送来的空日期不作条件
        assertEquals(3, innerBpo.queryLogByBusiness(dto("orgid", org, "startDate", "", "endDate", "")).size());
    }

    @Test
    void queriesWhatTouchedPositionsHoldingAMenu() {
        // Adding the new position id to a fixed base gives a menu id that is different in each
        // setup.
        Long menuid = 900000L + pub;
        // The grant is inserted directly, so only the log entries of the position itself are
        // involved.
        jdbcTemplate.update("insert into tapositionauthrity (positionid, menuid, usepermission) values (?, ?, '1')", pub, menuid);
        // 建岗位(10, 对象为岗位)和把岗位赋给人员(08, 对象为人员)
        List<InnerControlVO> rows = innerBpo.queryLogByMenu(dto("menuid", String.valueOf(menuid)));
        // The assignment (08, object is the user) is newer than the position's creation (10,
        // object is the position, target is the org).
        assertEquals(Arrays.asList("08", "10"), optypes(rows));
        assertEquals(user, rows.get(0).getOpobjectid());
        assertEquals(pub, rows.get(1).getOpobjectid());
        assertEquals(org, rows.get(1).getTargetid());
        // menuid is given here as a Long instead of a String, and optype narrows the result to the
        // creation entry.
        assertEquals(Arrays.asList("10"), optypes(innerBpo.queryLogByMenu(dto("menuid", menuid, "optype", "10"))));
        // A menu id that was not granted in this test matches no entries.
        assertEquals(0, innerBpo.queryLogByMenu(dto("menuid", menuid + 1)).size());
    }
}

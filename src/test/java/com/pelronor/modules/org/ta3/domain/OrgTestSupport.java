/*
 * Base for org-module domain tests run against the program's beans. On the first test, it adds a
 * listener to the web context's parent that records each published TaEventResource payload into a
 * static list. The list is cleared before every test, so events() sees only the current test's
 * events. The helpers create orgs and users through the services, acting as DEV, and read single
 * values with JdbcTemplate. They also run DAO calls in a transaction and build ISysUser objects
 * from the given ids.
 */
package com.pelronor.modules.org.ta3.domain;

import com.pelronor.core.common.api.context.IPosition;
import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.core.common.ta3.event.TaEventResource;
import com.pelronor.modules.org.api.bpo.IOrgBpo;
import com.pelronor.modules.org.api.bpo.IUserBpo;
import com.pelronor.modules.org.api.vo.org.AddOrgVo;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.org.api.vo.user.AddUserVo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.test.WebAppTestSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.PayloadApplicationEvent;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** Org, user and position jobs run on the program's beans: helpers that make orgs and users, and the events. */
public abstract class OrgTestSupport extends WebAppTestSupport {
    /**
     * DEV (1) is passed both as the acting user id and as the acting position id.
     */
    protected static final Long DEV = 1L;
    private static final List<TaEventResource> EVENTS = new CopyOnWriteArrayList<TaEventResource>();
    /**
     * The flag is static like the list. Since the context is kept between test classes, a second
     * listener would record every event twice.
     */
    private static boolean listening;

    @Resource
    protected IOrgBpo orgBpo;
    @Resource
    protected IUserBpo userBpo;
    @Resource
    protected JdbcTemplate jdbcTemplate;

    @BeforeEach
    void listen() {
        if (!listening) {
            ((ConfigurableApplicationContext) webContext.getParent()).addApplicationListener(event -> {
                if (event instanceof PayloadApplicationEvent && ((PayloadApplicationEvent<?>) event).getPayload() instanceof TaEventResource) {
                    EVENTS.add((TaEventResource) ((PayloadApplicationEvent<?>) event).getPayload());
                }
            });
            listening = true;
        }
        EVENTS.clear();
    }

    /** The events published since the test began, with this target. */
    protected List<TaEventResource> events(String target) {
        // Matching calls equals on target, so a null argument throws and events with a null target
        // never match.
        return EVENTS.stream().filter(e -> target.equals(e.getTarget())).collect(Collectors.toList());
    }

    /** A new org under porgid, made by the developer. */
    protected AddOrgVo org(String name, Long porgid) {
        AddOrgVo vo = new AddOrgVo();
        vo.setPorgid(porgid);
        vo.setOrgname(name);
        vo.setOrgtype("02");
        // Every org made here gets type "02" and yab003 "0101".
        vo.setYab003("0101");
        vo.setCurUserId(DEV);
        vo.setCurPositionId(DEV);
        return orgBpo.createOrg(vo);
    }

    /** A new user (password "pw1") with a personal position in orgid, made by the developer. */
    protected UserVo user(String loginid, Long orgid) {
        AddUserVo vo = new AddUserVo();
        vo.setW_loginid(loginid);
        // The display name is the login id followed by a fixed suffix, so it can be derived in
        // assertions.
        vo.setW_name(loginid + "名");
        vo.setW_sex("1");
        vo.setW_password("pw1");
        vo.setW_orgid(orgid);
        vo.setCurUserId(DEV);
        vo.setCurPositionId(DEV);
        return userBpo.addUser(vo);
    }

    protected Long personalPosition(Long userid) {
        // The personal position has type '2' and sits in the user's direct org. queryForObject
        // throws unless exactly one row matches.
        return jdbcTemplate.queryForObject("select p.positionid from taposition p join tauserposition up on up.positionid=p.positionid"
                + " where up.userid=? and p.positiontype='2' and p.orgid=(select directorgid from tauser where userid=?)", Long.class, userid, userid);
    }

    protected String col(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, String.class, args);
    }

    protected int count(String sql, Object... args) {
        // The Integer is unboxed, so the SQL must return a non-null value such as a count.
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }

    /** A DAO call in a transaction of its own, as the program's calls run. */
    protected <T> T inTransaction(Supplier<T> call) {
        // The transaction manager is looked up by name on each call.
        return new TransactionTemplate(webContext.getBean("ta3DataSourceProxyTransactionManager", PlatformTransactionManager.class)).execute(s -> call.get());
    }

    /** The user acting in a position of an org. */
    protected ISysUser sysUser(Long userid, Long positionid, Long orgid) {
        // Only positionid and orgid are set, and everything else on the position is left as the
        // default.
        PositionVo position = new PositionVo();
        position.setPositionid(positionid);
        position.setOrgid(orgid);
        return new ISysUser() {
            public Long getUserid() {
                return userid;
            }

            public IPosition getNowPosition() {
                return position;
            }

            public String getOrgId() {
                return String.valueOf(orgid);
            }
        };
    }
}

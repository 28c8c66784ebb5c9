/*
 * Checks the static code table lookups against the test database's AA10A1 rows, where YAB003
 * "9999" marks common codes and other values belong to one organisation. Lookups with an
 * organisation fall back to the common code when the organisation has none of its own, and code
 * lists join common codes with the organisation's own. Results are cached, so rows changed
 * directly through JDBC show only after refresh, a cache clear or a full reload. Tests that change
 * shared rows put them back in finally blocks.
 */
package com.pelronor.modules.codetable.api.util;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.modules.codetable.api.domain.bpo.IAppCodeBpo;
import com.pelronor.modules.codetable.api.domain.vo.AppCodeVo;
import com.pelronor.test.WebAppTestSupport;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class CodeTableUtilTest extends WebAppTestSupport {
    @Resource
    private IAppCodeBpo appCodeBpo;
    @Resource
    private JdbcTemplate jdbcTemplate;

    /**
     * Formats each code as value@YAB003, for example "010101@0101", so list order and ownership
     * can be compared as plain strings.
     */
    private static List<String> values(List<AppCodeVo> list) {
        return list.stream().map(vo -> vo.getCodeValue() + "@" + vo.getYab003()).collect(Collectors.toList());
    }

    @Test
    void getAppCodeFallsBackToCommonCodes() {
        assertEquals("一区分中心", CodeTableUtil.getAppCode("yab139", "0101").getCodeDESC());
        // Code 010101 exists only under organisation 0101, so the organisation lookup returns the
        // organisation's own row.
        assertEquals("0101", CodeTableUtil.getAppCode("yab139", "010101", "0101").getYab003());
        // the org has no code 0102, an empty org means common: both give the "9999" code
        assertEquals("9999", CodeTableUtil.getAppCode("yab139", "0102", "0101").getYab003());
        assertEquals("二区分中心", CodeTableUtil.getAppCode("yab139", "0102", "").getCodeDESC());
        // Without an organisation only common codes are searched, so the organisation-only code
        // 010101 gives null.
        assertNull(CodeTableUtil.getAppCode("yab139", "010101"));
        assertEquals("男", CodeTableUtil.getDesc("sex", "1"));
        assertEquals("一区东城分中心", CodeTableUtil.getDesc("yab139", "010101", "0101"));
        // getDesc returns an empty string, not null, for an unknown value or type.
        assertEquals("", CodeTableUtil.getDesc("sex", "7"));
        assertEquals("", CodeTableUtil.getDesc("noSuchType", "1", "0101"));
    }

    @Test
    void codeListIsCommonPlusOrgCodes() {
        // Common codes come first in their stored order, followed by the organisation's codes.
        List<String> expected = Arrays.asList("0101@9999", "0102@9999", "9999@9999", "010101@0101");
        assertEquals(expected, values(CodeTableUtil.getCodeList("yab139", "0101")));
        // a second call gives the same list, and the common list stays common
        assertEquals(expected, values(CodeTableUtil.getCodeList("yab139", "0101")));
        assertEquals(expected.subList(0, 3), values(CodeTableUtil.getCodeList("yab139", null)));
        // Asking for organisation "9999" is the same as asking for no organisation.
        assertEquals(expected.subList(0, 3), values(CodeTableUtil.getCodeList("yab139", "9999")));
        // Each code becomes an object with id, name and py fields, in code order.
        assertEquals("[{\"id\":\"1\",\"name\":\"男\",\"py\":\"n\"},{\"id\":\"2\",\"name\":\"女\",\"py\":\"n\"},"
                + "{\"id\":\"9\",\"name\":\"未说明\",\"py\":\"wsm\"}]", CodeTableUtil.getCodeListJson("sex", null));
        assertEquals("[]", CodeTableUtil.getCodeListJson("noSuchType", "0101"));
    }

    @Test
    void refreshReadsTheTableAgain() {
        assertEquals("", CodeTableUtil.getDesc("ctRefresh", "1"));
        jdbcTemplate.update("insert into AA10A1 (AAA100, AAA102, AAA103, YAB003) values ('ctRefresh', '1', '刷新', '9999')");
        // The missing row was cached as empty by the first lookup, so the inserted row stays
        // invisible until that key is refreshed.
        assertEquals("", CodeTableUtil.getDesc("ctRefresh", "1"));
        CodeTableUtil.refresh("ctRefresh", "1", "9999");
        assertEquals("刷新", CodeTableUtil.getDesc("ctRefresh", "1"));
    }

    @Test
    void cacheAdminListsAndClearsCodeTableEntries() throws Exception {
        // This lookup loads the sex codes into the cache, so the admin list contains the key
        // "sex.9999", made of the type and the common YAB003.
        CodeTableUtil.getDesc("sex", "2");
        mvc.perform(post("/cache/cacheMgAction!queryCacheList.do").param("cacheName", "appCodeCache"))
                .andExpect(jsonPath("$.gridsPageData.cacheGrid.list[*].cacheKey", hasItem("sex.9999")));
        jdbcTemplate.update("update AA10A1 set AAA103 = '女性' where AAA100 = 'sex' and AAA102 = '2'");
        try {
            // The cached description is still returned after the table changed.
            assertEquals("女", CodeTableUtil.getDesc("sex", "2"));
            mvc.perform(post("/cache/cacheMgAction!clearCache.do").param("cacheName", "appCodeCache"))
                    .andExpect(jsonPath("$.success").value(true));
            mvc.perform(post("/cache/cacheMgAction!queryCacheList.do").param("cacheName", "appCodeCache"))
                    .andExpect(jsonPath("$.gridsPageData.cacheGrid.list[*].cacheKey", not(hasItem("sex.9999"))));
            // After the cache is cleared, the next lookup reads the updated table.
            assertEquals("女性", CodeTableUtil.getDesc("sex", "2"));
        } finally {
            jdbcTemplate.update("update AA10A1 set AAA103 = '女' where AAA100 = 'sex' and AAA102 = '2'");
            // The row is restored and the key reloaded, so later tests see "女" again.
            appCodeBpo.refreshAppCode("sex", null);
        }
    }

    @Test
    void orgCodesAreWrittenAndTheCacheFollows() {
        appCodeBpo.insertAa10(new AppCodeVo("ctOrg", "机构代码", "1", "甲", "0102", "1", null));
        appCodeBpo.insertAa10(new AppCodeVo("ctOrg", "机构代码", "2", "乙", "0102", "1", null));
        assertEquals("甲", CodeTableUtil.getDesc("ctOrg", "1", "0102"));
        appCodeBpo.updateAa10(new AppCodeVo("ctOrg", "机构代码", "1", "丙", "0102", "0", null));
        AppCodeVo changed = CodeTableUtil.getAppCode("ctOrg", "1", "0102");
        assertEquals("丙", changed.getCodeDESC());
        // The update raised the row's version from 1 to 2.
        assertEquals(Integer.valueOf(2), changed.getVer());
        // Updating code 3, which was never inserted, throws AppException.
        assertThrows(AppException.class,
                () -> appCodeBpo.updateAa10(new AppCodeVo("ctOrg", "机构代码", "3", "丁", "0102", "1", null)));

        AppCodeVo filter = new AppCodeVo();
        filter.setCodeType("ctOrg");
        filter.setValidFlag("1");
        // Code 1 was updated with valid flag "0", so filtering on "1" leaves only code 2.
        assertEquals(Arrays.asList("2@0102"), values(appCodeBpo.getAppCode(filter).getList()));
        filter.setYab003("0102");
        assertEquals(2, appCodeBpo.getAppCodeInAa10(filter).getList().size());
        filter.setYab003(null);
        // getAppCodeInAa10 returns nothing without an organisation, because both codes belong to
        // 0102.
        assertEquals(0, appCodeBpo.getAppCodeInAa10(filter).getList().size());
        // With the third argument true, both codes of the type are returned whatever their valid
        // flag.
        assertEquals(2, appCodeBpo.getAppCode("ctOrg", null, true).getList().size());

        appCodeBpo.deleteAA10("0102", "ctOrg", "1");
        assertEquals("", CodeTableUtil.getDesc("ctOrg", "1", "0102"));
        assertEquals("乙", CodeTableUtil.getDesc("ctOrg", "2", "0102"));
        // A null code value deletes every code of the type for that organisation.
        appCodeBpo.deleteAA10("0102", "ctOrg", null);
        assertEquals(0, CodeTableUtil.getCodeList("ctOrg", "0102").size());
    }

    @Test
    void reloadAndRefreshAll() {
        // clearAll then reloadAll(false) rebuilds the cache from the table while it still holds
        // the original description.
        appCodeBpo.clearAll();
        appCodeBpo.reloadAll(false);
        assertEquals("省本级", CodeTableUtil.getDesc("YAB003", "9999"));
        jdbcTemplate.update("update AA10A1 set AAA103 = '省级' where AAA100 = 'YAB003' and AAA102 = '9999'");
        try {
            // incremental keeps what is cached, refresh and full reload read the table
            appCodeBpo.reloadAll(false);
            assertEquals("省本级", CodeTableUtil.getDesc("YAB003", "9999"));
            appCodeBpo.refreshAll();
            assertEquals("省级", CodeTableUtil.getDesc("YAB003", "9999"));
        } finally {
            jdbcTemplate.update("update AA10A1 set AAA103 = '省本级' where AAA100 = 'YAB003' and AAA102 = '9999'");
        }
        // reloadAll(true) runs after the row is restored, so the full reload reads "省本级" again.
        appCodeBpo.reloadAll(true);
        assertEquals("省本级", CodeTableUtil.getDesc("YAB003", "9999"));
    }
}

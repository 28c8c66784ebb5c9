package com.pelronor.modules.org.ta3.domain.bpo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.org.api.bpo.IUploadOrgUserBpo;
import com.pelronor.modules.org.api.vo.upload.UploadOrgUserVO;
import com.pelronor.modules.org.ta3.domain.OrgTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class UploadOrgUserBpoTest extends OrgTestSupport {
    @Resource(name = IUploadOrgUserBpo.SERVICEKEY)
    private IUploadOrgUserBpo uploadOrgUserBpo;

    @Test
    void importsOrgsAndUsersAndNamesBadRows() {
        List<UploadOrgUserVO> rows = new ArrayList<UploadOrgUserVO>();
        rows.add(orgRow("组织机构", "导入处", "02"));
        rows.add(userRow("imp1", "导入一", "pw1"));
        rows.add(orgRow("组织机构", "导入处", "02"));
        rows.add(orgRow("不存在处", "导入二处", "02"));
        rows.add(orgRow("导入处", "导入一组", "04"));
        rows.add(orgRow("导入一组", "导入一科", "02"));
        rows.add(userRow("imp2", "导入二", null));
        rows.add(userRow("imp1", "导入一", "pw1"));
        rows.add(userRow("imp3", "导入三", "pw3"));
        Map result = uploadOrgUserBpo.detachUploadOrgAndUser(rows, dto());
        System.out.println("RESULT " + result);
        System.out.println(jdbcTemplate.queryForList("select orgid, orgname, orgnamepath, orglevel, orgtype, isleaf from taorg"));
        System.out.println(jdbcTemplate.queryForList("select userid, loginid, name, directorgid, tel from tauser"));
    }

    private TaParamDto dto() {
        TaParamDto dto = new TaParamDto();
        dto.setUser(sysUser(DEV, DEV, 1L));
        return dto;
    }

    private static UploadOrgUserVO orgRow(String porgname, String orgname, String orgtype) {
        UploadOrgUserVO vo = new UploadOrgUserVO();
        vo.setPorgname(porgname);
        vo.setOrgname(orgname);
        vo.setOrgtype(orgtype);
        return vo;
    }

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

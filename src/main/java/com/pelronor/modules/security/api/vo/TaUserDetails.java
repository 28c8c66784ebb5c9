/*
 * Wraps a UserVo as a Spring Security user with no granted authorities, mapping its effective and
 * islock values onto Spring's enabled and locked flags.
 */
package com.pelronor.modules.security.api.vo;

import com.pelronor.modules.org.api.vo.user.UserVo;

import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.User;

/**
 * Spring Security的登录人员: 带有人员信息(UserVo); 锁定(islock=1)或无效(effective=0)的人员不能登录
 */
public class TaUserDetails extends User {
    private static final long serialVersionUID = 1L;

    private final UserVo user;

    public TaUserDetails(UserVo user) {
        // Arguments are enabled, accountNonExpired, credentialsNonExpired, accountNonLocked. A
        // null effective therefore counts as enabled, and a null islock counts as unlocked;
        // Spring's User rejects a null login id or password.
        super(user.getLoginid(), user.getPassword(), !"0".equals(user.getEffective()), true, true,
                !"1".equals(user.getIslock()), AuthorityUtils.NO_AUTHORITIES);
        this.user = user;
    }

    public UserVo getUser() {
        return user;
    }
}

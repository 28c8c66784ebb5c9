/*
 * Loads a Spring Security user by login id through IUserBpo and wraps the found UserVo in
 * TaUserDetails.
 */
package com.pelronor.modules.security.spring.domain.service.impl;

import com.pelronor.modules.org.api.bpo.IUserBpo;
import com.pelronor.modules.org.api.vo.user.UserVo;
import com.pelronor.modules.security.api.vo.TaUserDetails;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * 按登录号从组织机构取得人员
 */
public class TaUserDetailsServiceImpl implements UserDetailsService {
    private IUserBpo userBpo;

    public void setUserBpo(IUserBpo userBpo) {
        this.userBpo = userBpo;
    }

    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        UserVo user = userBpo.getUserByLoginId(username);
        if (user == null) {
            // Spring Security expects this exception rather than a null return when no user has
            // that login id.
            throw new UsernameNotFoundException(username);
        }
        return new TaUserDetails(user);
    }
}

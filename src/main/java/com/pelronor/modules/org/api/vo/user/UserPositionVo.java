/*
 * Links one person to one position through a composite key, with a mainposition marker and the
 * creating user and creation time of the link.
 */
package com.pelronor.modules.org.api.vo.user;

import com.pelronor.modules.org.api.vo.id.UserPositionId;
import com.pelronor.ta3.extend.UserExtendVo;

import java.util.Date;

/**
 * 人员岗位关联
 */
public class UserPositionVo extends UserExtendVo {
    private static final long serialVersionUID = 1L;
    /**
     * The composite UserPositionId alone identifies the person and position pair; the other fields
     * describe the link itself.
     */
    private UserPositionId id;
    private String mainposition;
    private Date createtime;
    private Long createuser;

    public UserPositionId getId() {
        return id;
    }

    public void setId(UserPositionId id) {
        this.id = id;
    }

    public String getMainposition() {
        return mainposition;
    }

    public void setMainposition(String mainposition) {
        this.mainposition = mainposition;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public Long getCreateuser() {
        return createuser;
    }

    public void setCreateuser(Long createuser) {
        this.createuser = createuser;
    }

}

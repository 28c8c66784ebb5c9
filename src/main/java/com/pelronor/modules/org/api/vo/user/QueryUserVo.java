/*
 * Holds the filter and paging parameters of a person search as plain bean properties on top of
 * UserExtendVo. It has no logic, so how each field narrows the search is decided entirely by the
 * code that reads it.
 */
package com.pelronor.modules.org.api.vo.user;

import com.pelronor.ta3.extend.UserExtendVo;

/**
 * 人员查询条件: 人员字段(不为空且不为"-1"时作为条件), userid为要排除的人员,
 * orgid为组织, isShow为是否包含下级组织, nowPositionId为当前岗位
 */
public class QueryUserVo extends UserExtendVo {
    private static final long serialVersionUID = 1L;
    private Long userid;
    private String name;
    private String loginid;
    private String sex;
    private String effective;
    private String islock;
    private Long orgid;
    private Long nowPositionId;
    /**
     * start and limit form one paging window; userGd_start and userGd_limit below are a second,
     * independent pair, and setting one pair never touches the other.
     */
    private Integer start;
    private Integer limit;
    private String gridId;
    /**
     * deptId is held as a String while orgid is a Long, so the two cannot be compared or swapped
     * without converting one of them.
     */
    private String deptId;
    private Integer userGd_start;
    private Integer userGd_limit;

    /**
     * A primitive boolean, so it reads false when never set, unlike every other field here, which
     * reads null.
     */
    private boolean isShow;

    /**
     * The accessors are named getIsShow and setIsShow, so bean introspection sees a property
     * called isShow rather than show.
     */
    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public Long getOrgid() {
        return orgid;
    }

    public void setOrgid(Long orgid) {
        this.orgid = orgid;
    }

    public Long getNowPositionId() {
        return nowPositionId;
    }

    public void setNowPositionId(Long nowPositionId) {
        this.nowPositionId = nowPositionId;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public String getGridId() {
        return gridId;
    }

    public void setGridId(String gridId) {
        this.gridId = gridId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public Integer getUserGd_start() {
        return userGd_start;
    }

    public void setUserGd_start(Integer userGd_start) {
        this.userGd_start = userGd_start;
    }

    public Integer getUserGd_limit() {
        return userGd_limit;
    }

    public void setUserGd_limit(Integer userGd_limit) {
        this.userGd_limit = userGd_limit;
    }

}

/*
 * One row of a grouped count, a label and its count; num is a boxed Integer, so it is null until
 * set.
 */
package com.pelronor.modules.security.api.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

/**
 * 统计项: 名称(时间点/操作系统/浏览器/屏幕大小/用户)和数量
 */
public class LoginLogStatVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    private String name;
    private Integer num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}

package com.pelronor.modules.org.api.util;

/**
 * 组织管理的常量
 */
public interface IOrgConstants {

    // 根组织id
    Long ORG_ROOT_ID = 1L;

    // 超级用户id
    Long ROOT_ID = 1L;
}

/*
 * Reuses every log field of OrgOpLogVo unchanged, giving query results a type of their own.
 */
package com.pelronor.modules.org.api.vo.log;

/**
 * 查询到的操作日志信息
 */
public class OrgLogInfoVo extends OrgOpLogVo {
    private static final long serialVersionUID = 1L;
}

/*
 * Holds shared String constants for the query module: a flag pair, two code-category keys and four
 * data type codes.
 */
package com.pelronor.modules.xquery.ta3.api.util;

public class XqueryConstant {

    /**
     * Flag pair "1" and "0" stored as strings, so comparisons against them need equals rather than
     * ==.
     */
    public static final String AAE100_Y="1";
    public static final String AAE100_N="0";

    //初始化查询计划代码类别
    public static final String CODETYPE_COUNTWAY = "XQCOUNT";
    //初始化查询计划关系下拉框代码
    public static final String CODETYPE_XQRELA = "XQRELA";
    //初始化查询计划数据类型代码
    public static final String CODETYPE_XQDATATYPE_DATE = "93";
    public static final String CODETYPE_XQDATATYPE_NUMBER = "3";
    public static final String CODETYPE_XQDATATYPE_CHAR = "1";
    public static final String CODETYPE_XQDATATYPE_VARCHAR = "12";

}

/*
 * Describes one column of a workbook export: the source property, a heading, and an optional code
 * type, formula and cell format.
 */
package com.pelronor.modules.poi.api.util;

/**
 * 导出Excel时一列的信息(voList2Workbook使用)
 */
public class ColumnInfo {

    /** vo中的属性名 */
    private String field;
    /** 列标题, 为空时用属性名 */
    private String comment;
    /** 代码类型, 不为空时按码表翻译 */
    private String appCode;
    /** 公式 */
    private String formula;
    /** 单元格格式, 如 0.00 */
    private String format;

    public ColumnInfo() {
    }

    /**
     * Sets only the property name and heading; appCode, formula and format stay null, so the
     * column has no code translation, formula or special format.
     */
    public ColumnInfo(String field, String comment) {
        this.field = field;
        this.comment = comment;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}

/*
 * Wraps a single code value string as a BaseVo.
 */
package com.pelronor.modules.org.api.vo.yab003;

import com.pelronor.core.common.ta3.vo.BaseVo;

/**
 * 经办机构代码值
 */
public class Yab003ParamVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    private String codeValue;

    public Yab003ParamVo() {
    }

    /**
     * Convenience constructor; the no-argument one leaves codeValue null until it is set.
     */
    public Yab003ParamVo(String codeValue) {
        this.codeValue = codeValue;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

}

// Stand-in for the TA3 framework's result bean: the plain IResultBean.
package com.pelronor.core.app.api.web.resultbaen;

import com.pelronor.core.common.api.base.IPage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResultBean implements IResultBean {
    private final Map<String, Object> fieldsData = new LinkedHashMap<String, Object>();
    private final Map<String, IPage<?>> gridsPageData = new LinkedHashMap<String, IPage<?>>();
    private final Map<String, List> selectData = new LinkedHashMap<String, List>();
    private final Map<String, List<String>> operations = new LinkedHashMap<String, List<String>>();
    private boolean success = true;
    private String msg;
    private String msgType;

    public Map<String, Object> getFieldsData() {
        return fieldsData;
    }

    public Map<String, IPage<?>> getGridsPageData() {
        return gridsPageData;
    }

    public Map<String, List> getSelectData() {
        return selectData;
    }

    public Map<String, List<String>> getOperations() {
        return operations;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsg(String msg, String msgType) {
        this.msg = msg;
        this.msgType = msgType;
    }
}

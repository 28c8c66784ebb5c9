// Stand-in for the TA3 framework interface com.pelronor.core.app.api.web.resultbaen.IResultBean:
// what a controller hands to its view (request attribute _WEB_RESULT_BEAN).
package com.pelronor.core.app.api.web.resultbaen;

import com.pelronor.core.common.api.base.IPage;

import java.util.List;
import java.util.Map;

public interface IResultBean {
    String WEB_RESULT_BEAN = "_WEB_RESULT_BEAN";

    Map<String, Object> getFieldsData();

    Map<String, IPage<?>> getGridsPageData();

    Map<String, List> getSelectData();

    Map<String, List<String>> getOperations();

    boolean isSuccess();

    void setSuccess(boolean success);

    String getMsg();

    String getMsgType();

    void setMsg(String msg, String msgType);
}

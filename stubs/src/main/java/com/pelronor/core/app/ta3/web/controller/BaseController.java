// Stand-in for the TA3 framework class com.pelronor.core.app.ta3.web.controller.BaseController:
// reads the request into a TaParamDto and fills the request's result bean, which the view
// "AJAX" writes as JSON and a JSP view reads as request attribute _WEB_RESULT_BEAN; shows an AppException to the user.
package com.pelronor.core.app.ta3.web.controller;

import com.pelronor.core.app.api.util.WebUtil;
import com.pelronor.core.app.api.web.resultbaen.IResultBean;
import com.pelronor.core.app.api.web.resultbaen.ResultBean;
import com.pelronor.core.app.ta3.web.view.TaViewResolver;
import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.ta3.base.Page;
import com.pelronor.core.common.ta3.dto.TaParamDto;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class BaseController {
    public static final String USER_INFO = "ta3.userinfo";

    protected HttpServletRequest getRequest() {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }

    protected TaParamDto getTaDto() {
        HttpServletRequest request = getRequest();
        TaParamDto dto = new TaParamDto();
        for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
            String[] values = entry.getValue();
            dto.put(entry.getKey(), values.length == 1 ? values[0] : values);
        }
        HttpSession session = request.getSession(false);
        Object user = session == null ? null : session.getAttribute(USER_INFO);
        if (user instanceof ISysUser) {
            dto.setUser((ISysUser) user);
        }
        return dto;
    }

    protected IResultBean getResultBean() {
        HttpServletRequest request = getRequest();
        IResultBean bean = (IResultBean) request.getAttribute(IResultBean.WEB_RESULT_BEAN);
        if (bean == null) {
            bean = new ResultBean();
            request.setAttribute(IResultBean.WEB_RESULT_BEAN, bean);
        }
        return bean;
    }

    protected void setData(String key, Object value) {
        getResultBean().getFieldsData().put(key, value);
    }

    protected void setList(String gridId, List list) {
        Page<Object> page = new Page<Object>();
        page.setGridId(gridId);
        page.setList(list);
        page.setTotal(list == null ? 0 : list.size());
        getResultBean().getGridsPageData().put(gridId, page);
    }

    protected void setList(String gridId, IPage<?> page) {
        page.setGridId(gridId);
        getResultBean().getGridsPageData().put(gridId, page);
    }

    protected void setSelectInputList(String id, List list) {
        getResultBean().getSelectData().put(id, list);
    }

    protected void setSuccess(boolean success) {
        getResultBean().setSuccess(success);
    }

    protected void setMessage(String msg) {
        setMessage(msg, "info");
    }

    protected void setMessage(String msg, String msgType) {
        getResultBean().setMsg(msg, msgType);
    }

    /** Puts every entry of data into the result's fields; clear first empties them. */
    protected void setData(Map data, boolean clear) {
        if (clear) {
            getResultBean().getFieldsData().clear();
        }
        getResultBean().getFieldsData().putAll(data);
    }

    /** The page shows the components of these comma-separated ids. */
    protected void setShow(String ids) {
        addOperation("show", ids);
    }

    /** The page hides the components of these comma-separated ids. */
    protected void setHide(String ids) {
        addOperation("hide", ids);
    }

    private void addOperation(String operation, String ids) {
        getResultBean().getOperations().computeIfAbsent(operation, k -> new java.util.ArrayList<String>()).addAll(java.util.Arrays.asList(ids.split(",")));
    }

    /** A message the page shows at its top for a moment. */
    protected void setTopMsg(String msg) {
        getResultBean().setMsg(msg, "topMsg");
    }

    /**
     * The selected rows of grid gridId: request parameter gridId_selected, a JSON array of objects,
     * each row a map whose values are text as the page sent them.
     */
    protected List<Map<String, String>> getGridSelected(String gridId) {
        List<Map<String, String>> rows = new java.util.ArrayList<Map<String, String>>();
        String json = getRequest().getParameter(gridId + "_selected");
        if (json != null && !json.trim().isEmpty()) {
            for (Object row : com.alibaba.fastjson.JSON.parseArray(json)) {
                Map<String, String> map = new java.util.LinkedHashMap<String, String>();
                for (Map.Entry<String, Object> cell : ((Map<String, Object>) row).entrySet()) {
                    map.put(cell.getKey(), cell.getValue() == null ? null : cell.getValue().toString());
                }
                rows.add(map);
            }
        }
        return rows;
    }

    /**
     * An AppException of a controller call is shown to the user: an AJAX request gets the result bean with
     * success false and the message, a page request the message as UTF-8 text.
     */
    @ExceptionHandler(AppException.class)
    public String handleAppException(AppException e, HttpServletResponse response) throws IOException {
        if (WebUtil.isAjaxRequest(getRequest())) {
            setSuccess(false);
            setMessage(e.getMessage(), "error");
            return TaViewResolver.AJAX;
        }
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        response.setContentType("text/plain;charset=UTF-8");
        response.getWriter().write(e.getMessage());
        return null;
    }
}

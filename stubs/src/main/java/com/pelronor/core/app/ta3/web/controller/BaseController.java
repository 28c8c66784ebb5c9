// Stand-in for the TA3 framework class com.pelronor.core.app.ta3.web.controller.BaseController:
// reads the request into a TaParamDto and fills the request's result bean, which the view
// "AJAX" writes as JSON and a JSP view reads as request attribute _WEB_RESULT_BEAN.
package com.pelronor.core.app.ta3.web.controller;

import com.pelronor.core.app.api.web.resultbaen.IResultBean;
import com.pelronor.core.app.api.web.resultbaen.ResultBean;
import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.core.common.ta3.base.Page;
import com.pelronor.core.common.ta3.dto.TaParamDto;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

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
}

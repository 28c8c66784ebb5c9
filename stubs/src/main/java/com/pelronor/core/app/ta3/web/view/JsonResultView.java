// Stand-in for the TA3 framework's "AJAX" view: writes the request's result bean as JSON.
package com.pelronor.core.app.ta3.web.view;

import com.pelronor.core.app.api.util.JSonFactory;
import com.pelronor.core.app.api.web.resultbaen.IResultBean;
import com.pelronor.core.app.api.web.resultbaen.ResultBean;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.View;

public class JsonResultView implements View {

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public void render(Map<String, ?> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object bean = request.getAttribute(IResultBean.WEB_RESULT_BEAN);
        response.setContentType(getContentType());
        response.getWriter().write(JSonFactory.bean2json(bean == null ? new ResultBean() : bean));
    }
}

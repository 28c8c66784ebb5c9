// Stand-in for the TA3 framework's binding of @TaVO parameters: a new object of the parameter's class
// whose properties take the request parameters of the same name (commons-beanutils conversion, so an
// empty number is 0 and a repeated parameter fills an array property).
package com.pelronor.core.app.ta3.web.annotation;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class TaVOArgumentResolver implements HandlerMethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(TaVO.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                  NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        Object vo = parameter.getParameterType().newInstance();
        BeanUtils.populate(vo, webRequest.getParameterMap());
        return vo;
    }
}

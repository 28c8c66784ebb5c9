/*
 * Handles requests that arrive after a session has timed out. AJAX requests get a __timeout
 * response header, a failure flag and a message. Other requests are redirected to the SSO logout
 * URL from security.properties when a casEntryPoint service can be found, and to the local
 * login.jsp otherwise.
 */
package com.pelronor.modules.security.spring.app.controller;

import com.pelronor.core.app.api.util.ServiceLocator;
import com.pelronor.core.app.api.util.WebUtil;
import com.pelronor.core.app.ta3.web.controller.BaseController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.cas.web.CasAuthenticationEntryPoint;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class SessionTimeOutController extends BaseController {

	private static final String SESSION_TIMEOUT="__timeout";
	private static final String SESSION_TIMEOUT_MSG = "登陆超时，请重新登陆";

	@RequestMapping("sessionTimeOutHandle.do")
	public String login(HttpServletRequest httpServletRequest,HttpServletResponse response,CasAuthenticationEntryPoint casEntryPoint) throws IOException{
		if(WebUtil.isAjaxRequest(httpServletRequest)){
			response.setHeader(SESSION_TIMEOUT, "true");
			setSuccess(false);
			setMessage(SESSION_TIMEOUT_MSG);
			return "AJAX";
		}
		// Any failure to look up the casEntryPoint service is treated as a non-SSO setup, so the
		// method falls back to the local login page.
		CasAuthenticationEntryPoint casAuthenticationEntryPoint = null;
		try{
			casAuthenticationEntryPoint = (CasAuthenticationEntryPoint) ServiceLocator.getService("casEntryPoint");
		}catch(Exception e){
			casAuthenticationEntryPoint = null;
		}
		if(null != casAuthenticationEntryPoint){
			//如果安全应用平台启动时是SSO方式
			String ssoLogoutUrl = getValue("security.properties", "ssoLogoutUrl");
			return "redirect:"+ssoLogoutUrl;
		}else{
			return "redirect:login.jsp";
		}
	}
	
	
	//读取类路径下单独属性文件中指定键的值
	private String getValue(String fileNamePath, String key) throws IOException {
		// Loads the whole properties file on every call. If loading throws IOException, the trace
		// is printed and null is returned, and the stream is closed in either case.
		Properties props = new Properties();
		InputStream in = null;
		
			try {
				in = getClass().getClassLoader().getResourceAsStream(fileNamePath);
				props.load(in);
				return props.getProperty(key);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(null!=in){
					in.close();
				}
			}
		return null;
	}
	
	
	
}

/*
 * Reports each destroyed HTTP session as an offline event, so listeners for log_offline can record
 * it.
 */
package com.pelronor.modules.security.spring.app.listener;

import com.pelronor.core.app.api.util.ServiceLocator;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventPublisher;
import com.pelronor.modules.security.spring.app.event.OfflineEventResource;

import java.sql.Timestamp;

import javax.servlet.ServletContext;
import javax.servlet.annotation.WebListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@WebListener("taSessionListener")
public class TaSessionListener implements HttpSessionListener {

	/**
	 * Looks up the Spring web context for the servlet context and returns null when none is
	 * registered.
	 */
	ApplicationContext getContext(ServletContext servletContext) {
		return WebApplicationContextUtils.getWebApplicationContext(servletContext);
	}

	@Override
	public void sessionCreated(HttpSessionEvent event) {
	}

	/**
	 * Publishes a timeout offline event when the session is destroyed.
	 */
	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
		// The dto tags the session with offlineTypeTimeOut whatever ended it, and carries its id
		// and last access time.
		TaParamDto dto = new TaParamDto();
		TaEventPublisher taEventPublisher = (TaEventPublisher) ServiceLocator.getService("taEventPublisher");
		dto.put("offlineType", "offlineTypeTimeOut");
		dto.put("login_sessionid", event.getSession().getId());
		// getLastAccessedTime gives epoch milliseconds, which are wrapped as a java.sql.Timestamp
		// for the event payload.
		dto.put("login_end_access_sessiontime", new Timestamp(event.getSession().getLastAccessedTime()));
		taEventPublisher.publish(new OfflineEventResource("log_offline", dto), "log_offline");
	}

}

/*
 * Handles the offline event by passing the session id, the logout time and the offline type to
 * ILoginLogDao.moveToHistory. The event payload must be a TaEventResource whose target is
 * "log_offline" and whose resource is a TaParamDto. Every other application event reaches this
 * listener too and is ignored.
 */
package com.pelronor.modules.security.spring.domain.listener;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventResource;
import com.pelronor.modules.security.spring.domain.dao.ILoginLogDao;

import java.sql.Timestamp;

import org.springframework.context.ApplicationListener;
import org.springframework.context.PayloadApplicationEvent;

/**
 * 下线事件log_offline(注销, 会话超时时带offlineType)的监听: 把该会话的在线记录带上下线时间移到登录历史表
 */
public class LoginLogListener implements ApplicationListener<PayloadApplicationEvent<?>> {

    private ILoginLogDao loginLogDao;

    public void setLoginLogDao(ILoginLogDao loginLogDao) {
        this.loginLogDao = loginLogDao;
    }

    @Override
    public void onApplicationEvent(PayloadApplicationEvent<?> event) {
        // Both checks run before any cast, so events with other payloads or other targets never
        // touch the DAO.
        if (event.getPayload() instanceof TaEventResource && "log_offline".equals(((TaEventResource) event.getPayload()).getTarget())) {
            // The resource is cast to TaParamDto and the logout time to Timestamp without checks,
            // so publishers of "log_offline" must supply these exact types.
            TaParamDto dto = (TaParamDto) ((TaEventResource) event.getPayload()).getResource();
            loginLogDao.moveToHistory(dto.getAsString("login_sessionid"),
                    (Timestamp) dto.get("login_end_access_sessiontime"), dto.getAsString("offlineType"));
        }
    }
}

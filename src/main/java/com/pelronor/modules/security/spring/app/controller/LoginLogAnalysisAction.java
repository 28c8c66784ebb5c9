/*
 * Spring MVC controller under the "security" path that serves the login-log analysis page and its
 * AJAX queries. The entry action fills default date and hour-range filters and returns the page
 * view. The other actions read request parameters from the TaParamDto, delegate to
 * LoginLogAnalysisService, and store the result under keys such as statResult or a grid name
 * before returning "AJAX". Most of them catch a ParseException from the service, set an error
 * message and rethrow it wrapped in AppException.
 */
package com.pelronor.modules.security.spring.app.controller;

import com.pelronor.core.app.ta3.web.controller.BaseController;
import com.pelronor.core.common.api.base.IPage;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.DateUtil;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.security.api.vo.LoginLogStatVo;
import com.pelronor.modules.security.api.vo.LoginLogVo;
import com.pelronor.modules.security.spring.domain.service.LoginLogAnalysisService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("security")
public class LoginLogAnalysisAction extends BaseController {

	@Resource
	private LoginLogAnalysisService loginLogAnalysisService;	
	
	/**
	 * Builds the initial filter values. The date comes from the application server clock, while
	 * both time ranges run from the previous whole hour of the database time up to that database
	 * time. For a database time of 14:37 the range is 13:00 to 14:37; at 00:20 the hour is clamped
	 * to 0, giving 00:00 to 00:20.
	 */
	@RequestMapping("loginLogAnalysisAction.do")
	public String execute() throws AppException{
		String sysdate = DateUtil.datetimeToString(new Date(), "yyyy-MM-dd");
		Calendar now = Calendar.getInstance();
		Date dataBaseDate = loginLogAnalysisService.getSysDate();
		now.setTime(dataBaseDate);
		now.set(Calendar.MINUTE, 0);//把分钟设置成0，变成整点
		now.set(Calendar.HOUR_OF_DAY, Math.max(now.get(Calendar.HOUR_OF_DAY)-1, 0));//小时数前推1小时(0点时不跨到前一天)
		Calendar afterNow = Calendar.getInstance();
		afterNow.setTime(dataBaseDate);
		setData("taDate", sysdate);
		setData("taStartTime", DateUtil.datetimeToString(now.getTime(), "HH:mm"));
		setData("taEndTime", DateUtil.datetimeToString(afterNow.getTime(), "HH:mm"));
		//用户登录次数初始页面条件默认当日
		setData("taDate_login", sysdate);
		setData("taStartTime_login", DateUtil.datetimeToString(now.getTime(), "HH:mm"));
		setData("taEndTime_login", DateUtil.datetimeToString(afterNow.getTime(), "HH:mm"));
		return "log/logAanalysis";
	}
	
	/**
	 * Date, start time and end time go to the service as the raw request strings.
	 */
	@RequestMapping("loginLogAnalysisAction!analysisOnlineNum.do")
	public String analysisOnlineNum(){
		TaParamDto dto = getTaDto();
		String date = dto.getAsString("date");
		String startTime = dto.getAsString("startTime");
		String endTime = dto.getAsString("endTime");
		
		// The empty list is replaced by the service result, or the method throws, so statResult is
		// not set when the query fails.
		List list = new ArrayList();
		try{
			list = loginLogAnalysisService.getOnlineInfo(date, startTime, endTime);
		}catch(ParseException e){
			setMessage("获取在线人数情况失败，请稍后再试！", "error");
			throw new AppException(e);
		}
		setData("statResult", list);
		
		return "AJAX";
	}
	
	/**
	 * The client system, browser and screen-size handlers follow one pattern: the startDate and
	 * endDate range goes to the matching service query, and the list is returned as statResult.
	 */
	@RequestMapping("loginLogAnalysisAction!analysisClientSystem.do")
	public String analysisClientSystem(){
		TaParamDto dto = getTaDto();
		String startDate = dto.getAsString("startDate");
		String endDate = dto.getAsString("endDate");
		
		List list = new ArrayList();
		try {
			list = loginLogAnalysisService.getClientSystemInfo(startDate, endDate);
		} catch (ParseException e) {
			setMessage("获取统计信息失败，请稍后再试！", "error");
			throw new AppException(e);
		}
		setData("statResult", list);
		
		return "AJAX";
	}
	
	@RequestMapping("loginLogAnalysisAction!analysisClientBrowser.do")
	public String analysisClientBrowser(){
		TaParamDto dto = getTaDto();
		String startDate = dto.getAsString("startDate");
		String endDate = dto.getAsString("endDate");
		
		List list = new ArrayList();
		try {
			list = loginLogAnalysisService.getClientBrowserInfo(startDate, endDate);
		} catch (ParseException e) {
			setMessage("获取统计信息失败，请稍后再试！", "error");
			throw new AppException(e);
		}
		setData("statResult", list);
		
		return "AJAX";
	}
	
	@RequestMapping("loginLogAnalysisAction!analysisClientScreen.do")
	public String analysisClientScreen(){
		TaParamDto dto = getTaDto();
		String startDate = dto.getAsString("startDate");
		String endDate = dto.getAsString("endDate");
		
		List list = new ArrayList();
		try {
			list = loginLogAnalysisService.getClientScreenSize(startDate, endDate);
		} catch (ParseException e) {
			setMessage("获取统计信息失败，请稍后再试！", "error");
			throw new AppException(e);
		}
		setData("statResult", list);
		
		return "AJAX";
	}
	
	/**
	 * statType is passed through unchanged, and the result is exposed as the gridInTime grid
	 * rather than as plain data.
	 */
	@RequestMapping("loginLogAnalysisAction!getAnalysisInfoInTime.do")
	public String getAnalysisInfoInTime(){
		TaParamDto dto = getTaDto();
		String statType = dto.getAsString("statType");
		
		List list;
		try {
			list = loginLogAnalysisService.getReInfoInTime(statType);
		} catch (ParseException e) {
			setMessage("按时间段获取信息失败，请稍后再试！", "error");
			throw new AppException(e);
		}
		setList("gridInTime", list);
		return "AJAX";
	}
	
	/**
	 * Lists the users currently online into grid_ol; no request parameter is read.
	 */
	@RequestMapping("loginLogAnalysisAction!getOnlineInfoNow.do")
	public String getOnlineInfoNow(){
		getTaDto();
		try {
			List list = loginLogAnalysisService.getOnlineInfoNow();
			setList("grid_ol", list);
		} catch (ParseException e) {
			setMessage("获取当前在线人员登录信息失败，请稍后再试！", "error");
			throw new AppException(e);
		}
		return "AJAX";
	}
	
	/**
	 * Opens the detail view for a statistic cell. The row value is stored under a key chosen by
	 * statType: "1" maps to typecs, "2" to typecss and "3" to typecb, and any other value stores
	 * no row value. The remaining filters are passed back so the detail page can query with them.
	 */
	@RequestMapping("loginLogAnalysisAction!toReEdit.do")
	public String toReEdit(){
		TaParamDto dto = getTaDto();
		String statType = dto.getAsString("statType");
		String gridColumnType = dto.getAsString("gridColumnType");
		String gridRowType = dto.getAsString("gridRowType");
		String startDate = dto.getAsString("startDate");
		String endDate = dto.getAsString("endDate");
		
		if("1".equals(statType)){
			setData("typecs", gridRowType);
		}else if("2".equals(statType)){
			setData("typecss", gridRowType);
		}else if("3".equals(statType)){
			setData("typecb", gridRowType);
		}
		
		setData("statType", statType);
		setData("gridColumnType", gridColumnType);
		setData("startDate", startDate);
		setData("endDate", endDate);
		
		return "log/logEdit_re";
	}
	
	/**
	 * The whole parameter DTO goes to the service, which returns one page of login records for the
	 * gridDetial grid.
	 */
	@RequestMapping("loginLogAnalysisAction!queryReDetail.do")
	public String queryReDetail(){
		TaParamDto dto = getTaDto();
		try {
			IPage<LoginLogVo> pb = loginLogAnalysisService.queryReDetail(dto);
			setList("gridDetial", pb);
		} catch (ParseException e) {
			setMessage("获取登录详细信息失败，请稍后再试！", "error");
			throw new AppException(e);
		}
		return "AJAX";
	}
	
	/**
	 * No exception is caught here, so any service failure propagates unchanged.
	 */
	@RequestMapping("loginLogAnalysisAction!getLoginInfo.do")
	public String getLoginInfo(){
		TaParamDto taDto = getTaDto();
		List<LoginLogVo> list=loginLogAnalysisService.queryLoginHistory(taDto);
		setList("grid_login", list);
		return "AJAX";
	}

	@RequestMapping("loginLogAnalysisAction!analysisLoginNum.do")
	public String analysisLoginNum(){
		getTaDto();
		List<LoginLogStatVo> list=loginLogAnalysisService.getLoginAnanlysisInfo(getTaDto());
		setData("statResult", list);
		return "AJAX";
	}
}

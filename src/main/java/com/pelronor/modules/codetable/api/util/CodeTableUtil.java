/*
 * Static helpers over the data dictionary service, all going through one shared IAppCodeBpo.
 * Entries stored under AppCodeBpoImpl.COMMON_YAB003 act as the common set, and entries under
 * another yab003 are layered on top of it. Single lookups try the given yab003 first and fall back
 * to the common set, while list lookups return the common entries followed by the yab003 ones.
 * getCodeListJson chains getCodeList into genarateJson.
 */
package com.pelronor.modules.codetable.api.util;

import com.pelronor.core.app.api.util.JSonFactory;
import com.pelronor.core.app.api.util.ServiceLocator;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.modules.codetable.api.domain.bpo.AppCodeBpoImpl;
import com.pelronor.modules.codetable.api.domain.bpo.IAppCodeBpo;
import com.pelronor.modules.codetable.api.domain.vo.AppCodeListVo;
import com.pelronor.modules.codetable.api.domain.vo.AppCodeVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CodeTableUtil {

	/**
	 * Resolved once, when the class is first initialized, so the "appCodeBpo" service must already
	 * be registered in ServiceLocator by then; every method shares this instance.
	 */
	private static IAppCodeBpo appCodeBpo = (IAppCodeBpo) ServiceLocator.getService("appCodeBpo");

	/**
	 * 获取code_value等于某个值的数据(公共代码)
	 *
	 * @param codeType  代码类型值
	 * @param codeValue 代码值
	 * @return
	 */
	public static AppCodeVo getAppCode(String codeType, String codeValue) {
		return appCodeBpo.getAppCode(codeType, codeValue, AppCodeBpoImpl.COMMON_YAB003);
	}

	/**
	 * 获取codeValue等于某个值的数据
	 *
	 * @param codeType  代码类型值
	 * @param codeValue 编号
	 * @param yab003    用户机构
	 * @return
	 */
	public static AppCodeVo getAppCode(String codeType, String codeValue, String yab003) {
		// An empty yab003 goes straight to the common set; otherwise a miss falls back to it, e.g.
		// with yab003 "X" and no entry under "X", the common entry is returned.
		if (ValidateUtil.isEmpty(yab003)) {
			return appCodeBpo.getAppCode(codeType, codeValue, AppCodeBpoImpl.COMMON_YAB003);
		}

		AppCodeVo appCode = appCodeBpo.getAppCode(codeType, codeValue, yab003);
		if (ValidateUtil.isEmpty(appCode)) {
			return appCodeBpo.getAppCode(codeType, codeValue, AppCodeBpoImpl.COMMON_YAB003);
		} else {
			return appCode;
		}
	}

	/**
	 * 获取某一类别下的所有数据
	 *
	 * @param codeType 代码类型值
	 * @param yab003   用户机构
	 * @return
	 */
	public static List<AppCodeVo> getCodeList(String codeType, String yab003) {

		List<AppCodeVo> list = new ArrayList<AppCodeVo>();

		// 公共code表
		AppCodeListVo commonListVo = appCodeBpo.getAppCode(codeType, AppCodeBpoImpl.COMMON_YAB003, false);
		if (!ValidateUtil.isEmpty(commonListVo)) {
			list.addAll(commonListVo.getList());
		}
		// Skips a second fetch when yab003 already names the common set; a code value held in both
		// sets appears twice, common first.
		if (yab003 != null && !AppCodeBpoImpl.COMMON_YAB003.equals(yab003)) {
			AppCodeListVo yabListVo = appCodeBpo.getAppCode(codeType, yab003, false);
			if (!ValidateUtil.isEmpty(yabListVo)) {
				list.addAll(yabListVo.getList());
			}
		}
		return list;

	}

	/**
	 * 获取数据字典json
	 *
	 * @param codeType 代码类型值
	 * @param yab003   用户机构
	 * @return
	 */
	public static String getCodeListJson(String codeType, String yab003) {

		List<AppCodeVo> list = getCodeList(codeType, yab003);

		return genarateJson(list);
	}

	/**
	 * 获取数据字典描述
	 *
	 * @param codeType
	 * @param codeValue 编号
	 * @return
	 */
	public static String getDesc(String codeType, String codeValue) {
		AppCodeVo appCode = getAppCode(codeType, codeValue);
		// Returns "" rather than null when no entry is found.
		if (ValidateUtil.isEmpty(appCode)) {
			return "";
		}
		return appCode.getCodeDESC();
	}

	/**
	 * 获取数据字典描述
	 *
	 * @param codeType
	 * @param codeValue 编号
	 * @param yab003    用户机构
	 * @return
	 */
	public static String getDesc(String codeType, String codeValue, String yab003) {
		AppCodeVo appCode = getAppCode(codeType, codeValue, yab003);
		if (ValidateUtil.isEmpty(appCode)) {
			return "";
		}
		return appCode.getCodeDESC();
	}

	/**
	 * 刷新数据字典缓存
	 *
	 * @param codeType
	 * @param codeValue
	 * @param yab003
	 */
	public static void refresh(String codeType, String codeValue, String yab003) {
		appCodeBpo.refreshAppCode(codeType, codeValue, yab003);
	}

	/**
	 * 获取层级数据字典
	 *
	 * @param codeType 层级类型id
	 * @param orgId    机构号
	 * @return json字符串
	 */
	public static String getCodeLevelListJson(String codeType, String orgId) {
		// Returns an empty JSON array whatever the arguments.
		return "[]";
	}

	public static String genarateJson(List<AppCodeVo> list) {

		StringBuilder sb = new StringBuilder();
		sb.append("[");
		// A null or empty list yields "[]"; each entry becomes an object with "id", "name" and
		// "py" taken from codeValue, codeDESC and py.
		if (list != null && list.size() > 0) {
			for (Iterator<AppCodeVo> i = list.iterator(); i.hasNext(); ) {
				AppCodeVo app = i.next();
				sb.append("{\"id\":\"" + JSonFactory.getJson(app.getCodeValue()).replace("\\\"", "\\\"") + "\",");
				sb.append("\"name\":\"" + JSonFactory.getJson(app.getCodeDESC()).replace("\\\"", "\\\"") + "\",");
				sb.append("\"py\":\"" + JSonFactory.getJson(app.getPy()).replace("\\\"", "\\\""));
				// The closing quote and brace are written here, with a comma only when another
				// entry follows, so two entries give [{...},{...}] with no trailing comma.
				if (i.hasNext()) {
					sb.append("\"},");
				} else {
					sb.append("\"}");
				}
			}
		}
		sb.append("]");
		return sb.toString();
	}

}

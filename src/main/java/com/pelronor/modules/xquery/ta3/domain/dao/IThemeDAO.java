package com.pelronor.modules.xquery.ta3.domain.dao;

import com.pelronor.modules.xquery.ta3.domain.po.ApptreecodePo;
import com.pelronor.modules.xquery.ta3.domain.po.ThemePo;

import java.util.List;

/**
 * Theme access: looked up by Long themeid or by String menuid; saveTheme returns a ThemePo.
 */
public interface IThemeDAO {

	/**
	 * 获取主题树
	 * @return
	 */
	List<ApptreecodePo> queryThemeTree();

	/**
	 * 根据themeid获取主题po对象
	 * @param themeid
	 * @return
	 */
	ThemePo getThemeById(Long themeid);

	/**
	 *保存主题信息
	 */
	ThemePo saveTheme(ThemePo themePo);

	/**
	 * 根据menuid获取主题Po
	 * @param menuid
	 * @return
	 */
	ThemePo getThemeByMenuid(String menuid);

	/**
	 * 根据主题Id删除主题
	 * @param themeid
	 */
	void deleteThemeById(Long themeid);

}

/*
 * Reads, saves and deletes theme records (ThemePo) by theme id or menu id, and loads all
 * ApptreecodePo rows as the theme tree, through the HibernateDAO base class.
 */
package com.pelronor.modules.xquery.ta3.domain.dao.Impl;

import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.xquery.ta3.domain.dao.IThemeDAO;
import com.pelronor.modules.xquery.ta3.domain.po.ApptreecodePo;
import com.pelronor.modules.xquery.ta3.domain.po.ThemePo;

import java.util.List;

/**
 * 主题DAO实现类
 */
public class ThemeDAOImpl extends HibernateDAO implements IThemeDAO {

    @Override
    public List<ApptreecodePo> queryThemeTree() {
        String hql = "from " + getEntityClassName(ApptreecodePo.class.getName()) + " o";
        // There is no where clause, so every tree code row is returned.
        return super.find(hql);
    }

    @Override
    public ThemePo getThemeById(Long themeid) {
    	String hql = "from " + getEntityClassName(ThemePo.class.getName()) +" o where o.themeid=?";
    	return (ThemePo) super.get(hql,new Object[]{themeid});
    }

    @Override
    public ThemePo saveTheme(ThemePo themePo) {
        super.saveOrUpdate(themePo);
        // The same instance that was passed in is returned.
        return themePo ;
    }

    @Override
    public ThemePo getThemeByMenuid(String menuid) {
    	String hql = "from " + getEntityClassName(ThemePo.class.getName()) +" o where o.menuid=?";
    	// menuid arrives as a String but is bound as a Long; null or non-numeric text throws
    	// NumberFormatException.
    	return (ThemePo) super.get(hql,new Object[]{Long.valueOf(menuid)});
    }

    @Override
    public void deleteThemeById(Long themeid) {
        String hql = "delete from " + getEntityClassName(ThemePo.class.getName()) + " a where a.themeid=?";
        super.delete(hql, new Object[] { themeid });
    }

}

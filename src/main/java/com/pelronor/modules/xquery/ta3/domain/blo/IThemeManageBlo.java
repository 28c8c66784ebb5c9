/*
 * Declares the theme-management operations used by the query module: reading the theme tree,
 * loading, saving and deleting themes, listing data-source tables and columns, and keeping each
 * theme's fields together with their relation codes and count ways. ThemeManageBloImpl below
 * implements it.
 */
package com.pelronor.modules.xquery.ta3.domain.blo;

import com.pelronor.core.common.api.context.ISysUser;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.xquery.ta3.api.vo.AddFieldVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddPlanVo;
import com.pelronor.modules.xquery.ta3.api.vo.AddThemeVo;
import com.pelronor.modules.xquery.ta3.api.vo.ApptreecodeVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IThemeManageBlo {
    public List<ApptreecodeVo> getThemeTree() throws Exception;

    public AddThemeVo getDomainObjectById(Long themeid) throws Exception;
    
    public AddThemeVo saveTheme(AddThemeVo addThemeVo,ISysUser user)throws Exception;

    /**
     * Callers pass the theme's fields (maps keyed by fieldid) and plans so that their rows are
     * removed with the theme; the implementation also deletes the theme's menu.
     */
    public AddThemeVo delDomainObjectById(Long themeid,Long userid,List<Map> fieldList,List<AddPlanVo> planVoList)throws Exception;

    public List<ArrayList> getTableList(Long dataSourceId,String themetable);

    List getTableColumns(Long datasourceid,Long themeid) throws Exception;

    public Long saveFieldWithRela(AddFieldVo addFieldVo,
        String[] fieldrelation,String[] countway);

    public List<AddFieldVo> queryFieldsByThemeId(Long themeid,TaParamDto dto);

    List<Map> queryStayFields(Long themeid) throws Exception;

    void saveFields(TaParamDto dto);

    public void delFields(TaParamDto dto);

    AddFieldVo getFieldAllProp(Long fieldid);

    AddThemeVo queryThemeByMenuid(String menuid);
}

// Stand-in for the TA3 framework class com.pelronor.core.common.ta3.vo.BasePageVo:
// a value object with the paging of one grid (first row, page size, grid id).
package com.pelronor.core.common.ta3.vo;

public class BasePageVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    private Integer gridStart;
    private Integer gridLimit;
    private String gridId;

    public Integer getGridStart() {
        return gridStart;
    }

    public void setGridStart(Integer gridStart) {
        this.gridStart = gridStart;
    }

    public Integer getGridLimit() {
        return gridLimit;
    }

    public void setGridLimit(Integer gridLimit) {
        this.gridLimit = gridLimit;
    }

    public String getGridId() {
        return gridId;
    }

    public void setGridId(String gridId) {
        this.gridId = gridId;
    }
}

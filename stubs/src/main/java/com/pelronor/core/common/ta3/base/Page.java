// Stand-in for the TA3 framework class com.pelronor.core.common.ta3.base.Page: the plain IPage.
package com.pelronor.core.common.ta3.base;

import com.pelronor.core.common.api.base.IPage;

import java.util.ArrayList;
import java.util.List;

public class Page<T> implements IPage<T> {
    private List<T> list = new ArrayList<T>();
    private String gridId;
    private int start;
    private int limit;
    private int total;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getGridId() {
        return gridId;
    }

    public void setGridId(String gridId) {
        this.gridId = gridId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

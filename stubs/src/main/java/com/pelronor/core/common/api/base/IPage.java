// Stand-in for the TA3 framework interface com.pelronor.core.common.api.base.IPage:
// one page of a grid's rows with the grid id, start, limit and total row count.
package com.pelronor.core.common.api.base;

import java.util.List;

public interface IPage<T> {

    List<T> getList();

    void setList(List<T> list);

    String getGridId();

    void setGridId(String gridId);

    int getStart();

    void setStart(int start);

    int getLimit();

    void setLimit(int limit);

    int getTotal();

    void setTotal(int total);
}

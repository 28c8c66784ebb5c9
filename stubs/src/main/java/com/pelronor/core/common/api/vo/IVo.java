// Stand-in for the TA3 framework interface com.pelronor.core.common.api.vo.IVo: a value object
// that can be read as a map of its properties.
package com.pelronor.core.common.api.vo;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public interface IVo {

    Map toMap() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException;
}

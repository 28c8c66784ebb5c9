// Stand-in for the TA3 framework class com.pelronor.core.common.ta3.beanutilextend.BeanUtilsExtends:
// Apache Commons BeanUtils (copyProperties(dest, orig) and the rest).
package com.pelronor.core.common.ta3.beanutilextend;

import org.apache.commons.beanutils.BeanUtils;

public class BeanUtilsExtends extends BeanUtils {
}

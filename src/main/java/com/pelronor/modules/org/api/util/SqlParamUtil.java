/*
 * Builds a SQL fragment of the form "field in (...)" from a set of values, and splits long lists
 * into in-groups joined by OR.
 */
package com.pelronor.modules.org.api.util;

import java.util.Iterator;
import java.util.Set;

public class SqlParamUtil
{
  private static Integer PARAM_CRITICAL_VAL = 999;

  public static String splitInParam(String inField, Set<String> params)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(inField).append(" in ").append(" (");
    int count = 0;

    for (Iterator<String> iterator = params.iterator(); iterator.hasNext(); ) { String param = iterator.next();

      // Values are appended verbatim. The last value closes with no comma, and a value at a
      // nonzero multiple of 999 ends its group, so 2000 values give groups of 1000, 999 and 1. An
      // empty set yields empty parentheses.
      if (count == params.size() - 1)
        sb.append(param);
      else if (count % PARAM_CRITICAL_VAL == 0 && count > 0)
        sb.append(param).append(") or ").append(inField).append(" in (");
      else {
        sb.append(param).append(",");
      }
      count++;
    }
    sb.append(") ");
    return sb.toString();
  }
}

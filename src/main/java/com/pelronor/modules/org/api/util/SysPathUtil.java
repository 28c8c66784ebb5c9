/*
 * Builds a comma-separated list of single-quoted system path ids from config. Each entry of
 * loadOtherSyspathMenus comes first, then curSyspathId (default "sysmg") last.
 */
package com.pelronor.modules.org.api.util;

import com.pelronor.core.common.api.config.impl.SysConfig;

public class SysPathUtil
{
  public static String getSysPaths()
  {
    StringBuffer sb = new StringBuffer();
    String curSysPath = SysConfig.getSysConfig("curSyspathId", "sysmg");
    String loadOtherSyspathMenus = SysConfig.getSysConfig("loadOtherSyspathMenus", "");
    for (String item : loadOtherSyspathMenus.split(",")) {
      sb.append("'" + item + "',");
    }
    sb.append("'" + curSysPath + "'");
    return sb.toString();
  }
}

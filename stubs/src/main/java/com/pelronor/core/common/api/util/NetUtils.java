// Stand-in for the TA3 framework class com.pelronor.core.common.api.util.NetUtils: the address of
// this host as the cluster sees it: the JGroups bind address (-Djgroups.bind_addr) when one is set,
// else the address the host name resolves to.
package com.pelronor.core.common.api.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetUtils {

    public static String getLocalHost() {
        String bindAddr = System.getProperty("jgroups.bind_addr");
        if (bindAddr != null && bindAddr.trim().length() > 0) {
            return bindAddr.trim();
        }
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }
}

// Stand-in for the TA3 framework class com.pelronor.core.common.api.config.impl.SysConfig:
// reads the application settings from sysconfig.properties on the classpath; a JVM system
// property of the same name wins over the file.
package com.pelronor.core.common.api.config.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SysConfig {
    public static final String SYSCONFIG_FILE = "sysconfig.properties";
    private static final Properties PROPS = new Properties();

    static {
        try (InputStream in = SysConfig.class.getClassLoader().getResourceAsStream(SYSCONFIG_FILE)) {
            if (in != null) {
                PROPS.load(new java.io.InputStreamReader(in, "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SYSCONFIG_FILE, e);
        }
    }

    public static String getSysConfig(String key) {
        return getSysConfig(key, null);
    }

    public static String getSysConfig(String key, String defaultValue) {
        String value = System.getProperty(key, PROPS.getProperty(key));
        return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
    }

    public static boolean getSysConfigToBoolean(String key, boolean defaultValue) {
        String value = getSysConfig(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static Integer getSysConfigToInteger(String key, int defaultValue) {
        String value = getSysConfig(key);
        return value == null ? defaultValue : Integer.valueOf(value);
    }
}

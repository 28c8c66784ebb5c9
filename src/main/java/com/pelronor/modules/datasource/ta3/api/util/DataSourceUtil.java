/*
 * Static JDBC helpers: getConnection loads the named driver class and opens a connection through
 * DriverManager, turning both failure kinds into AppException. closeConection closes a connection
 * and logs a failure rather than throwing it. The constants give type keys and driver class names
 * for Oracle and MySQL.
 */
package com.pelronor.modules.datasource.ta3.api.util;

import com.pelronor.core.common.api.exception.AppException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataSourceUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(DataSourceUtil.class);

    public static final String DATA_BASE_ORACLE = "oracle";
    public static final String DATA_BASE_MYSQL = "mysql";
    public static final String ORACLE_DRIVER_CLASS_NAME = "oracle.jdbc.driver.OracleDriver";
    public static final String MYSQL_DRIVER_CLASS_NAME = "com.mysql.jdbc.Driver";

    private DataSourceUtil(){

    }


    /**
     * description : 获取数据库链接
    */
    public static Connection getConnection(String driverClassName , String URL , String username , String password) {

        try {
            // Loading the class runs the driver's static initializer, which registers it with
            // DriverManager; drivers that do not register themselves need this before
            // getConnection.
            Class.forName(driverClassName);
            return DriverManager.getConnection(URL , username , password);
        }catch (ClassNotFoundException e) {
            throw new AppException("当前" + driverClassName + "不存在，请联系管理员");
        } catch (SQLException e) {
            throw new AppException("连接失败，请咨询管理员");
        }
    }


    /**
     * description :  关闭数据库链接
    */
    public static void closeConection(Connection connection) {
        // A null connection is skipped, so this can sit in a finally block even when opening
        // failed.
        if(connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error("当前 " + connection +  "关闭失败", e);
                }
            }
        }

    }
}

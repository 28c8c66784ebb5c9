// Stand-in for the TA3 framework class com.pelronor.core.common.api.util.DynamicBeanXmlBuildUtil:
// builds the Spring XML of a bean whose properties are references (property name -> bean name),
// plain or wrapped in the "transactionProxy" parent.
package com.pelronor.core.common.api.util;

import java.util.Map;

public class DynamicBeanXmlBuildUtil {

    public static String buildBeanStrNoTransaction(String beanName, String className, Map<String, String> props) {
        return "<bean id=\"" + beanName + "\" class=\"" + className + "\">" + buildProps(props) + "</bean>";
    }

    public static String buildBeanStrHaveTransaction(String beanName, String className, Map<String, String> props) {
        return "<bean id=\"" + beanName + "\" parent=\"transactionProxy\">"
                + "<property name=\"target\"><bean class=\"" + className + "\">" + buildProps(props) + "</bean></property>"
                + "</bean>";
    }

    private static String buildProps(Map<String, String> props) {
        StringBuilder sb = new StringBuilder();
        if (props != null) {
            for (Map.Entry<String, String> item : props.entrySet()) {
                sb.append("<property name=\"").append(item.getKey()).append("\" ref=\"").append(item.getValue()).append("\"/>");
            }
        }
        return sb.toString();
    }
}

// Stand-in for the TA3 framework class com.pelronor.core.app.api.util.JSonFactory:
// JSON conversion, handed on to fastjson.
package com.pelronor.core.app.api.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class JSonFactory {

    public static String bean2json(Object bean) {
        return JSON.toJSONString(bean, SerializerFeature.WriteDateUseDateFormat,
                SerializerFeature.DisableCircularReferenceDetect);
    }

    public static <T> T json2bean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /** A string value escaped for use inside JSON quotes (the caller writes the quotes); null gives "". */
    public static String getJson(String value) {
        String json = JSON.toJSONString(value == null ? "" : value);
        return json.substring(1, json.length() - 1);
    }
}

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

    /** JSON text of a string value (quoted and escaped). */
    public static String getJson(String value) {
        return JSON.toJSONString(value);
    }
}

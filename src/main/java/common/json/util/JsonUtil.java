/*
 * Static pass-throughs to fastjson that serialise any object to JSON text and parse JSON text into
 * a given class.
 */
package common.json.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON 工具（fastjson）
 */
public class JsonUtil {

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}

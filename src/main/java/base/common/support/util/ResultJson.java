/*
 * Builds result maps with the fixed keys result, data and msg. Every public factory funnels into
 * make(), with result set to the string "true" or "false".
 */
package base.common.support.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 回传给 JS 的结果：{"result":"true"/"false","data":...,"msg":...}
 */
public class ResultJson {

    public static Map<String, Object> success(Object data) {
        // msg defaults to an empty string.
        return success(data, "");
    }

    public static Map<String, Object> success(Object data, String msg) {
        return make("true", data, msg);
    }

    public static Map<String, Object> fail(String msg) {
        // Failures carry an empty-string data value, not null.
        return make("false", "", msg);
    }

    private static Map<String, Object> make(String result, Object data, String msg) {
        // A new map is created on every call.
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        map.put("data", data);
        map.put("msg", msg);
        return map;
    }
}

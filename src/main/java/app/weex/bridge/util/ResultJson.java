/*
 * Package-local alias whose build(data, msg) simply returns the shared base class's success map.
 */
package app.weex.bridge.util;

import java.util.Map;

public class ResultJson extends base.common.support.util.ResultJson {

    public static Map<String, Object> build(Object data, String msg) {
        return success(data, msg);
    }
}

/*
 * Package-local alias whose error(msg) simply returns the shared base class's fail map.
 */
package app.weex.bridge.result;

import java.util.Map;

public class ResultJson extends base.common.support.util.ResultJson {

    public static Map<String, Object> error(String msg) {
        return fail(msg);
    }
}

package lib.json.util;

/** Same helper as common.json.util.JsonUtil, under the name the auth API class imports. */
public class JsonUtil extends common.json.util.JsonUtil {
}

/*
 * One log record whose keys keep their insertion order through LinkedHashMap.
 */
package com.megvii.meglive_sdk.log;

import java.util.LinkedHashMap;
import java.util.Map;

/** 一条日志：键值内容 */
public class LogItem {
    public Map<String, Object> content = new LinkedHashMap<>();
}

/*
 * Wraps a payload of type T with a success flag and a message. toJson writes it through JsonUtil,
 * and parse rebuilds it in two passes because T is erased at runtime.
 */
package cn.com.torromex.sccaauthsdk.entity;

import common.json.util.JsonUtil;
import lombok.Builder;

import java.io.Serializable;

/**
 * 基础返回类
 *
 * @param <T> 返回数据类型
 */
@Builder
public class BaseResult<T> implements Serializable {

    private T data;
    private boolean result;
    private String msg;

    BaseResult(T data, boolean result, String msg) {
        this.data = data;
        this.result = result;
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isResult() {
        return result;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String toJson() {
        return JsonUtil.toJSONString(this);
    }

    @SuppressWarnings("all")
    public static <T> BaseResult<T> parse(String jsonString, Class<T> dataClass) {
        // First pass: BaseResult.class carries no T, so data comes back as whatever untyped value
        // the JSON library produces.
        BaseResult baseResult = JsonUtil.parseObject(jsonString, BaseResult.class);
        // Second pass turns that value back into text with toString and parses it into dataClass.
        // If data is null, toString throws NullPointerException.
        baseResult.setData(JsonUtil.parseObject(baseResult.getData().toString(), dataClass));
        return baseResult;
    }

    @Override
    public String toString() {
        return "BaseResult(data=" + this.getData() + ", result=" + this.isResult() + ", msg=" + this.getMsg() + ")";
    }
}

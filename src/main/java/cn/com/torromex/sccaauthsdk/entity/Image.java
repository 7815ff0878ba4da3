package cn.com.torromex.sccaauthsdk.entity;

import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * 主体核身服务-人像信息返回内容
 */
@Builder
@Data
public class Image implements Serializable {
    /**
     * 头像
     */
    private String imageBase64;
}

/*
 * Lombok data pair holding a gateway status code and message.
 */
package com.galsafen.securitylib;

import lombok.Data;

/** 网关返回：code（97/98 为令牌失效），msg（取令牌时为新令牌） */
@Data
public class AuthEntity {
    private int code;
    private String msg;
}

/*
 * Lombok data holder for the log of one liveness run: outcome flags, error text, best image
 * string, and the person's name and card number.
 */
package com.galsafen.facemanager;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 一次活体检测的日志：是否活体、输入信息、检测是否完整、错误信息、最佳人脸
 */
@Data
public class LoggerEntity {
    private boolean alive;
    private InputInfo info;
    private boolean checkSuccess;
    private String errMsg;
    private String bestImg;

    @Data
    @AllArgsConstructor
    public static class InputInfo {
        private String name;
        private String cardId;
    }
}

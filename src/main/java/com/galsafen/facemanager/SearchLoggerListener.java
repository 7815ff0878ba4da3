/*
 * Callback that receives one LoggerEntity describing a finished liveness run.
 */
package com.galsafen.facemanager;

public interface SearchLoggerListener {
    void loggerResult(LoggerEntity entity);
}

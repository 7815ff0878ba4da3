/*
 * Holds the compare service's base address and face token in one eagerly built instance shared by
 * the whole process. While no override is set, the address falls back to ApiConfig.faceBase.
 */
package com.galsafen.facemanager;

import com.eldero.android.complat.api.ApiConfig;

/**
 * 比对服务地址：baseUrl + faceToken；未设置时取设置文件中的 face.base
 */
public class FaceCompNetConstant {
    private static final FaceCompNetConstant INSTANCE = new FaceCompNetConstant();
    private String baseUrl;
    private String faceToken = "";

    public static FaceCompNetConstant getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        // A null override, including one set back to null later, makes every read follow
        // ApiConfig.faceBase again.
        return baseUrl != null ? baseUrl : ApiConfig.faceBase;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }
}

/*
 * Holds the five credential values the security layer uses, and can only be created through the
 * nested Builder. Builder.build checks that each value is non-empty and throws
 * IllegalArgumentException otherwise. After construction the fields can only be read through
 * getters.
 */
package com.galsafen.securitylib;

import android.text.TextUtils;

public class SecurityAuthConfig {
    private String appKey;
    private String userId;
    private String freshToken;
    private String imei;
    private String busKey;

    public String getAppKey() {
        return appKey;
    }

    public String getBusKey() {
        return busKey;
    }

    public String getFreshToken() {
        return freshToken;
    }

    public String getImei() {
        return imei;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Prints all five values in plain text; the label says SecurityConfig instead of the class
     * name.
     */
    @Override
    public String toString() {
        return "SecurityConfig{" +
                "appKey='" + appKey + '\'' +
                ", userId='" + userId + '\'' +
                ", freshToken='" + freshToken + '\'' +
                ", imei='" + imei + '\'' +
                ", busKey='" + busKey + '\'' +
                '}';
    }

    /**
     * The constructor is private, so instances come only from Builder.build after validation.
     */
    private SecurityAuthConfig(String appKey, String userId, String freshToken, String imei, String busKey) {
        this.appKey = appKey;
        this.userId = userId;
        this.freshToken = freshToken;
        this.imei = imei;
        this.busKey = busKey;
    }

    /**
     * Each setter returns the builder for chaining and can be called in any order or more than
     * once, with the last value kept; nothing is checked until build.
     */
    public static class Builder {
        private String appKey;
        private String userId;
        private String freshToken;
        private String imei;
        private String busKey;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setFreshToken(String freshToken) {
            this.freshToken = freshToken;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setBusKey(String busKey) {
            this.busKey = busKey;
            return this;
        }

        /**
         * Checks run in a fixed order and stop at the first null or empty value, so the message
         * names only that field even if others are also missing.
         */
        private void preCondition() {
            if (TextUtils.isEmpty(appKey))
                throw new IllegalArgumentException("appKey must not be empty");
            if (TextUtils.isEmpty(userId))
                throw new IllegalArgumentException("userId must not be empty");
            if (TextUtils.isEmpty(freshToken))
                throw new IllegalArgumentException("freshToken must not be empty");
            if (TextUtils.isEmpty(imei))
                throw new IllegalArgumentException("imei must not be empty");
            if (TextUtils.isEmpty(busKey))
                throw new IllegalArgumentException("busKey must not be empty");
        }

        public SecurityAuthConfig build() {
            // Validation runs before construction, so an invalid builder never produces an
            // instance; its values can be corrected and build called again.
            preCondition();
            return new SecurityAuthConfig(appKey, userId, freshToken, imei, busKey);
        }

    }
}

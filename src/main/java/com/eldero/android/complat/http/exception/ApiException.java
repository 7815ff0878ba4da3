package com.eldero.android.complat.http.exception;

/**
 * A failed request: HTTP status (or -1 when none came back) and message.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiException from(Throwable e) {
        return e instanceof ApiException ? (ApiException) e : new ApiException(-1, String.valueOf(e.getMessage()));
    }
}

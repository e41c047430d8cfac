package com.ok.unitycore.core.http;

/**
 * Why a request failed: either an exception (code -1) or a status code other than 2xx.
 */
public class HttpError {
    private final int mCode;
    private final String mDescription;
    private final Exception mException;

    /**
     * This constructor is also used with code -1 when the session was not initialised. In that
     * case getException is null.
     */
    HttpError(int code, String description) {
        mCode = code;
        mDescription = description;
        mException = null;
    }

    HttpError(Exception exception) {
        // -1 marks an exception, since a real HTTP status is never negative.
        mCode = -1;
        mDescription = exception.toString();
        mException = exception;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public Exception getException() {
        return mException;
    }
}

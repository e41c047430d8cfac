/*
 * Carries only the status code of a request that got an answer.
 */
package com.ok.unitycore.core.http;

public class HttpResponse {
    private final int mStatusCode;

    HttpResponse(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}

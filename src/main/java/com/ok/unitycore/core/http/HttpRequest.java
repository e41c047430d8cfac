package com.ok.unitycore.core.http;

/**
 * One HTTP request: url, method (GET unless set) and an optional body with its content type.
 */
public class HttpRequest {
    private final String mURL;
    private String mHttpMethod = "GET";
    private byte[] mHttpBody;
    private String mContentType;

    public HttpRequest(String url) {
        mURL = url;
    }

    public void setHttpMethod(String method) {
        mHttpMethod = method;
    }

    /**
     * The body and its content type are set together. A null body means nothing is written.
     */
    public void setJsonHttpBody(byte[] body) {
        mHttpBody = body;
        mContentType = "application/json";
    }

    public String getURL() {
        return mURL;
    }

    public String getHttpMethod() {
        return mHttpMethod;
    }

    public byte[] getHttpBody() {
        return mHttpBody;
    }

    /**
     * This stays null unless a JSON body was set, and while it is null no Content-Type header is
     * sent.
     */
    String getContentType() {
        return mContentType;
    }
}

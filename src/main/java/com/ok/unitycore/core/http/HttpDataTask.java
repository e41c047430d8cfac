package com.ok.unitycore.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request on an HttpSession worker thread and reports the result to its callback on
 * that thread. The error is non-null on an exception or a status other than 2xx.
 */
public class HttpDataTask {
    private static final int TIMEOUT_MS = 15000;

    public interface Callback {
        void didComlection(HttpDataTask task, byte[] data, HttpResponse response, HttpError error);
    }

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void start(final HttpRequest request) {
        boolean started = HttpSession.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        });
        if (!started) {
            finish(null, null, new HttpError(-1, "HttpSession not initialised"));
        }
    }

    private void send(HttpRequest request) {
        byte[] data = null;
        HttpResponse response = null;
        HttpError error;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getURL()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.getHttpMethod());
            if (request.getContentType() != null) {
                connection.setRequestProperty("Content-Type", request.getContentType());
            }
            byte[] body = request.getHttpBody();
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                data = readAll(in);
            }
            response = new HttpResponse(code);
            error = code / 100 == 2 ? null : new HttpError(code, connection.getResponseMessage());
        } catch (Exception e) {
            error = new HttpError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        finish(data, response, error);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            data.write(buffer, 0, n);
        }
        in.close();
        return data.toByteArray();
    }

    private void finish(byte[] data, HttpResponse response, HttpError error) {
        if (mCallback != null) {
            mCallback.didComlection(this, data, response, error);
        }
    }
}

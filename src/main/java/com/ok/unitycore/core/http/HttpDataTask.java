/*
 * Runs one request on HttpSession's pool. start queues send, which opens the connection, writes
 * any body and reads the status. send then always ends in finish, which hands the status and error
 * to the callback. setCallback must come before start, because finish calls the callback without a
 * check. If the session is not initialised, the callback runs at once on start's own thread with a
 * null response.
 */
package com.ok.unitycore.core.http;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request on an HttpSession worker thread and reports the result to its callback on
 * that thread. The error is non-null on an exception or a status other than 2xx.
 */
public class HttpDataTask {
    /**
     * Applies to both connecting and reading, so a silent server fails after at most 15 s in each
     * phase.
     */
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
            finish(null, new HttpError(-1, "HttpSession not initialised"));
        }
    }

    private void send(HttpRequest request) {
        // Stays null when an exception is thrown before the status is read.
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
            // getResponseCode sends the request if needed. 204 gives 204 / 100 == 2 and no error,
            // while 404 gives an error carrying the server's message.
            int code = connection.getResponseCode();
            response = new HttpResponse(code);
            error = code / 100 == 2 ? null : new HttpError(code, connection.getResponseMessage());
        } catch (Exception e) {
            error = new HttpError(e);
        } finally {
            // Runs on success and on failure, so the connection is released before the callback is
            // reached.
            if (connection != null) {
                connection.disconnect();
            }
        }
        finish(response, error);
    }

    /**
     * No caller reads the response body, so none is passed on.
     */
    private void finish(HttpResponse response, HttpError error) {
        mCallback.didComlection(this, null, response, error);
    }
}

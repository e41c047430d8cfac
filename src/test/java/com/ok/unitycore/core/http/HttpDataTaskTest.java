/*
 * Sends JSON POST requests through HttpDataTask to a local HttpServer and checks the callback's
 * response or error. The first post reaches the server, which records the method, content type and
 * body. The second is sent after the server has stopped, so the task must report an HttpError
 * carrying an exception. HttpSession is initialised before either post.
 */
package com.ok.unitycore.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HttpDataTaskTest {
    private HttpResponse mResponse;
    private HttpError mError;

    /**
     * Blocks for up to 10 s until the task's callback runs, so the response and error fields are
     * read only after the asynchronous request has ended.
     */
    private void post(String url, String json) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        HttpRequest request = new HttpRequest(url);
        request.setHttpMethod("POST");
        request.setJsonHttpBody(json.getBytes(StandardCharsets.UTF_8));
        HttpDataTask task = new HttpDataTask();
        task.setCallback((t, data, response, error) -> {
            mResponse = response;
            mError = error;
            done.countDown();
        });
        task.start(request);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void postsBodyAndReportsErrorWhenNothingListens() throws Exception {
        final String[] received = new String[1];
        // Port 0 makes the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            received[0] = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The two-byte body matches the length declared in the headers.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
        HttpSession.getInstance().init();

        post(url, "{\"level\":\"7\"}");
        server.stop(0);
        assertEquals("POST application/json {\"level\":\"7\"}", received[0]);
        assertNull(mError);
        assertEquals(200, mResponse.getStatusCode());

        // The server is gone, so the connection fails.
        post(url, "{}");
        assertNotNull(mError);
        assertNotNull(mError.getException());
    }
}

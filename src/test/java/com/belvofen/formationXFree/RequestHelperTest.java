/*
 * Drives RequestHelper against an in-process HTTP server on a free loopback port and checks both
 * what reaches the listener and what the server saw. Each call builds a helper with an X-Token
 * header and a q=a b param, so the URL or the body shows the form encoding. It then waits with
 * MainThread.idleUntil until an answer is posted.
 */
package com.belvofen.formationXFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    private HttpServer server;
    private final List<String> seen = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();
    /**
     * Both callbacks assert that they run on the main looper's thread, so a callback delivered on
     * the worker thread fails the test.
     */
    private final RequestHelper.ResponseListener listener = new RequestHelper.ResponseListener() {
        @Override
        public void onSuccess(String tag, String response) {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            answers.add("success " + tag + " " + response);
        }

        @Override
        public void onFailure(String tag, String error) {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            answers.add("failure " + tag + " " + error);
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Records the method, the URI with its query, the body and the token for each request;
            // /ok answers 200 and any other path 404, both with the body hello.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body
                    + " token=" + exchange.getRequestHeaders().getFirst("X-Token"));
            byte[] answer = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String request(String method, String path, String tag) throws Exception {
        RequestHelper helper = new RequestHelper(Robolectric.setupActivity(HomeActivity.class));
        helper.getHeaders().put("X-Token", "abc");
        helper.getParams().put("q", "a b");
        answers.clear();
        helper.request(method, "http://localhost:" + server.getAddress().getPort() + path, tag, listener);
        MainThread.idleUntil(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void okAnswerReachesOnSuccessWithTagBodyAndHeaders() throws Exception {
        assertEquals("success t1 hello", request("GET", "/ok", "t1"));
        // The two spaces come from the empty body of a GET.
        assertEquals("GET /ok?q=a+b  token=abc", seen.get(0));
    }

    @Test
    public void paramsGoInTheBodyForPost() throws Exception {
        request("POST", "/ok", "t2");
        // For POST the query string stays empty and the params arrive as the body.
        assertEquals("POST /ok q=a+b token=abc", seen.get(0));
    }

    @Test
    public void otherStatusAndConnectionErrorReachOnFailure() throws Exception {
        assertEquals("failure t3 HTTP 404 hello", request("GET", "/missing", "t3"));
        server.stop(0);
        // With the server stopped the connection is refused; splitting at the first colon keeps
        // only the exception's class name.
        assertEquals("failure t4 java.net.ConnectException", request("GET", "/ok", "t4").split(":")[0]);
    }
}

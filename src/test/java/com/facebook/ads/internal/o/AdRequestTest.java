/*
 * Runs the object held in `manager` against a loopback HTTP server that records every posted body
 * and replies with a status, body and delay that the test sets beforehand. The server's address
 * reaches the code under test through the fb.ads.endpoint system property. Each test builds a
 * request `b`, hands it to `manager`, and waits on one queue that the listener fills with either a
 * response `h` or an error. The expectations cover ads, error and unknown bodies, HTTP failures, a
 * missing network, refresh-interval caching, bodies supplied with the request, and cancellation.
 */
package com.facebook.ads.internal.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.protocol.f;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    /**
     * Bodies the server received, in arrival order; a copy-on-write list because the server thread
     * adds to it while the test thread reads it.
     */
    private final List<String> posted = new CopyOnWriteArrayList<String>();
    /**
     * Both listener outcomes land here, so each wait takes whichever arrives first and the test
     * tells them apart by their type.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();
    /**
     * Volatile because the test thread writes these and the server's handler thread reads them.
     */
    private volatile int status;
    private volatile String body;
    private volatile long delayMillis;
    private HttpServer server;
    private c manager;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default;
        // binding to loopback keeps the server local.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ads", exchange -> {
            // The body is recorded before the delay, so a test can see that a request arrived
            // while its reply is still held back.
            posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                // An interrupted sleep ends the exchange with no reply at all.
                return;
            }
            // The body is read at reply time, so it is whatever the test last set, not what it was
            // when the request arrived.
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // An empty body gives a length of 0, which HttpServer treats as chunked encoding;
            // closing the stream below still ends the reply.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream response = exchange.getResponseBody()) {
                response.write(out);
            }
        });
        server.start();
        System.setProperty("fb.ads.endpoint",
                "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/ads");
        // Created after the property is set, so the endpoint is already in place when `manager`
        // first exists.
        manager = new c(RuntimeEnvironment.getApplication());
        manager.a(new c.a() {
            @Override
            public void a(h response) {
                answers.add(response);
            }

            @Override
            public void a(com.facebook.ads.internal.protocol.a error) {
                answers.add(error);
            }
        });
    }

    @After
    public void tearDown() {
        // Stops at once without waiting for open exchanges; clearing the property keeps the
        // endpoint from leaking into later tests.
        server.stop(0);
        System.clearProperty("fb.ads.endpoint");
    }

    /**
     * Every test request uses f.NATIVE_UNKNOWN; `fields` are extra request fields and a non-null
     * `givenBody` is a body supplied with the request.
     */
    private static b request(Map<String, String> fields, String givenBody) {
        return new b(f.NATIVE_UNKNOWN, fields, givenBody);
    }

    /**
     * Status and body are set before sending so the handler sees them; after 10 seconds with no
     * answer this returns null and the caller's checks fail.
     */
    private Object answer(int httpStatus, String responseBody, b request) throws InterruptedException {
        status = httpStatus;
        body = responseBody;
        manager.a(request);
        return answers.poll(10, TimeUnit.SECONDS);
    }

    private Object answer(String responseBody) throws InterruptedException {
        return answer(200, responseBody, request(Collections.<String, String>emptyMap(), null));
    }

    /**
     * An error answer fails with its type and message so the cause shows in the report; anything
     * else is cast to h and its kind compared.
     */
    private static void assertAds(Object answer) {
        if (answer instanceof com.facebook.ads.internal.protocol.a) {
            com.facebook.ads.internal.protocol.a error = (com.facebook.ads.internal.protocol.a) answer;
            fail(error.getAdErrorType() + ": " + error.getMessage());
        }
        assertEquals(g.a.ADS, ((h) answer).b());
    }

    private static void assertError(AdErrorType type, String message, Object answer) {
        com.facebook.ads.internal.protocol.a error = (com.facebook.ads.internal.protocol.a) answer;
        assertEquals(type, error.getAdErrorType());
        assertEquals(message, error.getMessage());
    }

    @Test
    public void adsReachTheListenerAndTheHashesAreComputed() throws Exception {
        // The two hashes differ on purpose, so a header hash mismatch event is expected in the
        // log.
        String ads = "{\"type\":\"ads\",\"response_hash\":\"rh-1\",\"header_hash\":\"other\",\"settings\":{\"refresh\":0}}";
        Object answer = answer(200, ads, request(Collections.singletonMap("CLIENT_REQUEST_ID", "req-1"), null));
        assertAds(answer);
        assertTrue(posted.get(0).contains("CLIENT_REQUEST_ID=req-1"));
        String contentHash = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.facebook.ads.internal", Context.MODE_PRIVATE).getString("content_hash", "");
        // The default "" fails this pattern, so a missing content_hash also fails the test.
        assertTrue(contentHash.matches("[0-9a-f]{40}"));
        boolean mismatchReported = false;
        // The whole log for the tag is scanned, so the mismatch event may appear anywhere in it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AudienceNetwork")) {
            mismatchReported |= item.msg.equals("event: header hash mismatch");
        }
        assertTrue(mismatchReported);
    }

    @Test
    public void errorBodiesGiveTheirTypeAndMessage() throws Exception {
        // Code 1001 with a message maps to NO_FILL; an unknown code with no message maps to
        // ERROR_MESSAGE and carries the whole raw body as its message.
        assertError(AdErrorType.NO_FILL, "No fill", answer("{\"type\":\"error\",\"code\":1001,\"message\":\"No fill\"}"));
        String unknownCode = "{\"type\":\"error\",\"code\":42}";
        assertError(AdErrorType.ERROR_MESSAGE, unknownCode, answer(unknownCode));
    }

    @Test
    public void unknownTypeAndMalformedBody() throws Exception {
        // An unknown type keeps the raw body as its message; for non-JSON only the type is
        // checked.
        assertError(AdErrorType.UNKNOWN_RESPONSE, "{\"type\":\"survey\"}", answer("{\"type\":\"survey\"}"));
        assertEquals(AdErrorType.PARSER_FAILURE, ((com.facebook.ads.internal.protocol.a) answer("not json")).getAdErrorType());
    }

    @Test
    public void httpErrorStatusGivesTheBodysErrorOrNetworkError() throws Exception {
        b request = request(Collections.<String, String>emptyMap(), null);
        // A 400 with a parsable error body reports that body's error, while a 500 with a non-JSON
        // body falls back to NETWORK_ERROR naming the status.
        assertError(AdErrorType.SERVER_ERROR, "Server down",
                answer(400, "{\"type\":\"error\",\"code\":2000,\"message\":\"Server down\"}", request));
        assertError(AdErrorType.NETWORK_ERROR, "HTTP 500", answer(500, "oops", request));
    }

    @Test
    public void noActiveNetworkFailsWithoutARequest() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request is expected to fail before anything is posted.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertError(AdErrorType.NETWORK_ERROR, "No network connection", answer("{\"type\":\"ads\"}"));
        assertTrue(posted.isEmpty());
    }

    @Test
    public void aRequestSoonerThanTheRefreshReplaysTheCacheOrIsRefused() throws Exception {
        // With cache true, a repeat within the 60-second refresh is answered again without a
        // second post, so only one body is recorded.
        b cached = request(Collections.<String, String>emptyMap(), null);
        String cachedAds = "{\"type\":\"ads\",\"settings\":{\"refresh\":60,\"cache\":true}}";
        assertAds(answer(200, cachedAds, cached));
        assertAds(answer(200, cachedAds, cached));
        assertEquals(1, posted.size());

        // A new request object is posted even though the previous one was answered moments ago;
        // repeating it with cache false is refused with a null message.
        b uncached = request(Collections.<String, String>emptyMap(), null);
        String uncachedAds = "{\"type\":\"ads\",\"settings\":{\"refresh\":60,\"cache\":false}}";
        assertAds(answer(200, uncachedAds, uncached));
        assertError(AdErrorType.LOAD_TOO_FREQUENTLY, null, answer(200, uncachedAds, uncached));
        assertEquals(2, posted.size());
    }

    @Test
    public void aBodyGivenWithTheRequestIsAnsweredOnceWithoutTheNetwork() throws Exception {
        // A body supplied with the request is answered without posting, and a blank body fails;
        // the 300 ms wait then proves neither answers twice.
        Object answer = answer(200, "", request(Collections.<String, String>emptyMap(), "{\"type\":\"ads\"}"));
        assertAds(answer);
        assertEquals(AdErrorType.AD_REQUEST_FAILED,
                ((com.facebook.ads.internal.protocol.a) answer(200, "", request(Collections.<String, String>emptyMap(), " "))).getAdErrorType());
        assertNull(answers.poll(300, TimeUnit.MILLISECONDS));
        assertTrue(posted.isEmpty());
    }

    @Test
    public void aCancelledOrReplacedRequestNeverAnswers() throws Exception {
        // A 500 ms delay keeps the first request in flight long enough to cancel it.
        delayMillis = 500;
        body = "{\"type\":\"ads\"}";
        manager.a(request(Collections.<String, String>emptyMap(), null));
        // Waits at most 100 × 20 ms = 2 seconds for the server to record the first request.
        for (int i = 0; i < 100 && posted.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Cancels the request in flight; the next request is then replaced at once by the one that
        // answer() sends.
        manager.a();
        manager.a(request(Collections.<String, String>emptyMap(), null));
        // The first request is already sleeping with the old delay, so only requests handled after
        // this point reply at once.
        delayMillis = 0;
        assertAds(answer(200, body, request(Collections.<String, String>emptyMap(), null)));
        // One second outlasts the 500 ms delay, so any late answer from the cancelled or replaced
        // request would show up here.
        assertNull(answers.poll(1000, TimeUnit.MILLISECONDS));
    }
}

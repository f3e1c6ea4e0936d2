/*
 * Stand-in for the Audience Network SDK's per-request state: the refresh time the server gave, when
 * the request was last answered, and the cached body.
 */
package com.facebook.ads.internal.o;

import java.util.Map;
import java.util.WeakHashMap;

public class a {
    private static final Map<b, a> states = new WeakHashMap<b, a>();

    private long refreshMillis;
    private long answeredAt;
    private String body;

    private static a state(b request) {
        a state = states.get(request);
        if (state == null) {
            state = new a();
            states.put(request, state);
        }
        return state;
    }

    public static synchronized void a(long refreshSeconds, b request) {
        state(request).refreshMillis = refreshSeconds * 1000;
    }

    public static synchronized void a(String body, b request) {
        state(request).body = body;
    }

    public static synchronized void b(b request) {
        state(request).answeredAt = System.currentTimeMillis();
    }

    // True while a new request comes sooner after the last answer than the refresh time allows.
    public static synchronized boolean a(b request) {
        a state = states.get(request);
        return state != null && state.answeredAt > 0 && System.currentTimeMillis() - state.answeredAt < state.refreshMillis;
    }

    public static synchronized String c(b request) {
        a state = states.get(request);
        return state == null ? null : state.body;
    }
}

/* Stand-in for the Audience Network SDK's HTTP response: its body. */
package com.facebook.ads.internal.p.a;

public class n {
    private final String body;

    public n(String body) {
        this.body = body;
    }

    public String e() {
        return body;
    }
}

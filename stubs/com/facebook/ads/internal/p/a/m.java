/* Stand-in for the Audience Network SDK's HTTP error: a failed status, with the response if one came. */
package com.facebook.ads.internal.p.a;

public class m extends Exception {
    private final n response;

    public m(String message, n response) {
        super(message);
        this.response = response;
    }

    public n a() {
        return response;
    }
}

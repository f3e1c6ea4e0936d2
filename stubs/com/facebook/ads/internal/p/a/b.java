/* Stand-in for the Audience Network SDK's HTTP callback. */
package com.facebook.ads.internal.p.a;

public interface b {
    void a(n response);

    void a(Exception exception);
}

/* Stand-in for the Audience Network SDK's error response: the server's message and code. */
package com.facebook.ads.internal.o;

import com.facebook.ads.internal.h.c;

public class i extends g {
    private final String message;
    private final int code;

    public i(c info, String message, int code) {
        super(a.ERROR, info, null, null, null);
        this.message = message;
        this.code = code;
    }

    public String f() {
        return message;
    }

    public int g() {
        return code;
    }
}

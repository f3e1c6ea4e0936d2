/* Stand-in for the Audience Network SDK's parsed response: its type, info and hashes. */
package com.facebook.ads.internal.o;

import com.facebook.ads.internal.h.c;

public class g {
    public enum a { ADS, ERROR, UNKNOWN }

    private final a type;
    private final c info;
    private final String responseHash;
    private final String headerHash;
    private final String tracking;

    public g(a type, c info, String responseHash, String headerHash, String tracking) {
        this.type = type;
        this.info = info;
        this.responseHash = responseHash;
        this.headerHash = headerHash;
        this.tracking = tracking;
    }

    public c a() {
        return info;
    }

    public a b() {
        return type;
    }

    public String c() {
        return responseHash;
    }

    public String d() {
        return headerHash;
    }

    public String e() {
        return tracking;
    }
}

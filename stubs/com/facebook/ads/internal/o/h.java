/* Stand-in for the Audience Network SDK's ads response. */
package com.facebook.ads.internal.o;

import com.facebook.ads.internal.h.c;

public class h extends g {
    public h(c info, String responseHash, String headerHash, String tracking) {
        super(a.ADS, info, responseHash, headerHash, tracking);
    }
}

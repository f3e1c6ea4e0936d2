/* Stand-in for the Audience Network SDK's tracking report: logs what it would send. */
package com.facebook.ads.internal.k;

import android.content.Context;
import android.util.Log;

public class a {
    private final String requestId;
    private final String tracking;

    public a(Context context, String requestId, String tracking) {
        this.requestId = requestId;
        this.tracking = tracking;
    }

    public void a() {
        Log.i("AudienceNetwork", "tracking " + tracking + " for request " + requestId);
    }
}

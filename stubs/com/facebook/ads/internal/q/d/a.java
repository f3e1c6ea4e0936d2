/* Stand-in for the Audience Network SDK's event reporter: logs the event it would send. */
package com.facebook.ads.internal.q.d;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.internal.protocol.i;

public class a {
    public static void a(i event, Context context) {
        Log.w("AudienceNetwork", "event: " + event);
    }
}

/* Stand-in for the Audience Network SDK's network helper: the connection type, and new HTTP clients. */
package com.facebook.ads.internal.q.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class d {
    public enum a { NONE, WIFI, MOBILE }

    public static a c(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return a.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? a.WIFI : a.MOBILE;
    }

    // One client a request; full coverage placements share the same time-outs here.
    public static com.facebook.ads.internal.p.a.a b(Context context, boolean fullCoverage) {
        return new com.facebook.ads.internal.p.a.a();
    }
}

/* Stand-in for the Audience Network SDK's start-up hook; nothing to start here. */
package com.facebook.ads.internal.g;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}

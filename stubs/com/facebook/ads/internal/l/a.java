/* Stand-in for the Audience Network SDK's config store: keeps the config the server last sent. */
package com.facebook.ads.internal.l;

import android.content.Context;

public class a {
    private final Context context;

    public a(Context context) {
        this.context = context;
    }

    public void a(String config) {
        if (config != null) {
            context.getSharedPreferences("com.facebook.ads.internal", Context.MODE_PRIVATE).edit().putString("config", config).apply();
        }
    }
}

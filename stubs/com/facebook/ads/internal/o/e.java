/* Stand-in for the Audience Network SDK's store of the last response's content hash. */
package com.facebook.ads.internal.o;

import android.content.Context;

public class e {
    private final Context context;

    public e(Context context) {
        this.context = context;
    }

    public void a(String contentHash) {
        context.getSharedPreferences("com.facebook.ads.internal", Context.MODE_PRIVATE).edit().putString("content_hash", contentHash).apply();
    }
}

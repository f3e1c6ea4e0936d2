/* Stand-in for the Audience Network SDK's device info: b_3 is the device id (Android id) once a(Context) has run. */
package com.facebook.ads.internal.c;

import android.content.Context;
import android.provider.Settings;

public class b {
    public static String b_3;

    public static void a(Context context) {
        b_3 = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

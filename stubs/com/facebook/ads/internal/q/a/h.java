/* Stand-in for the Audience Network SDK's hex helper: bytes to lower-case hex. */
package com.facebook.ads.internal.q.a;

public class h {
    public static String a(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte value : bytes) {
            hex.append(String.format("%02x", value & 0xff));
        }
        return hex.toString();
    }
}

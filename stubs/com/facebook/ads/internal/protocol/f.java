/* Stand-in for the Audience Network SDK's placement sizes. */
package com.facebook.ads.internal.protocol;

public enum f {
    NATIVE_250,
    NATIVE_UNKNOWN
}

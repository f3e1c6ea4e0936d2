/* Stand-in for the Audience Network SDK's event: a response whose header hash did not match. */
package com.facebook.ads.internal.protocol;

public class i {
    @Override
    public String toString() {
        return "header hash mismatch";
    }
}

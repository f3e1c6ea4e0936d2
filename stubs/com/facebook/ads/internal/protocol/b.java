/* Stand-in for the Audience Network SDK's ad exception: an error type with a message. */
package com.facebook.ads.internal.protocol;

public class b extends Exception {
    private final AdErrorType adErrorType;

    public b(AdErrorType adErrorType, String message) {
        super(message);
        this.adErrorType = adErrorType;
    }

    public AdErrorType a() {
        return adErrorType;
    }
}

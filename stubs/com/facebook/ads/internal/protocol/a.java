/* Stand-in for the Audience Network SDK's ad error: its type and message. */
package com.facebook.ads.internal.protocol;

public class a {
    private final AdErrorType adErrorType;
    private final String message;

    public a(AdErrorType adErrorType, String message) {
        this.adErrorType = adErrorType;
        this.message = message;
    }

    public static a a(AdErrorType adErrorType, String message) {
        return new a(adErrorType, message);
    }

    public static a a(b exception) {
        return new a(exception.a(), exception.getMessage());
    }

    public AdErrorType getAdErrorType() {
        return adErrorType;
    }

    public String getMessage() {
        return message;
    }
}

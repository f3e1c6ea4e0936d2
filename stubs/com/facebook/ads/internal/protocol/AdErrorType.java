/* Stand-in for the Audience Network SDK's error types, each with its code. */
package com.facebook.ads.internal.protocol;

public enum AdErrorType {
    NETWORK_ERROR(1000),
    NO_FILL(1001),
    LOAD_TOO_FREQUENTLY(1002),
    SERVER_ERROR(2000),
    AD_REQUEST_FAILED(1111),
    PARSER_FAILURE(1201),
    UNKNOWN_RESPONSE(1202),
    ERROR_MESSAGE(1203);

    private final int errorCode;

    AdErrorType(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static AdErrorType adErrorTypeFromCode(int errorCode, AdErrorType fallback) {
        for (AdErrorType type : values()) {
            if (type.errorCode == errorCode) {
                return type;
            }
        }
        return fallback;
    }
}

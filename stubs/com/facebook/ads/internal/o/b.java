/* Stand-in for the Audience Network SDK's ad request: its placement size, fields and optional body. */
package com.facebook.ads.internal.o;

import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.protocol.f;

import java.util.HashMap;
import java.util.Map;

public class b {
    public final f c_3;
    private final Map<String, String> fields;
    private final a body;

    public b(f placementSize, Map<String, String> fields, String body) {
        c_3 = placementSize;
        this.fields = new HashMap<String, String>(fields);
        this.body = new a(body);
    }

    public Map<String, String> f() {
        return fields;
    }

    public a e() {
        return body;
    }

    // A response body given with the request, answered without a network request.
    public static class a {
        private final String body;

        a(String body) {
            this.body = body;
        }

        public boolean a() {
            return body != null;
        }

        // Checks the body before use, for the device the SDK has identified.
        public void a(String deviceId) throws com.facebook.ads.internal.protocol.b {
            if (body.trim().isEmpty()) {
                throw new com.facebook.ads.internal.protocol.b(AdErrorType.AD_REQUEST_FAILED, "Empty ad body for " + deviceId);
            }
        }

        public String b() {
            return body;
        }
    }
}

/* Stand-in for the Audience Network SDK's request parameters, sent form-encoded. */
package com.facebook.ads.internal.p.a;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class p {
    private final StringBuilder form = new StringBuilder();

    public p a(Map<String, String> fields) {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), StandardCharsets.UTF_8));
        }
        return this;
    }

    @Override
    public String toString() {
        return form.toString();
    }
}

/*
 * Stand-in for the Audience Network SDK's response parser. The body is a JSON object: "type" (ads,
 * error or another), and optionally "settings" {"refresh": seconds, "cache": boolean}, "config",
 * "response_hash", "header_hash", "tracking"; an error has "code" and "message".
 */
package com.facebook.ads.internal.o;

import com.facebook.ads.internal.h.c;

import org.json.JSONException;
import org.json.JSONObject;

public class f {
    private static final f parser = new f();

    public static f a() {
        return parser;
    }

    public g a(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        JSONObject settings = json.optJSONObject("settings");
        c info = settings == null ? null : new c(new c.a(settings.optLong("refresh"), settings.optBoolean("cache")), json.optString("config", null));
        String type = json.optString("type");
        if (type.equals("ads")) {
            return new h(info, json.optString("response_hash", null), json.optString("header_hash", ""), json.optString("tracking", null));
        }
        if (type.equals("error")) {
            return new i(info, json.optString("message", null), json.optInt("code"));
        }
        return new g(g.a.UNKNOWN, info, null, null, null);
    }
}

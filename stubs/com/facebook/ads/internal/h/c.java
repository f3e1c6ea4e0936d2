/* Stand-in for the Audience Network SDK's response info: the settings and the config the server sent. */
package com.facebook.ads.internal.h;

public class c {
    private final a settings;
    private final String config;

    public c(a settings, String config) {
        this.settings = settings;
        this.config = config;
    }

    public a a() {
        return settings;
    }

    public String b() {
        return config;
    }

    public static class a {
        private final long refreshSeconds;
        private final boolean cacheBody;

        public a(long refreshSeconds, boolean cacheBody) {
            this.refreshSeconds = refreshSeconds;
            this.cacheBody = cacheBody;
        }

        public long d() {
            return refreshSeconds;
        }

        public boolean e() {
            return cacheBody;
        }
    }
}

/*
 * Stand-in for the Audience Network SDK's endpoint: the ads server is not to be had, so the setting
 * fb.ads.endpoint (a system property) points the requests at a server on this machine.
 */
package com.facebook.ads.internal.o;

public class d {
    public static String a() {
        return System.getProperty("fb.ads.endpoint", "http://localhost:8080/network_ads_common");
    }
}

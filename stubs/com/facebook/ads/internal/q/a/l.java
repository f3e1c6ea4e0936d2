/* Stand-in for the Audience Network SDK's thread factory: daemon threads for its requests. */
package com.facebook.ads.internal.q.a;

import java.util.concurrent.ThreadFactory;

public class l implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "AudienceNetworkRequest");
        thread.setDaemon(true);
        return thread;
    }
}

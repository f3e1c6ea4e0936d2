/* Stand-in for the IGAWorks analytics SDK's session tracking; nothing to track here. */
package com.igaworks;

import android.app.Application;

public class IgawCommon {
    public static void autoSessionTracking(Application application) {
    }
}

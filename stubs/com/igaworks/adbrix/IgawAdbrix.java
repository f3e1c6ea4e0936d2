/* Stand-in for the IGAWorks Adbrix SDK: logs the retention event it would send. */
package com.igaworks.adbrix;

import android.util.Log;

public class IgawAdbrix {
    public static void retention(String activityName) {
        Log.i("IgawAdbrix", "retention " + activityName);
    }
}

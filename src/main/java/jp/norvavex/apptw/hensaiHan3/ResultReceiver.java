/*
 * A broadcast receiver with an empty onReceive, so any intent delivered to it is ignored.
 */
package jp.norvavex.apptw.hensaiHan3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ResultReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
    }
}

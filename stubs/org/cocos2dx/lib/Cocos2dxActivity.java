/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt): it loads the
 * game's native library and shows a plain view in place of the engine's GL view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("cocos2dcpp");
        Log.i("Cocos2dxActivity", "native library cocos2dcpp loaded for " + getClass().getName());
        setContentView(new FrameLayout(this));
    }

    // The engine's default: a plain alert. The game calls it with a command in title.
    public void showDialog(String title, String message) {
        // Shows on the calling thread; Cocos2d-x posts it through a handler.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
}

/*
 * Shows the title layout for two seconds, then opens BirdmanActivity in the same package and
 * finishes itself, so back does not return here.
 */
package jp.norvavex.apptw.hensaiHan3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class TitleActivity extends Activity
{
	private String pkgname;
	private Context me;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title);
		pkgname = getPackageName();
		me = this;
		// The wait sleeps on its own thread and posts the switch back with runOnUiThread; an
		// exception there, an interrupt included, is swallowed, and then no switch happens.
		final Thread t = new Thread(new Runnable() {
            @Override
            public void run()
            {
            	try {
                    Thread.sleep(2000L);
                    runOnUiThread(new Runnable()
                    {
        				public void run()
        				{
        					// The user left with back during the wait.
        					if (isFinishing()) {
        						return;
        					}
        					Intent i = new Intent();
        					// The class is named by a string, so a renamed target still compiles
        					// but fails only when it is started.
        					i.setClassName(pkgname, pkgname + ".BirdmanActivity");
        					startActivity(i);
        					finish();    // アクティヴィティ終了
        				}
                    });
            	} catch(Exception e) {
                }
            }
        });
        t.start();

	}
	
	
	@Override
    public void onResume()
    {
        super.onResume();
	}
}

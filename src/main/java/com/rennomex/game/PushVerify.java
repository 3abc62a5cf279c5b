/*
 * Opened from the "push_verify" notification that ReceiverAlarm builds, this activity sets
 * isFromHere on each resume, waits 500 ms, then starts GINTAMA unless mainActivity holds an
 * activity that is not finishing, and finishes itself either way.
 */
package com.rennomex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class PushVerify extends Activity {

	public static Activity mainActivity = null;
	public static boolean isFromHere = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("PUSHRVERIFY", "onCreate");

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("PUSHRVERIFY", "onResume");
		isFromHere = true;
		// The no-argument Handler posts to the looper of the thread running onResume, so the
		// delayed run happens on the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
	        public void run() {
				Intent mainIntent = new Intent(PushVerify.this, GINTAMA.class);
				if (mainActivity != null && mainActivity.isFinishing() == false)
				{
				}
				else
					PushVerify.this.startActivity(mainIntent);
	            PushVerify.this.finish();
	        }
	    }, 500);
	}
}

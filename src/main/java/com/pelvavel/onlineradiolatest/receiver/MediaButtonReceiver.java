/*
 * Logs every broadcast it receives. For a media button broadcast, it reads the KeyEvent extra and
 * compares its key code with play, volume down and volume up.
 */
package com.pelvavel.onlineradiolatest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

public class MediaButtonReceiver extends BroadcastReceiver {
	
	private final static String logTag = MediaButtonReceiver.class.getSimpleName();
		

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d(logTag, "onReceive received");
		
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			   // Only the key code is checked, not the key action, so both the press and the
			   // release of a key reach the comparisons.
			   KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			   // media keys are recognised but not acted on
			   if(KeyEvent.KEYCODE_MEDIA_PLAY == event.getKeyCode()){
			   } else if(KeyEvent.KEYCODE_VOLUME_DOWN == event.getKeyCode()){
			   } else if(KeyEvent.KEYCODE_VOLUME_UP == event.getKeyCode()){
			   }
			}
		
	}

}

/*
 * Decides on each call whether to show the rate-the-app dialog. It keeps a launch count, the
 * first-launch time, a stop flag and the last seen version code in the "rate_app" preferences
 * file. A newer version code resets the count and the flag. When the dialog is shown, its
 * rate-now, later and no-thanks buttons get listeners that share the caller's editor.
 */
package com.pelvavel.onlineradiolatest.loader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelvavel.onlineradiolatest.R;

public class RateAppHelper implements Marker {
	private static final String TAG = RateAppHelper.class.getSimpleName();
		
	public static void checkRateDialog(Context context){
		SharedPreferences shared = context.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        Editor editor = shared.edit();        
        
        // clear if app version is changed
        try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			long currentVersionCode = packageInfo.versionCode;
			long currentSavedVersionCode = shared.getInt("version_code", -1);
			// The default of -1 makes the first run count as a newer version; the version code is
			// stored cast to int.
			if(currentVersionCode > currentSavedVersionCode){
				editor.putBoolean("dontshowagain", false);
				editor.putLong("launch_count", 0);
				editor.putInt("version_code", (int) currentVersionCode);
				editor.commit();	
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}      
        
        // read after the version check, which clears it for a new version
        boolean dontshow = shared.getBoolean("dontshowagain", false);
        if(dontshow)
        	return;
                
        // A fresh editor gathers the counter and first-launch writes. The same editor is handed to
        // the dialog, so its buttons commit through it.
        editor = shared.edit(); 
        
        // Increment launch counter
        long launch_count = shared.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        
        // Get date of first launch
        Long date_firstLaunch = shared.getLong("date_first_launch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_first_launch", date_firstLaunch);
        }
        
        // Prompt after 10 launches and 5 days since the first launch
        if (launch_count >= 10) {
            if (System.currentTimeMillis() >= date_firstLaunch + 
                    432000000L) {
                showRateDialog(context, editor);
            }
        }
        
        // Runs right after the dialog is shown, because show does not block; the counter write is
        // saved even if no button is ever pressed.
        editor.commit();
	}
	
	public static void showRateDialog(final Context context, final Editor editor) {
		
	    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    
	    builder.setMessage(context.getResources().getText(R.string.rate_app_description));
	    builder.setTitle("Rate "+context.getString(R.string.app_name))
	        .setIcon(context.getApplicationInfo().icon)
	        .setCancelable(false)
	        .setPositiveButton(R.string.rate_now_button, new RateNowListener(editor, context))	                
	        .setNeutralButton(R.string.rate_later_button, new DismissListener())
	        .setNegativeButton(R.string.rate_no_thanks_button, new DontShowAgainListener(editor));
	    
	    
	    AlertDialog rateDialog = builder.create();
	    
	    rateDialog.show();
	}

}

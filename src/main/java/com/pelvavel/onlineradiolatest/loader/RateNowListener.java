/*
 * Click handler for the rate-now button. It sets "dontshowagain" so RateAppHelper stops prompting,
 * commits, opens the app's store page with an ACTION_VIEW intent, and then closes the dialog.
 */
package com.pelvavel.onlineradiolatest.loader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class RateNowListener implements DialogInterface.OnClickListener {
    final SharedPreferences.Editor editor;
    final Context context;

    RateNowListener(SharedPreferences.Editor editor, Context context) {
        this.editor = editor;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The editor must not be null here; there is no null check.
        editor.putBoolean("dontshowagain",true);
        editor.commit();
        context.startActivity(new Intent(
                Intent.ACTION_VIEW, Uri
                .parse("https://play.google.com/store/apps/details?id=com.example.onlineradiolatest")));
        dialog.dismiss();
    }
}

/*
 * Click handler that stores "dontshowagain" as true, the flag RateAppHelper reads to stop
 * prompting, and then closes the dialog.
 */
package com.pelvavel.onlineradiolatest.loader;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class DontShowAgainListener implements DialogInterface.OnClickListener {
    final SharedPreferences.Editor editor;

    DontShowAgainListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public void onClick(DialogInterface dialog, int which) {
        // A null editor skips the write, but the dialog is still dismissed.
        if (editor != null) {
            editor.putBoolean("dontshowagain",true);
            editor.commit();
        }
        dialog.dismiss();
    }
}

/*
 * Handles the OK button of the initial screen's download failure dialog by closing the dialog and
 * then ending the whole initial activity.
 */
package com.pelvavel.onlineradiolatest.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ErrorDialogListener implements android.content.DialogInterface.OnClickListener {

	final InitialActivity activity;
	final AlertDialog dialog;
	
	ErrorDialogListener(InitialActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before finish() so that it is not left attached to a closing
		// window.
		this.dialog.dismiss();
		this.activity.finish();
	}
}

/*
 * Handles the OK button of the initial screen's no-network dialog. It closes the dialog and then
 * finishes the activity, which leaves the launch flow.
 */
package com.pelvavel.onlineradiolatest.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ExitDialogListener implements android.content.DialogInterface.OnClickListener {

	final InitialActivity activity;
	final AlertDialog dialog;
	
	ExitDialogListener(InitialActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
		// The dialog is created non-cancelable, so this button is the only way out of it.
		this.activity.finish();
	}
}

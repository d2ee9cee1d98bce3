/*
 * Closes an alert dialog when its button is pressed, without any other effect on the activity.
 */
package com.pelvavel.onlineradiolatest.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {

	final INDRadioMainActivity activity;
	final AlertDialog dialog;
	
	DialogDismissListener(INDRadioMainActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismisses the dialog captured at construction, not the interface passed in, so the
		// listener must be built with the dialog it is attached to.
		this.dialog.dismiss();
	}
}

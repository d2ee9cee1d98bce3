/*
 * Handles the sleep timer dialog's close button and does nothing itself; AlertDialog dismisses the
 * dialog after the click.
 */
package com.pelvavel.onlineradiolatest.player;

import android.content.DialogInterface;

class SleepTimerCloseListener implements DialogInterface.OnClickListener
{
    final SleepTimerDialog fragment;

    SleepTimerCloseListener(SleepTimerDialog sleepTimerDialog) {
        this.fragment = sleepTimerDialog;
  }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

package com.pelvavel.onlineradiolatest.player;

import android.content.DialogInterface;

import com.pelvavel.onlineradiolatest.b.ServiceController;

class SleepTimerCancelListener implements DialogInterface.OnClickListener
{
    final SleepTimerDialog fragment;

    SleepTimerCancelListener(SleepTimerDialog sleepTimerDialog) {
        fragment = sleepTimerDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cancel button only stops the timer through ServiceController. AlertDialog then
        // dismisses the dialog.
        ServiceController.getInstance().stopTimer();
    }
}

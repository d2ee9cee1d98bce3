/*
 * Builds the sleep timer dialog. Its list shows the durations in the sleep_timer_values array, and
 * each row is handled by SleepTimerItemClickListener, which reports the chosen value to the host
 * activity. The dialog always has a close button, and it has a cancel-timer button only if
 * ServiceController reports a running timer when the dialog is built. onStart restyles the buttons
 * once they exist.
 */
package com.pelvavel.onlineradiolatest.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.b.ServiceController;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;

public class SleepTimerDialog extends DialogFragment implements Marker
{
    private static final String TAG = SleepTimerDialog.class.getSimpleName();

    /**
     * Set to the host activity in onAttach. The cast throws ClassCastException if the activity
     * does not implement SleepTimerListener.
     */
    SleepTimerListener timerListener = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        timerListener = (SleepTimerListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ListView listView = new ListView(getActivity());
        // The same array feeds the adapter and the click listener, so a row position indexes both.
        final String[] values = getActivity().getResources().getStringArray(
                R.array.sleep_timer_values);
        listView.setAdapter(new TimerDurationAdapter(this, getActivity(), values));
        listView.setOnItemClickListener(new SleepTimerItemClickListener(this, values));

        builder.setView(listView);
        builder.setTitle(R.string.sleep_timer_title);

        // Add button handlers
        builder.setNegativeButton(R.string.close_button, new SleepTimerCloseListener(this));
        // ServiceController is checked once, when the dialog is built. The cancel button appears
        // only if it reports the timer running at that moment.
        if (ServiceController.getInstance().isTimerRunning()) {
            builder.setPositiveButton(R.string.cancel_sleep_timer, new SleepTimerCancelListener(this));
        }

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        // After super.onStart the dialog has been shown, which is when AlertDialog creates its
        // buttons, so getButton is done here rather than in onCreateDialog.
        INDRadioApplication.applyFont(dialog.getButton(Dialog.BUTTON_NEGATIVE), FontFace.ROBOTO_CONTENSED_BOLD);
        INDRadioApplication.applyFont(dialog.getButton(Dialog.BUTTON_POSITIVE), FontFace.ROBOTO_CONTENSED_BOLD);
    }

}

/*
 * Turns a tapped row into a timer value. The string at that position in values is parsed as an int
 * and passed to the dialog's timerListener, which was set in onAttach, and then the dialog is
 * dismissed.
 */
package com.pelvavel.onlineradiolatest.player;

import android.view.View;
import android.widget.AdapterView;

class SleepTimerItemClickListener implements AdapterView.OnItemClickListener
{
    final SleepTimerDialog fragment;
    final String[] values;

    SleepTimerItemClickListener(
            SleepTimerDialog dialog, String[] timerValues) {
        fragment = dialog;
        values = timerValues;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        fragment.timerListener.onSleepTimerSelected(Integer.parseInt(values[position]));
        fragment.dismiss();
    }
}

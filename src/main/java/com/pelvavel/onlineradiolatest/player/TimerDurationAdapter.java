/*
 * Lists sleep-timer durations, one per row, by inflating a fresh simple_list_item_1 row for each
 * position, applying the condensed Roboto font and appending " minutes" to the stored string, so
 * "30" shows as "30 minutes". The same array is passed to ArrayAdapter, so the item count comes
 * from it. convertView is ignored, so a new row is inflated every time.
 */
package com.pelvavel.onlineradiolatest.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.loader.FontFace;

class TimerDurationAdapter extends ArrayAdapter<CharSequence> {

    private final Context context;
    private final String[] durations;
    final SleepTimerDialog owner;


    public TimerDurationAdapter(SleepTimerDialog owner, Context context, String[] objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
        this.owner = owner;
        this.context = context;
        this.durations = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the local array rather than getItem, so both must hold the same strings.
        String currentDuration = durations[position];
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
        INDRadioApplication.applyFont(textView, FontFace.ROBOTO_CONTENSED_REGULAR);
        textView.setText(currentDuration + " minutes");
        return rowView;
    }


}

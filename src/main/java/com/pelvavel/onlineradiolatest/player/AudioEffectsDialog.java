/*
 * Builds a non-cancelable dialog that edits the shared equalizer settings through an enable
 * checkbox, a preset spinner and five band sliders, each with a level label and a centre-frequency
 * label. onCreateDialog wires the views and reads the band level range, and onResume then copies
 * the current settings into the views. Slider positions map linearly onto minLevel..maxLevel as
 * percentages. Only drags by the user write levels back, after which the spinner jumps to its last
 * entry. The Close button hands saving to EqualizerCloseListener.
 */
package com.pelvavel.onlineradiolatest.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.b.EqualizerController;

public class AudioEffectsDialog extends DialogFragment implements
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener {

    private static final String TAG = AudioEffectsDialog.class.getSimpleName();
    private CheckBox enableCheckBox;
    private Spinner presetSpinner;
    /**
     * Sized for five bands; every loop and every findViewById block assumes the settings expose
     * bands 0 to 4.
     */
    private SeekBar[] bandSliders = new SeekBar[5];
    private TextView[] levelTexts = new TextView[5];
    private TextView[] frequencyTexts = new TextView[5];
    /**
     * Defaults used until onCreateDialog reads the real range. Both slider mappings depend on
     * these, and if min equals max the division in updateBandSliders is by zero.
     */
    private short minLevel = -1500;
    private short maxLevel = 1500;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so progress set in code by
     * updateBandSliders refreshes labels without writing levels back into the settings.
     */
    private boolean tracking = false;

    EqualizerController settings = EqualizerController.getInstance();

    public static AudioEffectsDialog newInstance() {
        return new AudioEffectsDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Back press and outside touches can't dismiss the dialog, so its single Close button,
        // which saves preferences, is the way the user leaves.
        setCancelable(false);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.audio_effects_title);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View layout = inflater.inflate(R.layout.fragment_audio_effects, null);

        // get controllers
        enableCheckBox = (CheckBox) layout.findViewById(R.id.equalizer_enable_checkbox);
        enableCheckBox.setOnCheckedChangeListener(this);
        // spinner
        presetSpinner = (Spinner) layout.findViewById(R.id.preset_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, settings.getPresetNames());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presetSpinner.setAdapter(adapter);
        presetSpinner.setOnItemSelectedListener(this);
        short cPreset = settings.getCurrentPreset();
        // A current preset of -1 selects the last spinner entry, the same entry chosen after a
        // band is dragged by hand. Any other value is used directly as the spinner position, so
        // preset indices and spinner positions must line up.
        if (cPreset == -1) {
            presetSpinner.setSelection(settings.getPresetCount() - 1);
        } else {
            presetSpinner.setSelection(cPreset);
        }

        // bands
        bandSliders[0] = (SeekBar) layout.findViewById(R.id.band_1_slider);
        bandSliders[1] = (SeekBar) layout.findViewById(R.id.band_2_slider);
        bandSliders[2] = (SeekBar) layout.findViewById(R.id.band_3_slider);
        bandSliders[3] = (SeekBar) layout.findViewById(R.id.band_4_slider);
        bandSliders[4] = (SeekBar) layout.findViewById(R.id.band_5_slider);

        // levels
        levelTexts[0] = (TextView) layout.findViewById(R.id.current_level_1_text);
        levelTexts[1] = (TextView) layout.findViewById(R.id.current_level_2_text);
        levelTexts[2] = (TextView) layout.findViewById(R.id.current_level_3_text);
        levelTexts[3] = (TextView) layout.findViewById(R.id.current_level_4_text);
        levelTexts[4] = (TextView) layout.findViewById(R.id.current_level_5_text);

        // frequencies
        frequencyTexts[0] = (TextView) layout.findViewById(R.id.freq_1_text);
        frequencyTexts[1] = (TextView) layout.findViewById(R.id.freq_2_text);
        frequencyTexts[2] = (TextView) layout.findViewById(R.id.freq_3_text);
        frequencyTexts[3] = (TextView) layout.findViewById(R.id.freq_4_text);
        frequencyTexts[4] = (TextView) layout.findViewById(R.id.freq_5_text);

        // All five sliders share this listener; onProgressChanged finds which band moved by
        // comparing slider identity.
        for (int i = 0; i < 5; i++) {
            bandSliders[i].setOnSeekBarChangeListener(this);
        }

        builder.setView(layout);
        builder.setNegativeButton(R.string.close_button, new EqualizerCloseListener(this));
        // Read before onResume runs, so syncWithSettings already maps with the real range. A null
        // or wrong-length result keeps the ±1500 defaults.
        short[] range = settings.getBandLevelRange();
        if (range != null && range.length == 2) {
            minLevel = range[0];
            maxLevel = range[1];
        }
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        syncWithSettings();
    }

    // spinner picker
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position is used as the preset index, then the sliders are re-read from the
        // settings. Those setProgress calls only relabel, because tracking is false.
        settings.usePreset((short) position);
        updateBandSliders();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // enable checkbox
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Enables or disables the sliders and the spinner together, while the checkbox itself
        // stays usable.
        settings.setEnabled(isChecked);
        setBandsEnabled(isChecked);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Progress is treated as a percentage of the range. With -1500..1500, progress 50 gives
        // -1500 + 50*3000/100 = 0, and progress 75 gives 750.
        int deltaLevel = maxLevel - minLevel;
        int curLevel = minLevel + (progress * deltaLevel / 100);
        for (int i = 0; i < bandSliders.length; i++) {
            if (bandSliders[i] == seekBar) {
                if (tracking) {
                    // The level is written only while dragging, but the label is updated in both
                    // cases; the loop stops at the matching slider.
                    settings.setBandLevel((short) i, (short) curLevel);
                }
                levelTexts[i].setText(formatLevel(curLevel));
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // After any drag the spinner moves to its last entry, which can in turn fire
        // onItemSelected for that position.
        presetSpinner.setSelection(settings.getPresetCount() - 1);
        tracking = false;
    }

    /**
     * Mirrors the enabled flag into the checkbox and the band controls, then refreshes sliders and
     * frequency labels. setChecked notifies onCheckedChanged only when the checked state actually
     * changes.
     */
    private void syncWithSettings() {
        if (settings.isEnabled()) {
            enableCheckBox.setChecked(true);
            setBandsEnabled(true);
        } else {
            enableCheckBox.setChecked(false);
            setBandsEnabled(false);
        }
        updateBandSliders();
        updateFrequencyLabels();
    }

    private void updateBandSliders() {
        for (short i = 0; i < 5; i++) {
            int curLevel = settings.getBandLevel(i);
            int deltaLevel = maxLevel - minLevel;
            // Inverse of the onProgressChanged mapping when the range is centred on zero. With
            // ±1500, level 750 gives 750*100/3000 + 50 = 75.
            int progress = curLevel * 100 / (deltaLevel) + 50;
            bandSliders[i].setProgress(progress);
        }
    }

    private void updateFrequencyLabels() {
        for (short i = 0; i < 5; i++) {
            int freq = settings.getCenterFreq(i);
            frequencyTexts[i].setText(formatFrequency(freq));
        }
    }

    private void setBandsEnabled(boolean isEnabled) {
        for (int i = 0; i < 5; i++) {
            bandSliders[i].setEnabled(isEnabled);
        }
        presetSpinner.setEnabled(isEnabled);
    }

    private String formatLevel(int level) {
        // Integer division truncates toward zero: 1500 gives "15dB" and -150 gives "-1dB".
        return String.valueOf(level / 100) + "dB";
    }

    private String formatFrequency(int frequency) {
        // Values under 1000 yield an empty label. Otherwise integer division applies: 60000 gives
        // "60Hz" and 3600000 gives "3Khz".
        if (frequency < 1000) {
            return "";
        } else if (frequency >= 1000 && frequency < 1000000) {
            return String.valueOf(frequency / 1000) + "Hz";
        } else {
            return String.valueOf(frequency / 1000000) + "Khz";
        }
    }

}

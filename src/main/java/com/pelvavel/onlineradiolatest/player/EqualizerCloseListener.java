/*
 * Handles the equalizer dialog's Close button by asking the dialog's shared equalizer settings to
 * save their preferences.
 */
package com.pelvavel.onlineradiolatest.player;

import android.content.DialogInterface;

class EqualizerCloseListener implements DialogInterface.OnClickListener {

    final AudioEffectsDialog dialog;

    EqualizerCloseListener(AudioEffectsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // save settings
        dialog.settings.savePreferences();
    }
}

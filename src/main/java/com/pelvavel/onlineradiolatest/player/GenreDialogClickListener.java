/*
 * Handles both buttons of GenreSelectionDialog, attached in its onStart. The positive button sends
 * the selected and deselected genres to the static listener and dismisses the dialog; the other
 * button only dismisses it. Each shows an error toast instead when the adapter's counts fail its
 * check.
 */
package com.pelvavel.onlineradiolatest.player;

import android.view.View;
import android.widget.Toast;

import com.pelvavel.onlineradiolatest.R;

/**
 * Class that handles genre selection events.
 */
class GenreDialogClickListener implements View.OnClickListener {
    final GenreSelectionDialog dialog;

    GenreDialogClickListener(GenreSelectionDialog genreSelectionDialog) {
        this.dialog = genreSelectionDialog;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the positive button is treated as the cancel button.
        if (v.equals(dialog.positiveButton)) {
            // Proceeds if the default count is nonzero and not all defaults are deselected
            // (default 3 with 1 deselected passes), or if any genre is selected. Default 0 with
            // nothing selected shows the error.
            boolean proceed = (dialog.genreAdapter.getDefaultCount() > 0 && (dialog.genreAdapter.getDefaultCount() != dialog.genreAdapter.getDeselectedCount())) || dialog.genreAdapter.hasSelectedGenres();
            if (proceed) {
                if (GenreSelectionDialog.genreListener != null) {
                    GenreSelectionDialog.genreListener.onGenresSelected(dialog.genreAdapter.getSelectedGenres(),
                            dialog.genreAdapter.getDeselectedGenres());
                }
                dialog.dialog.dismiss();
            } else {
                Toast.makeText(dialog.getActivity(), R.string.genre_selection_error_message,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // Cancel needs a nonzero default count; with zero, the dialog stays open and shows the
            // toast.
            boolean proceed = (dialog.genreAdapter.getDefaultCount() > 0);
            if (proceed)
                dialog.dialog.dismiss();
            else
                Toast.makeText(dialog.getActivity(), R.string.genre_selection_error_message,
                        Toast.LENGTH_LONG).show();
        }
    }
}

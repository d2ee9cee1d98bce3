package com.pelvavel.onlineradiolatest.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.ListView;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.a.GenreSelectionAdapter;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;
import com.pelvavel.onlineradiolatest.loader.StationRepository;

/**
 * A dialog that cannot be cancelled, for choosing genres. The result goes to the
 * GenreSelectionListener given to newInstance, or to the activity it is attached to later.
 */
public class GenreSelectionDialog extends DialogFragment implements Marker
{
    private static final String TAG = GenreSelectionDialog.class.getSimpleName();

    GenreSelectionAdapter genreAdapter = null;
    AlertDialog dialog;
    Button positiveButton;
    private Button negativeButton;

    /**
     * This is static, so the same listener applies to every instance. It is the activity passed to
     * newInstance, and then the one the dialog is attached to, so a recreated activity gets the
     * result.
     */
    static GenreSelectionListener genreListener;

    /**
     * The activity must implement GenreSelectionListener, or a ClassCastException is thrown before
     * any dialog is built.
     */
    public static GenreSelectionDialog newInstance(Activity activity)
    {
        try {
            genreListener = (GenreSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement GenreListSelectionListener");
        }
        GenreSelectionDialog dialog = new GenreSelectionDialog();
        // Back and outside taps cannot close the dialog, so only GenreDialogClickListener decides
        // when it is dismissed.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        genreListener = (GenreSelectionListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        genreAdapter = new GenreSelectionAdapter(getActivity());

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.genre_selection_title);

        ListView listView = new ListView(getActivity());
        listView.setAdapter(genreAdapter);
        // StationRepository.getGenres supplies the rows shown in the list.
        genreAdapter.setGenres(StationRepository.getGenres());

        builder.setView(listView);
        builder.setPositiveButton(R.string.done_button, null);         // Null listener override on Start
        builder.setNegativeButton(R.string.cancel_button, null);       // Null listener override on Start

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        dialog = (AlertDialog) getDialog();
        // Buttons exist only after the dialog is shown, so listeners are attached in onStart. A
        // View.OnClickListener replaces AlertDialog's auto-dismiss, which lets an invalid choice
        // keep the dialog open.
        positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        INDRadioApplication.applyFont(positiveButton, FontFace.ROBOTO_BOLD);
        GenreDialogClickListener clickListener = new GenreDialogClickListener(this);
        positiveButton.setOnClickListener(clickListener);
        negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        INDRadioApplication.applyFont(negativeButton, FontFace.ROBOTO_BOLD);
        negativeButton.setOnClickListener(clickListener);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}

/*
 * Records checkbox clicks for one genre into its GenreSelectionAdapter's sets, as differences from
 * the genre's stored selected flag. A stored-0 genre that is checked goes into selectedGenres, and
 * a stored-1 genre that is unchecked goes into deselectedGenres. Undoing either click removes the
 * genre again.
 */
package com.pelvavel.onlineradiolatest.a;

import android.view.View;
import android.widget.CheckBox;

import com.pelvavel.onlineradiolatest.model.Genre;

class GenreClickListener implements View.OnClickListener {
    final GenreSelectionAdapter adapter;
    final Genre genre;

    GenreClickListener(GenreSelectionAdapter selectionAdapt, Genre genreItem) {
        this.adapter = selectionAdapt;
        this.genre = genreItem;
    }

    @Override
    public void onClick(View view) {
        // A CheckBox toggles before its click listener runs, so this is the new state.
        boolean isChecked = ((CheckBox) view).isChecked();
        if (isChecked) {
            if (genre.getSelected() == 0) {
                adapter.selectedGenres.add(genre);
            }
            // E.g. a stored-1 genre unchecked then checked again ends up in neither set.
            if (adapter.deselectedGenres.contains(genre)) {
                adapter.deselectedGenres.remove(genre);
            }
        } else {
            if (genre.getSelected() == 1) {
                adapter.deselectedGenres.add(genre);
            }
            if (adapter.selectedGenres.contains(genre)) {
                adapter.selectedGenres.remove(genre);
            }
        }
    }
}

/*
 * Shows every genre with a checkbox and tracks the user's choices as changes against each genre's
 * stored selected flag. Each bind installs a GenreClickListener that edits selectedGenres and
 * deselectedGenres, which callers read through the getters and counts. setGenres resets the list
 * and the set of stored-selected genres but leaves both change sets as they are.
 */
package com.pelvavel.onlineradiolatest.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;
import com.pelvavel.onlineradiolatest.model.Genre;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GenreSelectionAdapter extends ArrayAdapter<Genre>
    implements Marker {
    private static final String TAG = GenreSelectionAdapter.class.getSimpleName();
    /**
     * Genres whose stored flag was 1 in the last setGenres call.
     */
    private Set<Genre> defaultGenres = null;
    /**
     * Package-visible so GenreClickListener can edit them directly; membership relies on Genre's
     * equals and hashCode.
     */
    Set<Genre> selectedGenres = null;
    Set<Genre> deselectedGenres = null;
    private LayoutInflater inflater = null;

    public GenreSelectionAdapter(Context context) {
        super(context, R.layout.genre_list_selection_item);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultGenres = new HashSet<Genre>();
        selectedGenres = new HashSet<Genre>();
        deselectedGenres = new HashSet<Genre>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.genre_list_selection_item, parent,
                false);
        }
        return bindView(view, position);
    }

    /**
     * Recomputes the checkbox state and installs a fresh listener on every bind, because a
     * recycled row would otherwise show and edit another genre's state.
     */
    public View bindView(View convertView, int position) {
        View view = convertView;
        Genre item = getItem(position);
        if (item != null) {
            TextView genreNameText = (TextView) view.findViewById(R.id.genreNameText);

            INDRadioApplication.applyFont(genreNameText, FontFace.ROBOTO_CONTENSED_REGULAR);
            genreNameText.setText(item.getName());
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.genreNameSelectionChoice);
            checkBox.setOnClickListener(new GenreClickListener(this, item));
            boolean check = false;
            // Checked when newly selected, or when stored as selected and not undone; e.g. a
            // stored-1 genre found in deselectedGenres shows unchecked.
            if (selectedGenres.contains(item) ||
                (item.getSelected() == 1 && !deselectedGenres.contains(item))) {
                check = true;
            }
            checkBox.setChecked(check);
        }
        return view;
    }

    public void setGenres(List<Genre> genres) {
        clear();
        defaultGenres.clear();

        if (genres != null) {
            for (Genre item : genres) {
                add(item);
                if (item.getSelected() == 1) {
                    defaultGenres.add(item);
                }
            }
        }
    }

    /**
     * Returns the live set, so later clicks show up in it.
     */
    public Set<Genre> getSelectedGenres() {
        return selectedGenres;
    }

    public Set<Genre> getDeselectedGenres() {
        return deselectedGenres;
    }

    /**
     * Number of genres stored as selected; clicks do not change it.
     */
    public int getDefaultCount() {
        int count = 0;

        if (defaultGenres != null) {
            count = defaultGenres.size();
        }

        return count;
    }

    public int getDeselectedCount() {
        int count = 0;

        if (deselectedGenres != null) {
            count = deselectedGenres.size();
        }

        return count;
    }

    public boolean hasSelectedGenres() {
        boolean hasSelectedGenres = false;

        if (selectedGenres != null && selectedGenres.size() > 0) {
            hasSelectedGenres = true;
        }

        return hasSelectedGenres;
    }

}

package com.pelvavel.onlineradiolatest.player;

import com.pelvavel.onlineradiolatest.model.Genre;

import java.util.Set;

public interface GenreSelectionListener {
    /**
     * genres holds the new selection, and deselectedGenres holds those deselected from the
     * previous set.
     */
    public void onGenresSelected(Set<Genre> genres, Set<Genre> deselectedGenres);
}

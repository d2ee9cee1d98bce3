/*
 * A retained fragment: onCreate makes the adapter once, and onCreateView rebuilds the views,
 * points the list or grid at that adapter and starts loader 0. onCreateLoader shows the progress
 * bar, and onFavoritesLoaded stores the result in both favorites and the adapter, then hides the
 * bar. onResume asks the loader to reload. A tap looks the station up in favorites by position, so
 * favorites and the adapter must hold the same list.
 */
package com.pelvavel.onlineradiolatest.player;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.a.FavoriteStationAdapter;
import com.pelvavel.onlineradiolatest.asyncloader.FavoriteListLoader;
import com.pelvavel.onlineradiolatest.model.Selectable;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;

import java.util.List;

/**
 * Shows favorite stations in either a ListView or a GridView, filled by a FavoriteListLoader, and
 * passes a tapped station to the hosting activity.
 */
public class FavoriteListFragment extends Fragment
        implements LoaderCallbacks<List<Selectable>>, OnItemClickListener, Marker
{

    private static final String TAG = FavoriteListFragment.class.getSimpleName();

    /**
     * Either a ListView or a GridView, whichever the layout puts under android.R.id.list.
     * onCreateView treats anything that is not a ListView as a GridView.
     */
    private AbsListView listView;
    private FavoriteStationAdapter adapter = null;
    private FavoriteListLoader loader = null;
    /**
     * This is the same list handed to the adapter, so a click position indexes it directly. It is
     * null before the first load and after a reset.
     */
    private List<Selectable> favorites = null;

    private ProgressBar progressBar = null;

    /**
     * Set to the hosting activity in onAttach and cleared in onDetach, so taps after detaching are
     * dropped.
     */
    FavoriteListListener listener;

    public FavoriteListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement FavoriteListListener, or attaching fails with a
            // ClassCastException that carries the activity's description.
            listener = (FavoriteListListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps adapter, loader and favorites across configuration changes
        // while onCreateView rebuilds the views.
        setRetainInstance(true);
        adapter = new FavoriteStationAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favoritelist, container, false);

        Log.d(TAG, "onCreateView savedInstanceState " + savedInstanceState);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Hidden at first; onCreateLoader shows it and onFavoritesLoaded hides it again.
        progressBar.setVisibility(View.GONE);

        // Set the list adapter for the ListView
        listView = (AbsListView) view.findViewById(android.R.id.list);

        // Style empty view
        TextView emptyText = (TextView) view.findViewById(android.R.id.empty);
        emptyText.setText(R.string.favorite_list_empty);
        INDRadioApplication.applyFont(emptyText, FontFace.ROBOTO_CONTENSED_REGULAR);

        // The list shows emptyText whenever the adapter has no items, including before the first
        // load finishes.
        listView.setEmptyView(emptyText);

        listView.setOnItemClickListener(this);
        if (listView instanceof ListView)
            ((ListView) listView).setAdapter(adapter);
        else
            ((GridView) listView).setAdapter(adapter);

        // If loader 0 already exists, initLoader reuses it and delivers its last result again
        // instead of calling onCreateLoader.
        getLoaderManager().initLoader(0, null, this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets onPrepareOptionsMenu hide the search and refresh actions while this fragment is
        // shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // loader is null until onCreateLoader runs. Once it is set, onContentChanged makes it load
        // again, so favorites changed elsewhere appear after returning.
        if (loader != null) {
            loader.onContentChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Both actions are hidden and disabled, and a menu without one of them is skipped.
        MenuItem menuItem = menu.findItem(R.id.action_menu_station_search);

        if (menuItem != null) {
            menuItem.setVisible(false).setEnabled(false);
        }

        menuItem = menu.findItem(R.id.action_menu_station_refresh);

        if (menuItem != null) {
            menuItem.setVisible(false).setEnabled(false);
        }
    }

    @Override
    public Loader<List<Selectable>> onCreateLoader(int loaderId,
            Bundle args) {
        // progressBar was set in onCreateView before initLoader, so it exists here.
        progressBar.setVisibility(View.VISIBLE);
        // Kept so onResume can ask this loader to reload.
        loader = new FavoriteListLoader(getActivity());
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<Selectable>> loader,
            List<Selectable> data) {
        onFavoritesLoaded(loader, data);
    }

    public void onFavoritesLoaded(Loader<List<Selectable>> loader,
            List<Selectable> data) {
        // favorites and the adapter get the same list, keeping click positions and list indices
        // aligned.
        favorites = data;
        adapter.setItems(data);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<Selectable>> loader) {
        // Adapter and favorites are cleared together when the loader's data goes away.
        adapter.setItems(null);
        favorites = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (listener != null) {
            // Sends the whole list with the tapped station; for example, position 2 sends
            // favorites.get(2).
            listener.onStationSelected(favorites, favorites.get(position));
        }
    }
}

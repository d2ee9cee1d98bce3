/*
 * Shows the stations produced by a StationListLoader in either a list or a grid, and reports
 * clicks to the host activity. onAttach requires the activity to be a StationSelectionListener.
 * onCreate builds the adapter, and onCreateView binds it and starts loader 0. onCreateLoader shows
 * the progress bar and passes the current query to the loader. onLoadFinished hides the bar,
 * stores the list and fills the adapter. Retaining the instance keeps the adapter, query and
 * stations across activity re-creation.
 */
package com.pelvavel.onlineradiolatest.player;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.a.StationSearchAdapter;
import com.pelvavel.onlineradiolatest.asyncloader.StationListLoader;
import com.pelvavel.onlineradiolatest.model.Station;
import com.pelvavel.onlineradiolatest.loader.Marker;

import java.util.List;

/**
 * A list fragment representing a list of Stations.
 * <p>
 * Activities containing this fragment MUST implement the {@link StationSelectionListener}
 */
public class StationListFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<List<Station>>,
        AdapterView.OnItemClickListener, Marker {

    private static final String TAG = StationListFragment.class.getSimpleName();

    /**
     * Callback
     */
    StationSelectionListener listener;

    /**
     * Search query filter
     */
    private String query = null;

    /**
     * Display an array of stations
     */
    private StationSearchAdapter adapter = null;

    /**
     * List or grid
     */
    private AbsListView listView;

    /**
     * Progress bar
     */
    private ProgressBar progressBar;

    /**
     * Current stations
     */
    private List<Station> stations = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with the activity's description, so a host without the
            // interface fails when the fragment attaches.
            listener = (StationSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnStationSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the loader
        setRetainInstance(true);
        // adapter and loader
        adapter = new StationSearchAdapter(getActivity());
        // Applies a query set through setQuery before onCreate, when there was no adapter to
        // receive it.
        if (query != null) {
            adapter.setGenreName(query);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stationlist, container, false);
        if (view != null) {
            // progress bar
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.GONE);
            listView = (AbsListView) view.findViewById(android.R.id.list);

            // The layout may supply either a ListView or a GridView under this id; any other type
            // would fail the GridView cast.
            if (listView instanceof ListView) {
                ((ListView) listView).setAdapter(adapter);
            } else {
                ((GridView) listView).setAdapter(adapter);
            }
            listView.setOnItemClickListener(this);
            // loader
            getLoaderManager().initLoader(0, null, this);
        }
        return view;
    }

    // events
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // notify selection
        listener.onStationSelected(this.stations, adapter.getStation(position));
    }

    // loader
    @Override
    public Loader<List<Station>> onCreateLoader(int id, Bundle args) {
        // Touches progressBar, which works because initLoader is called from onCreateView after
        // the bar is found.
        progressBar.setVisibility(View.VISIBLE);
        return new StationListLoader(getActivity(), this.query);
    }

    @Override
    public void onLoadFinished(Loader<List<Station>> loader, List<Station> data) {
        updateStations(loader, data);
    }

    public void updateStations(Loader<List<Station>> loader, List<Station> stationList) {
        // Stores the whole loaded list so that later clicks can pass it on along with the clicked
        // station.
        progressBar.setVisibility(View.GONE);
        this.stations = stationList;
        adapter.setStations(stationList);
    }

    @Override
    public void onLoaderReset(Loader<List<Station>> loader) {
        // clean up
        adapter.setStations(null);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        // A null query is stored but leaves the adapter's current genre unchanged.
        this.query = query;
        if (adapter != null && query != null) {
            adapter.setGenreName(this.query);
        }
    }

    // adapter filter
    public void filterStations(String constrain) {
        // Before onCreate the adapter is null and the request is ignored. Otherwise filtering goes
        // through the adapter's Filter, which runs asynchronously.
        if (adapter != null) {
            Filter filter = adapter.getFilter();
            filter.filter(constrain);
        }

    }
}

/*
 * Drives the navigation drawer. onCreateView builds the list and its adapter, and
 * onActivityCreated starts a GenreDrawerLoader whose items reach setDrawerItems. setDrawerItems
 * corrects selectedPosition and posts message 256, so DrawerHandler checks that row and reports
 * it. selectedPosition is shared with DrawerItemClickListener and DrawerHandler. It is written to
 * default SharedPreferences in onPause and read back in onResume, which overrides any value from
 * savedInstanceState. A footer shows the app's version name.
 */
package com.pelvavel.onlineradiolatest.player;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.a.DrawerMenuAdapter;
import com.pelvavel.onlineradiolatest.asyncloader.GenreDrawerLoader;
import com.pelvavel.onlineradiolatest.model.ListItem;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;

import java.util.List;

public class NavigationDrawerFragment extends Fragment implements LoaderCallbacks<List<ListItem>>, Marker
{
    private static final String TAG = NavigationDrawerFragment.class.getSimpleName();

    /**
     * These package-visible fields are read and updated directly by DrawerItemClickListener and
     * DrawerHandler.
     */
    DrawerMenuAdapter drawerAdapter;
    ListView drawerList;
    DrawerListener listener;

    /**
     * Row to check, starting at 1. 1 is also the fallback for an out-of-range position and the
     * default when no preference is stored.
     */
    int selectedPosition = 1;

    private TextView versionText;
    private GenreDrawerLoader drawerLoader;

    /**
     * Reports sent through this handler are queued, so the listener hears about a reload after
     * setItems has returned.
     */
    private Handler handler = new DrawerHandler(this);

    public NavigationDrawerFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement DrawerListener, listener stays null and
            // selections are checked but not reported.
            listener = (DrawerListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container,
                false);

        assert view != null;

        // Set the adapter for the list view
        drawerList = (ListView) view.findViewById(R.id.drawer_list_view);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        drawerAdapter = new DrawerMenuAdapter(getActivity());
        drawerList.setAdapter(drawerAdapter);
        drawerAdapter.setNotifyOnChange(true);

        versionText = ((TextView) view.findViewById(R.id.app_version_text));
        INDRadioApplication.applyFont(versionText, FontFace.ROBOTO_CONTENSED_BOLD);
        // Shows "Version : " plus the package's version name, or an empty string if the package
        // cannot be found.
        versionText.setText(getVersionString());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This bundle value is applied now, but onResume later replaces it with the stored
        // preference.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState
                    .getInt("selected_navigation_drawer_position");
            drawerList.setItemChecked(selectedPosition, true);
        }

        // The loader starts after the view exists because setDrawerItems and DrawerHandler use
        // drawerAdapter and drawerList. A loader kept from before a recreation is taken over too.
        drawerLoader = (GenreDrawerLoader) getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated, so the preference value wins over any saved-state value.
        restoreSelectedPosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persisting here lets the next onResume, even in a new instance, check the same row.
        saveSelectedPosition();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public Loader<List<ListItem>> onCreateLoader(int loaderId,
            Bundle bundle) {
        // Kept so reloadDrawer can trigger a new load.
        drawerLoader = new GenreDrawerLoader(getActivity());
        return drawerLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<ListItem>> loader,
            List<ListItem> data) {
        setDrawerItems(loader, data);
    }

    /**
     * Puts the loaded items in the adapter, then corrects selectedPosition. An out-of-range
     * position resets to 1, and the third-last or last row moves to the second-last. With 10
     * items, 7 or 9 become 8, 12 becomes 1, and 4 stays.
     */
    public void setDrawerItems(Loader<List<ListItem>> loader, List<ListItem> list) {
        int count = list.size();
        drawerAdapter.setItems(list);

        // Validate previous selection
        if (selectedPosition >= list.size()) {
            selectedPosition = 1;
        } else {
            if (selectedPosition == count - 3
                    || selectedPosition == count - 1) {
                selectedPosition = count - 2;
            }
        }

        // Restore selected position after reload
        handler.sendEmptyMessage(256);
    }

    @Override
    public void onLoaderReset(Loader<List<ListItem>> loader) {
        // The list empties when the loader resets; selectedPosition is kept for the next load.
        drawerAdapter.setItems(null);
    }

    /**
     * No-op until the loader exists.
     */
    public void reloadDrawer() {
        if (drawerLoader != null) {
            // The reloaded items come back through onLoadFinished into setDrawerItems, which
            // re-checks the selection.
            drawerLoader.onContentChanged();
        }
    }

    private void saveSelectedPosition() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        Editor editor = prefs.edit();

        // commit writes synchronously, so the value is stored before onPause returns.
        editor.putInt("selected_navigation_drawer_position", selectedPosition)
                .commit();
    }

    private void restoreSelectedPosition() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Defaults to 1 when nothing has been saved yet.
        selectedPosition = prefs.getInt(
                "selected_navigation_drawer_position",
                1);

        drawerList.setItemChecked(selectedPosition, true);
    }

    private String getVersionString()
    {
        String versionString = "";
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionString = "Version : " + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionString;
    }
}

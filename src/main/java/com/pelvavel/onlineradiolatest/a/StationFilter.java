/*
 * Android Filter for StationSearchAdapter. performFiltering runs off the UI thread and builds the
 * match list from allStations while holding the adapter's filterLock. publishResults then runs on
 * the UI thread, copies the result into visibleStations and notifies the list.
 */
package com.pelvavel.onlineradiolatest.a;

import android.widget.Filter;

import com.pelvavel.onlineradiolatest.model.Station;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class StationFilter extends Filter {
    final StationSearchAdapter adapter;

    StationFilter(StationSearchAdapter stationAdapt) {
        super();
        this.adapter = stationAdapt;
    }

    @Override
    protected FilterResults performFiltering(CharSequence chars) {
        FilterResults results = new FilterResults();
        // Null or empty text returns allStations itself, so the full list becomes visible again.
        if (chars == null || chars.length() == 0) {
            synchronized (adapter.filterLock) {
                results.values = adapter.allStations;
                results.count = adapter.allStations.size();
            }
        } else {
            // Both sides are lowercased with a fixed locale, so matching does not depend on the
            // device language.
            String prefixString = chars.toString().toLowerCase(Locale.US);
            ArrayList<Station> filteredStations = new ArrayList<Station>();
            Station station;
            synchronized (adapter.filterLock) {
                for (int j = 0, n = adapter.allStations.size(); j < n; j++) {
                    station = adapter.allStations.get(j);
                    String stationNameLower = station.getName().toLowerCase(Locale.US);

                    // A station matches if its name contains the text anywhere, or else if its
                    // decimal bitrate starts with it; e.g. "12" matches bitrate 128 but not 112
                    // unless the name contains "12".
                    if (stationNameLower.contains(prefixString)) {
                        filteredStations.add(station);
                    } else {
                        String bitRateAsString = String.valueOf(station.getBitrate());
                        if (bitRateAsString.startsWith(prefixString)) {
                            filteredStations.add(station);
                        }
                    }
                }
            }

            results.values = filteredStations;
            results.count = filteredStations.size();
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Null values leave the current list unchanged.
        if (results.values != null) {
            adapter.visibleStations.clear();

            for (Station station : (List<Station>) results.values) {
                adapter.visibleStations.add(station);
            }

            adapter.notifyDataSetChanged();
        }
    }
}

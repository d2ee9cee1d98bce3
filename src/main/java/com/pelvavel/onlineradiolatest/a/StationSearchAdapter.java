/*
 * Searchable station list. allStations holds the full set given to setStations and visibleStations
 * the subset now shown; the count, item and position overrides read visibleStations rather than
 * ArrayAdapter's own storage. StationFilter narrows visibleStations from allStations, reading
 * under filterLock. getView binds name and bitrate, shows a speaker icon for the current station
 * and, when a genre name is set, a favorite marker.
 */
package com.pelvavel.onlineradiolatest.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;
import com.pelvavel.onlineradiolatest.loader.StationRepository;
import com.pelvavel.onlineradiolatest.model.Station;
import com.pelvavel.onlineradiolatest.b.PlaylistManager;

import java.util.ArrayList;
import java.util.List;

public class StationSearchAdapter extends ArrayAdapter implements Filterable,
    Marker {
    private static final String TAG = StationSearchAdapter.class.getSimpleName();
    /**
     * Held while StationFilter reads allStations and while setStations refills it.
     */
    final Object filterLock = new Object();
    /**
     * Written by publishResults and setStations; getView indexes it directly, so positions refer
     * to the filtered list.
     */
    ArrayList<Station> visibleStations = null;
    /**
     * Source list for filtering; setStations refills it in place and never reassigns it.
     */
    ArrayList<Station> allStations = null;
    private LayoutInflater inflater = null;
    private PlaylistManager playlistManager = null;
    private String genreName = null;
    private Filter filter = null;


    public StationSearchAdapter(Context context) {
        super(context, R.layout.station_list_item);
        playlistManager = PlaylistManager.getInstance();
        visibleStations = new ArrayList<Station>();
        allStations = new ArrayList<Station>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Count follows the filtered list, so ListView sees only matches.
        return visibleStations.size();
    }

    @Override
    public Object getItem(int position) {
        return getStation(position);
    }

    public Station getStation(int position) {
        return visibleStations.get(position);
    }

    @Override
    public int getPosition(Object obj) {
        return indexOfStation((Station) obj);
    }

    public int indexOfStation(Station station) {
        return visibleStations.indexOf(station);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the filter result changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createStationView(parent);
        }
        final Station station = getStation(position);
        StationSearchViewHolder holder = (StationSearchViewHolder) view.getTag();
        holder.nameText.setText(station.getName());
        holder.bitrateText.setText(String.valueOf(station.getBitrate()));
        // Set both ways because a recycled row keeps the previous station's state.
        if (playlistManager.isCurrent(station)) {
            holder.speakerImage.setVisibility(View.VISIBLE);
        } else {
            holder.speakerImage.setVisibility(View.GONE);
        }
        // genreName is set apart from the filter text. When present, the favorite marker shows
        // for stations StationRepository holds as favorites of that genre.
        if (genreName != null) {
            boolean isFavorite = StationRepository.isFavorite(genreName, station);
            if (isFavorite) {
                holder.favoriteImage.setVisibility(View.VISIBLE);
            } else {
                holder.favoriteImage.setVisibility(View.GONE);
            }
        } else {
            holder.favoriteImage.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so repeated getFilter calls share one filter instance.
        if (filter == null) {
            filter = new StationFilter(this);
        }
        return filter;
    }

    /**
     * Takes effect on the next getView; no change notification is sent.
     */
    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public void setStations(List<Station> items) {
        // Empties ArrayAdapter's own storage; display reads visibleStations instead.
        clear();

        // Both lists are refilled in one locked block, so a filter pass never sees them half
        // replaced. Afterwards every station is visible until the filter runs again.
        synchronized (filterLock) {
            visibleStations.clear();
            allStations.clear();
            if (items != null) {
                for (Station item : items) {
                    visibleStations.add(item);
                    allStations.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    private View createStationView(ViewGroup parent) {
        // Rows use condensed regular for name, bitrate and unit; the two images are kept so
        // getView can toggle them.
        View view = inflater.inflate(R.layout.station_list_item, parent, false);

        if (view != null) {
            StationSearchViewHolder holder = new StationSearchViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.station_name);
            INDRadioApplication.applyFont(holder.nameText, FontFace.ROBOTO_CONTENSED_REGULAR);

            holder.bitrateText = (TextView) view.findViewById(R.id.station_bitrate);
            INDRadioApplication.applyFont(holder.bitrateText, FontFace.ROBOTO_CONTENSED_REGULAR);

            holder.bitrateUnitText = (TextView) view.findViewById(R.id.bit_rate_unit);
            INDRadioApplication.applyFont(holder.bitrateUnitText, FontFace.ROBOTO_CONTENSED_REGULAR);

            holder.favoriteImage = (ImageView) view.findViewById(R.id.favorite_image);
            holder.speakerImage = (ImageView) view.findViewById(R.id.speaker_image);

            view.setTag(holder);
        }

        return view;
    }

}

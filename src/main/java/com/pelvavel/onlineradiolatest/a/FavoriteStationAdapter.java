/*
 * Lists favorites grouped under genre headers. Each Selectable is either a Genre header or a
 * Station row, told apart by isSelectable(). getView inflates the matching layout once per
 * recycled view and keeps its children in a HeaderViewHolder or StationViewHolder tag. It then
 * binds the name and bitrate, and shows a speaker icon for the station PlaylistManager reports as
 * current. Only station rows are enabled for taps.
 */
package com.pelvavel.onlineradiolatest.a;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;
import com.pelvavel.onlineradiolatest.model.Selectable;
import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.Station;
import com.pelvavel.onlineradiolatest.b.PlaylistManager;

import java.util.List;

public class FavoriteStationAdapter extends ArrayAdapter<Selectable>
    implements Marker {
    private static final String TAG = FavoriteStationAdapter.class.getSimpleName();
    private LayoutInflater inflater = null;
    /**
     * Shared singleton consulted on every bind to mark the station now playing.
     */
    private PlaylistManager playlistManager = null;
    private SparseIntArray viewTypeCache = new SparseIntArray();

    public FavoriteStationAdapter(Context context) {
        super(context, R.layout.station_list_item);
        playlistManager = PlaylistManager.getInstance();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isEnabled(int position) {
        // View type 1 is a station row, so headers are not clickable.
        return getItemViewType(position) == 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        Selectable item = getItem(position);
        // A selectable item is a header (type 0) and anything else is a station row (type 1).
        // Binding casts on the same test, so selectable items must be Genre and the rest Station.
        if (item.isSelectable()) {
            viewType = 0;
        } else {
            viewType = 1;
        }

        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int viewType = getItemViewType(position);

        if (view == null) {
            if (viewType == 0) {
                view = createHeaderView(parent);
            } else if (viewType == 1) {
                view = createStationView(parent);
            }
        }

        //bind view
        Selectable item = getItem(position);
        // Uses the same isSelectable test as getItemViewType, so the tag always holds the holder
        // class the cast expects.
        if (item.isSelectable()) {
            Genre genre = (Genre) item;
            HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
            holder.nameText.setText(genre.getName());
        } else {
            Station station = (Station) item;
            StationViewHolder holder = (StationViewHolder) view.getTag();
            holder.nameText.setText(station.getName());
            holder.bitrateText.setText(String.valueOf(station.getBitrate()));
            // Visibility is set both ways because a recycled row keeps whatever the previous
            // station left.
            if (playlistManager.isCurrent(station)) {
                holder.speakerImage.setVisibility(View.VISIBLE);
            } else {
                holder.speakerImage.setVisibility(View.GONE);
            }
            // The favorite marker is always hidden in this list.
            holder.favoriteImage.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Replaces all content; null input leaves the list empty.
     */
    public void setItems(List<Selectable> items) {
        clear();

        if (items != null) {
            for (Selectable item : items) {
                add(item);
            }
        }
    }

    /**
     * Header views show the genre name in condensed bold.
     */
    private View createHeaderView(ViewGroup parent) {
        HeaderViewHolder holder = new HeaderViewHolder();
        View view = inflater.inflate(R.layout.favorite_list_item_header, parent, false);

        holder.nameText = (TextView) view.findViewById(R.id.genre_name_text);
        INDRadioApplication.applyFont(holder.nameText, FontFace.ROBOTO_CONTENSED_BOLD);
        view.setTag(holder);

        return view;
    }

    /**
     * Station rows use condensed regular for name, bitrate and unit; the two images are looked up
     * so binding can toggle them.
     */
    private View createStationView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.favorite_station_list_item, parent, false);

        StationViewHolder holder = new StationViewHolder();
        holder.nameText = (TextView) view.findViewById(R.id.station_name);
        INDRadioApplication.applyFont(holder.nameText, FontFace.ROBOTO_CONTENSED_REGULAR);

        holder.bitrateText = (TextView) view.findViewById(R.id.station_bitrate);
        INDRadioApplication.applyFont(holder.bitrateText, FontFace.ROBOTO_CONTENSED_REGULAR);

        holder.bitrateUnitText = (TextView) view.findViewById(R.id.bit_rate_unit);
        INDRadioApplication.applyFont(holder.bitrateUnitText, FontFace.ROBOTO_CONTENSED_REGULAR);

        holder.favoriteImage = (ImageView) view.findViewById(R.id.favorite_image);
        holder.speakerImage = (ImageView) view.findViewById(R.id.speaker_image);

        view.setTag(holder);

        return view;
    }
}

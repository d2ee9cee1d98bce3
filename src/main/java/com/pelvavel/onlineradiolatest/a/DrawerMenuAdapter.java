/*
 * Backs the navigation drawer list. Each ListItem is mapped by its DrawerEntryType to one of four
 * row kinds. getView inflates the matching layout, caches its children in a DrawerViewHolder tag
 * and binds the text. Title and divider rows are disabled, so only genre and favorite rows respond
 * to taps. Binding casts to TitleItem, Genre or FavoriteItem by view type, so each item's class
 * must match its entry type.
 */
package com.pelvavel.onlineradiolatest.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.loader.DrawerEntryType;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;
import com.pelvavel.onlineradiolatest.model.FavoriteItem;
import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.ListItem;
import com.pelvavel.onlineradiolatest.model.TitleItem;

import java.util.List;

public class DrawerMenuAdapter extends ArrayAdapter<ListItem>
    implements Marker {
    private static final String TAG = DrawerMenuAdapter.class.getSimpleName();
    /**
     * Resolved once in the constructor and reused by each create method.
     */
    private LayoutInflater inflater = null;
    private Context context;

    public DrawerMenuAdapter(Context context) {
        super(context, R.layout.genre_list_item);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the view types 0 to 3 returned for shown rows, so ListView keeps a separate
        // recycle pool per layout.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // TITLE maps to 0, GENRE to 1, FAVORITE to 2 and DIVIDER to 3; any other type keeps -1.
        int viewType = -1;

        ListItem item = getItem(position);
        DrawerEntryType itemType = item.getItemType();
        switch (itemType) {
            case TITLE:
                viewType = 0;
                break;
            case GENRE:
                viewType = 1;
                break;
            case FAVORITE:
                viewType = 2;
                break;
            case DIVIDER:
                // Falls into the empty default, which leaves 3 in place.
                viewType = 3;
            default:
                break;
        }

        return viewType;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled rows cannot be clicked or selected, which keeps title and divider entries
        // inert.
        return getItemViewType(position) != 0 && getItemViewType(position) != 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view comes from the same view-type pool, so its tag already holds a holder of
        // the right shape and only binding is needed.
        View view = convertView;
        int viewType = getItemViewType(position);
        if (view == null) {
            switch (viewType) {
                case 0:
                    view = createTitleView(parent);
                    break;
                case 1:
                    view = createGenreView(parent);
                    break;
                case 2:
                    view = createDefaultEntryView(parent);
                    break;
                case 3:
                    view = createDividerView(parent);
                    break;
                default: // ignore
                    break;
            }
        }

        if (view != null) {
            // The holder was attached by the create method; fields a layout lacks stay null and
            // are not touched for that view type.
            DrawerViewHolder holder = (DrawerViewHolder) view.getTag();
            ListItem item = getItem(position);
            if (viewType == 0) {
                TitleItem titleItem = (TitleItem) item;
                holder.titleText.setText(titleItem.getText());
            } else if (viewType == 1) {
                Genre genre = (Genre) item;
                holder.genreNameText.setText(genre.getName());
                holder.stationCountText.setText(String.valueOf(genre.getStationCount()));
                // The genre row fourth from the end hides its divider; e.g. with 12 items the
                // genre at position 8 shows none, and other genre rows show it. VISIBLE is set
                // explicitly because a recycled view may still carry GONE from an earlier
                // position.
                if (position == getCount() - 4) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } else if (viewType == 2) {
                FavoriteItem favItem = (FavoriteItem) item;
                holder.labelText.setText(favItem.getText());
            }
        }
        return view;
    }

    /**
     * Clears first so the adapter holds exactly the given list; null leaves it empty. Each add
     * notifies observers under ArrayAdapter's default setting.
     */
    public void setItems(List<ListItem> genres) {
        clear();

        if (genres != null) {
            for (ListItem item : genres) {
                add(item);
            }
        }
    }

    private View createDefaultEntryView(ViewGroup parent) {
        // Favorite rows; the label is set in condensed bold.
        View view = inflater.inflate(R.layout.drawer_entry_default_layout, parent, false);

        if (view != null) {
            DrawerViewHolder holder = new DrawerViewHolder();
            holder.labelText = (TextView) view.findViewById(R.id.drawer_item_title);
            holder.divider = view.findViewById(R.id.genre_list_item_divider);
            INDRadioApplication.applyFont(holder.labelText, FontFace.ROBOTO_CONTENSED_BOLD);
            view.setTag(holder);
        }

        return view;
    }

    private View createDividerView(ViewGroup parent) {
        // Divider rows carry no text, so only the divider view is kept.
        View view = inflater.inflate(R.layout.divider_menu_item, parent, false);

        if (view != null) {
            DrawerViewHolder holder = new DrawerViewHolder();
            holder.divider = view.findViewById(R.id.genre_list_item_divider);
            view.setTag(holder);
        }
        return view;
    }

    private View createGenreView(ViewGroup parent) {
        // Genre rows show the name in condensed regular and the station count in condensed bold.
        View view = inflater.inflate(R.layout.genre_list_item, parent, false);

        if (view != null) {
            DrawerViewHolder holder = new DrawerViewHolder();
            holder.genreNameText = (TextView) view.findViewById(R.id.genre_list_name);
            holder.stationCountText = (TextView) view.findViewById(R.id.genre_station_count);
            holder.divider = view.findViewById(R.id.genre_list_item_divider);

            INDRadioApplication.applyFont(holder.genreNameText, FontFace.ROBOTO_CONTENSED_REGULAR);
            INDRadioApplication.applyFont(holder.stationCountText, FontFace.ROBOTO_CONTENSED_BOLD);

            view.setTag(holder);
        }

        return view;
    }

    private View createTitleView(ViewGroup parent) {
        // Title rows; the heading is set in condensed bold.
        View view = inflater.inflate(R.layout.drawer_entry_title_layout, parent, false);

        if (view != null) {
            DrawerViewHolder holder = new DrawerViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.genre_list_title);
            holder.divider = view.findViewById(R.id.genre_list_item_divider);
            INDRadioApplication.applyFont(holder.titleText, FontFace.ROBOTO_CONTENSED_BOLD);
            view.setTag(holder);
        }

        return view;
    }
}

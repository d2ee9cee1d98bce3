/*
 * Caches a favorite station row's views; FavoriteStationAdapter fills all five fields when it
 * inflates the row.
 */
package com.pelvavel.onlineradiolatest.a;

import android.widget.ImageView;
import android.widget.TextView;

class StationViewHolder {
    TextView nameText;
    TextView bitrateText;
    TextView bitrateUnitText;
    ImageView speakerImage;
    ImageView favoriteImage;

}

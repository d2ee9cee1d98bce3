/*
 * Caches the genre name view of a favorites header row for FavoriteStationAdapter.
 */
package com.pelvavel.onlineradiolatest.a;

import android.widget.TextView;

class HeaderViewHolder {
    TextView nameText;
}

/*
 * Per-row view cache for DrawerMenuAdapter; each row kind fills only the fields its layout has.
 */
package com.pelvavel.onlineradiolatest.a;

import android.view.View;
import android.widget.TextView;

class DrawerViewHolder {
    TextView genreNameText;
    TextView stationCountText;
    TextView titleText;
    TextView labelText;
    View divider;
}

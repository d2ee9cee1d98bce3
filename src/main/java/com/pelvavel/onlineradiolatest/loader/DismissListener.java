/*
 * Click handler that only closes the dialog and saves nothing, so the rating prompt can return on
 * a later launch.
 */
package com.pelvavel.onlineradiolatest.loader;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Does nothing when the cellular data reset dialog is cancelled; the fragment it stores is never
 * read.
 */
package com.pelvavel.onlineradiolatest.player;

import android.content.DialogInterface;

class CellResetCancelListener implements DialogInterface.OnClickListener
{
    final PlayerFragment fragment;

    CellResetCancelListener(PlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {}
}

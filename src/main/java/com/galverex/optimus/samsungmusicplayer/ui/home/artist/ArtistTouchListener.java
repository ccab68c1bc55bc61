/*
 * Clears the selected state of an artist row's two text lines when the finger is lifted, undoing
 * what the long-click listener set.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.artist;

import android.view.MotionEvent;
import android.view.View;

class ArtistTouchListener implements View.OnTouchListener {
    final ArtistAdapter adapter;
    final ArtistAdapter.ArtistViewHolder holder;

    ArtistTouchListener(ArtistAdapter adapter, ArtistAdapter.ArtistViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action other than ACTION_UP passes through untouched.
        if(event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        this.holder.primaryText.setSelected(false);
        this.holder.secondaryText.setSelected(false);
        // Always returns false so the event still reaches the row's click and long-click handling.
        return false;
    }
}

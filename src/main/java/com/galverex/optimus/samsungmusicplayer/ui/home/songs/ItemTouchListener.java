/*
 * Clears the selected state of both text lines of a song row when a touch ends, which undoes what
 * ItemLongClickListener sets.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.songs;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
    final SongAdapter adapter;
    final SongAdapter.SongViewHolder holder;

    ItemTouchListener(SongAdapter adapter, SongAdapter.SongViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_UP matters here, and every other action passes through untouched.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        holder.secondaryText.setSelected(false);
        holder.primaryText.setSelected(false);
        // Returning false never consumes the touch, so the row's own click and long-click handling
        // still run.
        return false;
    }
}

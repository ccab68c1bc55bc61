/*
 * Marks both text lines of a song row as selected on a long press, and ItemTouchListener clears
 * that state when the finger lifts.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.songs;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final SongAdapter adapter;
    final SongAdapter.SongViewHolder holder;

    ItemLongClickListener(SongAdapter adapter, SongAdapter.SongViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        holder.secondaryText.setSelected(true);
        holder.primaryText.setSelected(true);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}

/*
 * Sets a playlist row's title as selected on a long press. PlaylistTouchListener clears it when
 * the touch ends.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.playlists;

import android.view.View;

class PlaylistLongClickListener implements View.OnLongClickListener {

    final PlaylistAdapter adapter;
    final PlaylistAdapter.PlaylistViewHolder holder;

    PlaylistLongClickListener(PlaylistAdapter adapter, PlaylistAdapter.PlaylistViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.title.setSelected(true);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}

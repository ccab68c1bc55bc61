/*
 * Clears the selected state of a playlist row's title when a touch ends, undoing what
 * PlaylistLongClickListener set.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.playlists;

import android.view.MotionEvent;
import android.view.View;

class PlaylistTouchListener implements View.OnTouchListener {

    final PlaylistAdapter adapter;
    final PlaylistAdapter.PlaylistViewHolder holder;

    PlaylistTouchListener(PlaylistAdapter adapter, PlaylistAdapter.PlaylistViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP clears the state. Returning false in every case lets the row's click and
        // long-click handling still run.
        if (event.getAction() != MotionEvent.ACTION_UP) return false;

        holder.title.setSelected(false);
        return false;
    }
}

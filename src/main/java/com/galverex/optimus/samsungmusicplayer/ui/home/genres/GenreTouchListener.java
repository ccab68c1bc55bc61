/*
 * Clears the selected state of a genre row's title when a touch ends, undoing what
 * GenreLongClickListener set.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.genres;

import android.view.MotionEvent;
import android.view.View;

class GenreTouchListener implements View.OnTouchListener {

    final GenreAdapter adapter;
    final GenreAdapter.GenreViewHolder holder;

    GenreTouchListener(GenreAdapter adapter, GenreAdapter.GenreViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is acted on. Returning false in every case leaves the event unconsumed,
        // so the row still gets its click and long-click handling.
        if (event.getAction() != MotionEvent.ACTION_UP) return false;

        holder.title.setSelected(false);
        return false;
    }
}

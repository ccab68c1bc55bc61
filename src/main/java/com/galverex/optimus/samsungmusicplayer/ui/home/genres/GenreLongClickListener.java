/*
 * Marks a genre row's title as selected on a long press. GenreTouchListener clears it again when
 * the finger lifts.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.genres;

import android.view.View;

class GenreLongClickListener implements View.OnLongClickListener {

    final GenreAdapter adapter;
    final GenreAdapter.GenreViewHolder holder;

    GenreLongClickListener(GenreAdapter adapter, GenreAdapter.GenreViewHolder holder) {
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

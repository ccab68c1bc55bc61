/*
 * Marks both text lines of an artist row as selected on long press. The touch listener later
 * clears them again.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.artist;

import android.view.View;

class ArtistLongClickListener implements View.OnLongClickListener {
    final ArtistAdapter adapter;
    final ArtistAdapter.ArtistViewHolder holder;

    ArtistLongClickListener(ArtistAdapter adapter, ArtistAdapter.ArtistViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        this.holder.primaryText.setSelected(true);
        this.holder.secondaryText.setSelected(true);
        // Returns false, so the long click is not consumed and other handling of it still runs.
        return false;
    }
}

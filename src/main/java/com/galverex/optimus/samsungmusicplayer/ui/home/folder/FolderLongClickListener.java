/*
 * Marks the title of a folder row as selected on long press, and the touch listener clears it
 * again.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.folder;

import android.view.View;

class FolderLongClickListener implements View.OnLongClickListener {
    final FolderAdapter adapter;
    final FolderAdapter.FolderViewHolder holder;

    FolderLongClickListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        this.holder.title.setSelected(true);
        // Returns false, so the long click is not consumed.
        return false;
    }
}

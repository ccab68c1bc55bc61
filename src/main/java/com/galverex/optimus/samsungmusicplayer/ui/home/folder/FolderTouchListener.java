/*
 * Clears the selected state of a folder row's title when the finger is lifted.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.folder;

import android.view.MotionEvent;
import android.view.View;

class FolderTouchListener implements View.OnTouchListener {
    final FolderAdapter adapter;
    final FolderAdapter.FolderViewHolder holder;

    FolderTouchListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Actions other than ACTION_UP are ignored.
        if(event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        this.holder.title.setSelected(false);
        // Always returns false so the row's click and long-click handling still get the event.
        return false;
    }
}

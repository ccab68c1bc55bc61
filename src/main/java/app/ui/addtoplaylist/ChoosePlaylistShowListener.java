/*
 * OnShowListener for the playlist chooser. Once the dialog shows, it attaches an ItemClickListener
 * to the dialog's list. That listener receives this object, whose fields carry the dialog and the
 * playlists.
 */
package app.ui.addtoplaylist;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.library.model.PlaylistItem;

import java.util.List;

/**
 * Once the chooser shows, a tap on a playlist adds the songs to it (ItemClickListener).
 */
class ChoosePlaylistShowListener implements DialogInterface.OnShowListener {
    final AddPlaylistDialog dialog;
    final AlertDialog alertDialog;
    final List<PlaylistItem> playlists;

    ChoosePlaylistShowListener(AddPlaylistDialog dialog, AlertDialog alertDialog, List<PlaylistItem> playlists) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
        this.playlists = playlists;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Attached in onShow because the AlertDialog list view exists only after the dialog is
        // shown.
        alertDialog.getListView().setOnItemClickListener(new ItemClickListener(this));
    }
}

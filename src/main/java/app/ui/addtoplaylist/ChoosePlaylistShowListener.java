package app.ui.addtoplaylist;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.library.model.GenreItem;

import java.util.List;

/**
 * Once the chooser shows, a tap on a playlist adds the songs to it (ItemClickListener).
 */
class ChoosePlaylistShowListener implements DialogInterface.OnShowListener {
    final AddPlaylistDialog dialog;
    final AlertDialog alertDialog;
    final List<GenreItem> genres;

    ChoosePlaylistShowListener(AddPlaylistDialog dialog, AlertDialog alertDialog, List<GenreItem> genres) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
        this.genres = genres;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        alertDialog.getListView().setOnItemClickListener(new ItemClickListener(this));
    }
}

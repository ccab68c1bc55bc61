package app.ui.addtoplaylist;

import android.app.Dialog;
import android.content.Context;

import app.library.model.PlaylistItem;

import java.util.List;

/**
 * Implemented by AddPlaylistDialog. The create methods build dialogs and showDialog swaps them in.
 */
public interface AddPlaylistView {
    Dialog createSpinnerProgressDialog2();

    void setProgress2(int progress);

    Dialog createChoosePlaylistDialog2(List<PlaylistItem> playlists);

    Dialog createAddingProgressDialog();

    void dismissDialog2();

    void showDialog(Dialog dialog);

    Context getContext();
}

/*
 * What the add-to-playlist presenter needs from its screen: building each step's dialog, swapping
 * it in, reporting progress, closing, and a context for repositories.
 */
package app.ui.addtoplaylist;

import android.app.Dialog;
import android.content.Context;

import app.library.model.PlaylistItem;

import java.util.List;

public interface AddPlaylistView {
    Dialog createSpinnerProgressDialog();

    void setProgress(int progress);

    Dialog createChoosePlaylistDialog(List<PlaylistItem> playlists);

    Dialog createAddingProgressDialog();

    void dismissDialog();

    void showDialog(Dialog dialog);

    Context getContext();
}

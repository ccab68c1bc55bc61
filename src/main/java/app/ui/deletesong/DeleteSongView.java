/*
 * What the delete presenter needs from its screen: confirm and progress dialogs, a way to show
 * them, a result hook and a context.
 */
package app.ui.deletesong;

import android.app.Dialog;
import android.content.Context;

import app.library.model.AudioFile;

public interface DeleteSongView {
    Dialog createProgressDialog();

    Dialog createConfirmDialog(AudioFile song);

    void showDialog(Dialog dialog);

    void onDeleted(String title);

    Context getContext();
}

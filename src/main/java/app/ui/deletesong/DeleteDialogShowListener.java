/*
 * Wires the confirm dialog's delete button once shown, because getButton returns the button only
 * after show. Replacing the button's own click handler keeps a tap from closing the dialog by
 * itself.
 */
package app.ui.deletesong;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.library.model.AudioFile;

class DeleteDialogShowListener implements DialogInterface.OnShowListener {
    final DeleteSongDialog owner;
    final AlertDialog dialog;
    final AudioFile song;

    DeleteDialogShowListener(DeleteSongDialog owner, AlertDialog dialog, AudioFile song) {
        this.owner = owner;
        this.dialog = dialog;
        this.song = song;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new DeleteClickListener(this));
    }
}

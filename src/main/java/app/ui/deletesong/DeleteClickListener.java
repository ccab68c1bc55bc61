/*
 * Click listener for the delete dialog's confirm button. It asks the dialog owner's presenter to
 * delete the host's song and hands over the owner's callback.
 */
package app.ui.deletesong;

import android.view.View;

/**
 * The confirm button: deletes the song with the dialog's callback.
 */
class DeleteClickListener implements View.OnClickListener {
    final DeleteDialogShowListener host;

    DeleteClickListener(DeleteDialogShowListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Reads song and owner from the host on each click, so it uses whatever the host holds at
        // that moment.
        host.owner.presenter.deleteSong(host.song, host.owner.callback);
    }
}

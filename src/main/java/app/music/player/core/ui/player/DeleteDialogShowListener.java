/*
 * Confirm-button hook for the delete dialog. It adds nothing to RemoveDialogShowListener.
 */
package app.music.player.core.ui.player;

import android.app.AlertDialog;
import android.view.View;

class DeleteDialogShowListener extends RemoveDialogShowListener {

    DeleteDialogShowListener(AlertDialog dialog, View.OnClickListener listener) {
        super(dialog, listener);
    }
}

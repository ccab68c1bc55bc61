/*
 * OnShowListener that gives an AlertDialog's OK button its own click listener. The dialog stays
 * open until the caller dismisses it.
 */
package app.music.player.core.ui.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Gives the OK button the confirm action; the dialog stays until the caller dismisses it.
 */
class RemoveDialogShowListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;
    final View.OnClickListener listener;

    RemoveDialogShowListener(AlertDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Buttons exist only once the dialog is shown. Replacing the button's listener also drops
        // the default dismiss on click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(listener);
    }
}

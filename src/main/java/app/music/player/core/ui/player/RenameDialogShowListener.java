/*
 * Gives a name dialog's OK button a check. The typed text is trimmed, and an empty result shows a
 * toast and keeps the dialog open. Otherwise the name goes to OnNameEnteredListener, which decides
 * whether to dismiss.
 */
package app.music.player.core.ui.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.galverex.optimus.samsungmusicplayer.R;

/**
 * Takes the typed name on OK; an empty name is refused and the dialog stays.
 */
class RenameDialogShowListener implements DialogInterface.OnShowListener {
    final Activity activity;
    final EditText text;
    final AlertDialog dialog;
    final DialogHelper.OnNameEnteredListener listener;

    RenameDialogShowListener(Activity activity, EditText text, AlertDialog dialog, DialogHelper.OnNameEnteredListener listener) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Set in onShow because getButton returns the button only after the dialog is shown. This
        // listener replaces the default one that would close the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // After trimming, a name of only spaces counts as empty.
            String name = text.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(activity, R.string.empty_name, Toast.LENGTH_SHORT).show();
            } else {
                listener.onNameEntered(name);
            }
        });
    }
}

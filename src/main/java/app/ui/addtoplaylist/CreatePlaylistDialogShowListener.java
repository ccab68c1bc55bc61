/*
 * OnShowListener for the new-playlist dialog. OK reads the typed name, trimmed. An empty name gets
 * a toast and the dialog stays. Otherwise the presenter creates the playlist with that name and
 * the song ids stored in the dialog's arguments.
 */
package app.ui.addtoplaylist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.galverex.optimus.samsungmusicplayer.R;

/**
 * OK creates the playlist with the typed name and adds the songs; an empty name is refused.
 */
class CreatePlaylistDialogShowListener implements DialogInterface.OnShowListener {
    final AddPlaylistDialog dialog;
    final EditText editText;
    final AlertDialog alertDialog;

    CreatePlaylistDialogShowListener(AddPlaylistDialog dialog, EditText editText, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.editText = editText;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Replacing the OK listener in onShow keeps the dialog open when the name is refused.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = editText.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(dialog.getContext(), R.string.empty_name, Toast.LENGTH_SHORT).show();
            } else {
                // The song ids come from the fragment's arguments, so they must be set there
                // before the dialog is shown.
                dialog.presenter.createPlaylist(name, dialog.getArguments().getStringArray("s11"));
            }
        });
    }
}

/*
 * Builds the playlist and song-detail dialogs for the player screen. The three playlist builders
 * return an AlertDialog that is not yet shown. Its Cancel button just dismisses, and its OK button
 * gets no listener at build time. Each builder instead attaches a show listener that receives the
 * dialog and the caller's listener, so the OK behaviour is wired up once the dialog is shown.
 * showSongDetail builds its dialog and shows it at once.
 */
package app.music.player.core.ui.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.library.model.AudioFile;
import music.player.app.common.util.PathConstants;

import com.galverex.optimus.samsungmusicplayer.R;

public class DialogHelper {
    public static AlertDialog createRenamePlaylistDialog(Activity activity, OnNameEnteredListener listener) {
        // Inflated without a parent; the view becomes the dialog body, and its editText goes to
        // the show listener.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_create_playlist, null, false);
        EditText text = (EditText) view.findViewById(R.id.editText);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.rename_playlist).setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (di, i) -> di.dismiss()).create();
        dialog.setOnShowListener(new RenameDialogShowListener(activity, text, dialog, listener));
        return dialog;
    }

    public static AlertDialog createRemoveFromPlaylistDialog(Activity activity, String title, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(R.string.remove_from_playlist_message).setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (di, i) -> di.dismiss()).create();
        dialog.setOnShowListener(new RemoveDialogShowListener(dialog, listener));
        return dialog;
    }

    public static AlertDialog createDeletePlaylistDialog(Activity activity, String title, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(R.string.delete_playlist_message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (di, i) -> di.dismiss()).create();
        dialog.setOnShowListener(new DeleteDialogShowListener(dialog, listener));
        return dialog;
    }

    public static void showSongDetail(Context context, AudioFile song) {
        // A null song shows nothing.
        if (song != null) {
            // show the path relative to the storage root
            String path = song.getFilePath().startsWith(PathConstants.ROOT_PATH) ? song.getFilePath().replace(PathConstants.ROOT_PATH, "") : song.getFilePath();
            // Four labelled lines, name, album, artist and path, with each label read from string
            // resources.
            String message = context.getString(R.string.name) + ": " + song.getName() + "\n" + context.getString(R.string.album)
                    + ": " + song.getAlbum() + "\n" + context.getString(R.string.artist) + ": " + song.getArtist() + "\n"
                    + context.getString(R.string.path) + ": " + path;
            // Read-only dialog whose single Cancel button dismisses it.
            new AlertDialog.Builder(context).setTitle(R.string.detail).setMessage(message)
                    .setNegativeButton(android.R.string.cancel, (di, i) -> di.dismiss()).create().show();
        }
    }

    public interface OnNameEnteredListener {
        void onNameEntered(String name);
    }
}

/*
 * Runs the row and file delete for DeleteSongRepository when its fetchLocal stream is subscribed.
 */
package app.library.data;

import android.provider.MediaStore;

import app.ui.helpers.Logger;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Deletes a song's row from the device store, then its file, and returns the number of rows
 * deleted; throws when none was, leaving the file alone.
 */
class DeleteSongCall implements Callable<Integer> {

    final DeleteSongRepository owner;

    DeleteSongCall(DeleteSongRepository owner) {
        this.owner = owner;
    }

    @Override
    public Integer call() {
        // The row is keyed by the song's audio id, bound as a selection argument.
        int deleted = owner.context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media._ID + "=?", new String[]{owner.song.getAudioId()});
        if (deleted == 0) {
            throw new IllegalStateException("Song not deleted: " + owner.song.getAudioId());
        }

        // The file step runs only after the row delete succeeded. A null path skips it, and a path
        // with no file on disk is not an error.
        String path = owner.song.getPath();
        if (path != null) {
            File file = new File(path);
            // A file that cannot be deleted is only logged; the row is already gone.
            if (file.exists() && !file.delete()) {
                Logger.info("DeleteSongCall", "call: File not deleted: " + path);
            }
        }
        // The count reflects rows only; it is the same whether or not the file was removed.
        return deleted;
    }
}

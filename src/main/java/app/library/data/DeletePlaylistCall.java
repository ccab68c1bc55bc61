/*
 * Runs the store delete for DeletePlaylistRepository when its fetchLocal stream is subscribed.
 */
package app.library.data;

import android.provider.MediaStore;

import java.util.concurrent.Callable;

/**
 * Deletes a playlist row from the device store and returns the number of rows deleted; throws
 * when none was, so subscribers get onError.
 */
class DeletePlaylistCall implements Callable<Integer> {

    final DeletePlaylistRepository owner;

    DeletePlaylistCall(DeletePlaylistRepository owner) {
        this.owner = owner;
    }

    @Override
    public Integer call() {
        // The match is on the playlist id alone, bound as a selection argument; because _ID is the
        // row key, a success returns 1.
        int deleted = owner.context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists._ID + "=?", new String[]{owner.playlist.getId()});
        // An unknown or already removed id deletes zero rows.
        if (deleted == 0) {
            throw new IllegalStateException("Playlist not deleted: " + owner.playlist.getId());
        }
        return deleted;
    }
}

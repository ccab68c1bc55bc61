/*
 * Renames a playlist in the device store and then in the given PlaylistItem, and returns that same
 * object for RenamePlaylistRepository.fetchLocal.
 */
package app.library.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;

import app.library.model.PlaylistItem;

import java.util.concurrent.Callable;

class RenamePlaylistCall implements Callable<PlaylistItem> {

    final RenamePlaylistRepository owner;

    RenamePlaylistCall(RenamePlaylistRepository owner) {
        this.owner = owner;
    }

    @Override
    public PlaylistItem call() {
        ContentResolver resolver = owner.context.getContentResolver();
        ContentValues values = new ContentValues();
        String[] playlistIdArg = new String[]{owner.playlist.getId()};
        values.put(MediaStore.Audio.PlaylistsColumns.NAME, owner.newName);
        // Matches the playlist row by _ID through a bound argument; setName below runs whatever
        // row count the update returns.
        resolver.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Playlists._ID + "=?",
                playlistIdArg);
        // Changes the caller's own PlaylistItem, so every holder of that object, the cache
        // included, sees the new name.
        owner.playlist.setName(owner.newName);
        return owner.playlist;
    }
}

/*
 * Creates a playlist in the device store in two steps: a lookup by name, then an insert. A match
 * returns null and a failed insert throws. On success it builds a PlaylistItem from the new row's
 * id, stores it on the owner for fetchCached to cache, and returns it.
 */
package app.library.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.library.model.PlaylistItem;

import java.util.concurrent.Callable;

/**
 * Inserts a playlist row unless one with the same name exists. Returns the new item, or null when
 * the name is taken.
 */
class CreatePlaylistCall implements Callable<PlaylistItem> {

    final CreatePlaylistRepository owner;

    CreatePlaylistCall(CreatePlaylistRepository owner) {
        this.owner = owner;
    }

    @Override
    public PlaylistItem call() {
        ContentResolver resolver = owner.context.getContentResolver();
        // Only the _ID column is read; any row with exactly this name counts as taken.
        Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Playlists._ID},
                MediaStore.Audio.Playlists.NAME + "=?", new String[]{owner.name}, null);
        try {
            // A null cursor counts as no match, so the insert still goes ahead.
            if (cursor != null && cursor.getCount() > 0) {
                return null;
            }
        } finally {
            // Closing in finally releases the cursor on the early return and on the fall-through
            // to the insert alike.
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, owner.name);
        Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            // Thrown so subscribers get onError rather than the "name exists" null.
            throw new IllegalStateException("Playlist not created: " + owner.name);
        }

        PlaylistItem playlist = new PlaylistItem();
        // parseId reads the trailing number of the returned row URI; for example, a URI ending in
        // 42 gives the id 42.
        playlist.setId(String.valueOf(ContentUris.parseId(uri)));
        playlist.setName(owner.name);
        // This is set before returning because fetchCached reads owner.playlist and only sees the
        // item once this call has run.
        owner.playlist = playlist;
        return playlist;
    }
}

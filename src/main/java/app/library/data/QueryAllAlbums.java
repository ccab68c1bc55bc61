/*
 * Runs inside fromCallable for AllAlbumsRepository.fetchLocal and returns a sorted list of albums.
 * When the store gives no cursor, no rows or an error, it returns an empty list instead of
 * failing.
 */
package app.library.data;

import android.database.Cursor;
import android.provider.MediaStore;

import app.library.model.AlbumItem;

import app.ui.helpers.Logger;
import app.ui.helpers.sort.SongTitleComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads every album from the device store and builds an AlbumItem for each named row.
 */
class QueryAllAlbums implements Callable<List<AlbumItem>> {

    final AllAlbumsRepository owner;

    QueryAllAlbums(AllAlbumsRepository owner) {
        this.owner = owner;
    }

    @Override
    public List<AlbumItem> call() {
        List<AlbumItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Selection, arguments and sort order are all null, so every album row comes back in
            // the provider's order; sorting happens below.
            cursor = owner.context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.ARTIST},
                    null, null, null);

            // A null cursor and a cursor with no rows both end up returning the empty list, and
            // each is logged at info level.
            if (cursor == null) {
                Logger.info("QueryAllAlbum", "call: Cursor is null");
            }

            else if (!cursor.moveToFirst()) {
                Logger.info("QueryAllAlbum", "call: No album on the device");
            }

            // Everything ok
            else {
                do {
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                    String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                    String albumArt = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));


                    // Rows with a null album name are skipped; a null artist or art path is stored
                    // as it is.
                    if (name != null) {
                        AlbumItem album = new AlbumItem();
                        album.setId(id);
                        album.setName(name);
                        album.setArtist(artistName);
                        album.setArtUrl(albumArt);
                        list.add(album);
                    }
                } while (cursor.moveToNext());

                // Sorted once with SongTitleComparator, after all rows are read.
                Collections.sort(list, new SongTitleComparator());
            }
        } catch (Exception e) {
            Logger.error("QueryAllAlbum", "call:", e);
        } finally {
            // Closed on every path, including errors.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}

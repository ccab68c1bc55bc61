/*
 * Reads every artist from the device store for AllArtistsRepository.fetchLocal and returns them as
 * ArtistItems sorted with SongTitleComparator. Each named row gives an item whose subtitle joins
 * the track count with the songs string resource. With no cursor, no rows or an error, the result
 * is an empty or partial list instead of a thrown error.
 */
package app.library.data;

import android.database.Cursor;
import android.provider.MediaStore;

import app.library.model.ArtistItem;

import app.ui.helpers.Logger;
import app.ui.helpers.sort.SongTitleComparator;

import com.galverex.optimus.samsungmusicplayer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class QueryAllArtists implements Callable<List<ArtistItem>> {

    final AllArtistsRepository owner;

    QueryAllArtists(AllArtistsRepository owner) {
        this.owner = owner;
    }

    @Override
    public List<ArtistItem> call() {
        List<ArtistItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = owner.context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS},
                    null, null, null);

            // A null cursor and a cursor with no rows both return the empty list after an info
            // log.
            if (cursor == null) {
                Logger.info("QueryAllArtist", "call: Cursor is null");
            }

            else if (!cursor.moveToFirst()) {
                Logger.info("QueryAllArtist", "call: No artist on the device");
            }

            // Everything ok
            else {
                do {
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists._ID));
                    String num_tracks = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));


                    // Rows with a null artist name are skipped.
                    if (name != null) {
                        ArtistItem artistItem = new ArtistItem();
                        artistItem.setId(id);
                        artistItem.setName(name);
                        // The track count is read as a string and joined with a space: a count of
                        // 12 gives "12 " followed by the songs string.
                        artistItem.setSubtitle(num_tracks + " " + owner.context.getString(R.string.songs));
                        list.add(artistItem);
                    }
                } while (cursor.moveToNext());

                Collections.sort(list, new SongTitleComparator());
            }
        } catch (Exception e) {
            Logger.error("QueryAllArtist", "call:", e);
        } finally {
            // Closed on every path, error or not.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}

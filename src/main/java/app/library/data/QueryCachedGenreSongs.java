/*
 * Resolves a genre's songs by joining the device store with the memory cache. The genre's member
 * table supplies audio ids, and each id is looked up in the song map. The hits are sorted with
 * SongTitleComparator. The caller always gets a list, never null and never an error.
 */
package app.library.data;

import android.database.Cursor;
import android.provider.MediaStore;

import app.library.model.AudioFile;

import app.ui.helpers.Logger;
import app.ui.helpers.sort.SongTitleComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds a genre's songs from the in-memory song map, reading only member audio ids from the
 * device store.
 */
class QueryCachedGenreSongs implements Callable<List<AudioFile>> {

    final GenreSongsRepository owner;

    QueryCachedGenreSongs(GenreSongsRepository owner) {
        this.owner = owner;
    }

    @Override
    public List<AudioFile> call() {
        List<AudioFile> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A non-numeric genreId makes parseLong throw; the catch below then returns an empty
            // list.
            cursor = owner.context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(owner.genreId)), new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID},
                    null, null, null);

            // A null cursor and an empty one both leave the list empty; only the log line differs.
            if (cursor == null) {
                Logger.info("QueryCachedGenreSongs", "call: Cursor is null");
            }

            else if (!cursor.moveToFirst()) {
                Logger.info("QueryCachedGenreSongs", "call: No song by genre id: " + owner.genreId);
            }

            // Everything ok
            else {
                do {
                    // The audio id is read as a string so it can be used directly as the song map
                    // key, the same key DeleteSongRepository removes by.
                    String audioId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.Members.AUDIO_ID));
                    // Members whose audio id is not in the song map are skipped, so the result can
                    // be shorter than the genre.
                    AudioFile audioFile = MemoryCache.getInstance().getSongs().get(audioId);
                    // For example, members 5, 9 and 12 with only 5 and 12 in the map yield two
                    // songs.
                    if (audioFile != null) {
                        list.add(audioFile);
                    }
                } while (cursor.moveToNext());

                // Sorting runs only after the loop has read every row.
                Collections.sort(list, new SongTitleComparator());
            }
        } catch (Exception e) {
            // An exception part-way through returns the songs gathered so far, unsorted.
            Logger.error("QueryCachedGenreSongs", "call:", e);
        } finally {
            // Reached on every exit, so the cursor is released after an exception too.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}

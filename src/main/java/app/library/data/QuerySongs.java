/*
 * Turns rows of an audio table into AudioFile objects. Callers choose the table and its id column:
 * the three-argument constructor targets the media table keyed by _ID, while the five-argument one
 * takes any table, such as a genre's member table keyed by AUDIO_ID. call runs one query with a
 * fixed projection, copies each row into a fresh AudioFile, sorts with SongTitleComparator and
 * always returns a list.
 */
package app.library.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.library.model.AudioFile;

import app.ui.helpers.Logger;
import app.ui.helpers.sort.SongTitleComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads song rows from the device store and builds a fresh AudioFile for each, sorted by title.
 * Shared by the all-songs, album, artist and genre queries.
 */
class QuerySongs implements Callable<List<AudioFile>> {

    final Context context;

    final Uri uri;

    /**
     * The column holding the audio id: _ID for the media table, AUDIO_ID for member tables.
     */
    final String idColumn;

    /**
     * A where clause with ? placeholders, or null for no filter; for example, the album repository
     * passes an equality test on the album id column.
     */
    final String selection;

    /**
     * One value per ?, bound in order; null when the selection has no placeholders.
     */
    final String[] selectionArgs;

    /**
     * Queries the media table; a null selection reads every song.
     */
    QuerySongs(Context context, String selection, String[] selectionArgs) {
        this(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID, selection, selectionArgs);
    }

    /**
     * Used directly for member tables, whose id column differs from the media table's.
     */
    QuerySongs(Context context, Uri uri, String idColumn, String selection, String[] selectionArgs) {
        this.context = context;
        this.uri = uri;
        this.idColumn = idColumn;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public List<AudioFile> call() {
        List<AudioFile> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Values only ever arrive through selectionArgs, never inside the selection text.
            cursor = context.getContentResolver().query(uri, new String[]{idColumn,
                            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION, MediaStore.MediaColumns.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA},
                    selection, selectionArgs, null);

            // A null cursor and a cursor with no rows both return an empty list; only the log line
            // differs.
            if (cursor == null) {
                Logger.info("QuerySongs", "call: Cursor is null");
            }

            else if (!cursor.moveToFirst()) {
                Logger.info("QuerySongs", "call: No song for uri: " + uri);
            }

            // Everything ok
            else {
                do {
                    // A new object is built for each row, so callers never receive the memory
                    // cache's own instances.
                    AudioFile audioFile = new AudioFile();
                    // Reading through idColumn means a member-table row still yields the song's
                    // audio id, not the member row's own id.
                    audioFile.setAudioId(cursor.getString(cursor.getColumnIndex(idColumn)));
                    audioFile.setArtistId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID)));
                    audioFile.setAlbumId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                    // Duration stays the string the cursor returns; it is not parsed into a
                    // number.
                    audioFile.setDuration(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                    audioFile.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE)));
                    audioFile.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                    audioFile.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
                    // DATA holds the file path that getPath later returns and DeleteSongCall
                    // deletes.
                    audioFile.setData(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                    list.add(audioFile);
                } while (cursor.moveToNext());

                // Sorting runs only once every row has been read.
                Collections.sort(list, new SongTitleComparator());
            }
        } catch (Exception e) {
            // Any failure is only logged; the caller gets the songs read before it, unsorted,
            // never an error.
            Logger.error("QuerySongs", "call:", e);
        } finally {
            // Reached on every exit, so the cursor is closed after an exception too.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}

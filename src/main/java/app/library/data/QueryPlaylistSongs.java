/*
 * Reads a playlist's songs straight from the device store for PlaylistSongsRepository.fetchLocal.
 * One query on the playlist's members URI fetches the member id, the audio id and the song's
 * artist, album, duration, title and data columns. Each row becomes a new AudioFile that holds
 * these values as strings, and unlike the cached path no row is skipped. The list is sorted with
 * SongTitleComparator. A null cursor, no members or any error give an empty or partial list rather
 * than an error.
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

class QueryPlaylistSongs implements Callable<List<AudioFile>> {

    final PlaylistSongsRepository owner;

    QueryPlaylistSongs(PlaylistSongsRepository owner) {
        this.owner = owner;
    }

    @Override
    public List<AudioFile> call() {
        List<AudioFile> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The member id identifies the row in the playlist and the audio id identifies the
            // song, so a song listed twice gives two items with the same audio id and different
            // member ids. A non-numeric playlistId throws inside the try and leads to an empty
            // list.
            cursor = owner.context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(owner.playlistId)), new String[]{MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.AUDIO_ID,
                            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION, MediaStore.MediaColumns.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA},
                    null, null, null);

            if (cursor == null) {
                // A null cursor is logged as a warning with a new NullPointerException for its
                // stack trace, and the empty list is then returned.
                Logger.warn("QuerySongsByPlaylist", "call: Cursor is null", new NullPointerException());
            }

            else if (!cursor.moveToFirst()) {
                Logger.info("QuerySongsByPlaylist", "call: No song by playlist id: " + owner.playlistId);
            }

            // Everything ok
            else {
                do {
                    String memberId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members._ID));
                    String audioId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                    String artistId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                    String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    // Duration is read as a string, like the ids; nothing here parses it.
                    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

                    AudioFile audioFile = new AudioFile();
                    audioFile.setMemberId(memberId);
                    audioFile.setAudioId(audioId);
                    audioFile.setArtistId(artistId);
                    audioFile.setAlbumId(albumId);
                    audioFile.setDuration(duration);
                    audioFile.setArtist(artist);
                    audioFile.setAlbum(album);
                    audioFile.setTitle(title);
                    audioFile.setData(data);
                    list.add(audioFile);
                } while (cursor.moveToNext());

                // Sorted once after all rows are read; the query itself asks for no order.
                Collections.sort(list, new SongTitleComparator());
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller gets the rows collected so far.
            Logger.error("QuerySongsByPlaylist", "call:", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}

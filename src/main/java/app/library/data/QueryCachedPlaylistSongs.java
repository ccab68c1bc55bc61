/*
 * Rebuilds a playlist's songs from MemoryCache for PlaylistSongsRepository.fetchCached. It reads
 * only member ids and audio ids from the device and looks each audio id up in the song cache. It
 * returns copies of the found songs that carry the member id, sorted with SongTitleComparator.
 * Members whose song is not cached are left out, so an empty cache gives an empty list and
 * RepositoryManager.read then goes to the device.
 */
package app.library.data;

import android.database.Cursor;
import android.os.Parcel;
import android.provider.MediaStore;

import app.library.model.AudioFile;

import app.ui.helpers.Logger;
import app.ui.helpers.sort.SongTitleComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class QueryCachedPlaylistSongs implements Callable<List<AudioFile>> {

    final PlaylistSongsRepository owner;

    QueryCachedPlaylistSongs(PlaylistSongsRepository owner) {
        this.owner = owner;
    }

    @Override
    public List<AudioFile> call() {
        List<AudioFile> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A non-numeric playlistId makes Long.parseLong throw inside the try, so the error is
            // logged and an empty list is returned.
            cursor = owner.context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(owner.playlistId)), new String[]{MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.AUDIO_ID},
                    null, null, null);

            if (cursor == null) {
                Logger.info("QuerySongsByPlaylist", "call: Cursor is null");
            }

            else if (!cursor.moveToFirst()) {
                Logger.info("QuerySongsByPlaylist", "call: No song by playlist id: " + owner.playlistId);
            }

            // Everything ok
            else {
                do {
                    String audioId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                    String memberId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members._ID));
                    // The song cache is searched with the audio id as key, so a song is found only
                    // if it was cached under that id.
                    AudioFile audioFile = MemoryCache.getInstance().getSongs().get(audioId);
                    if (audioFile != null) {
                        // A parcelled copy takes the member id, so the cached song and each listing
                        // of it keep their own.
                        Parcel parcel = Parcel.obtain();
                        audioFile.writeToParcel(parcel, 0);
                        // Rewinding to 0 makes createFromParcel read back what was just written;
                        // without it, reading would start after the written data.
                        parcel.setDataPosition(0);
                        audioFile = AudioFile.CREATOR.createFromParcel(parcel);
                        parcel.recycle();
                        audioFile.setMemberId(memberId);
                        list.add(audioFile);
                    }
                } while (cursor.moveToNext());

                // Sorted once, after every member row has been handled.
                Collections.sort(list, new SongTitleComparator());
            }
        } catch (Exception e) {
            Logger.error("QuerySongsByPlaylist", "call:", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}

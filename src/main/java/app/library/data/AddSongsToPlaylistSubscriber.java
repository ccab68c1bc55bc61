/*
 * Appends audio ids to the end of a playlist in the device media store. It counts the playlist's
 * current members, then inserts one member row per id with play orders continuing from that count.
 * After each insert it emits the index of that id, and it completes once all ids are inserted.
 */
package app.library.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.ui.helpers.Logger;

import rx.Observable;
import rx.Subscriber;

class AddSongsToPlaylistSubscriber implements Observable.OnSubscribe<Integer> {

    final AddSongsToPlaylistRepository owner;

    AddSongsToPlaylistSubscriber(AddSongsToPlaylistRepository owner) {
        this.owner = owner;
    }

    @Override
    public void call(Subscriber<? super Integer> subscriber) {
        ContentResolver resolver = owner.context.getContentResolver();
        String[] projection = {"count(*)"};

        // Long.parseLong throws NumberFormatException for a non-numeric playlist id, before any
        // query runs.
        Uri base = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(owner.playlistId));

        Logger.debug("QueryAddSongToPlaylist", "call: uri: " + base.toString());

        // Count the songs already in the playlist.
        Cursor cursor = resolver.query(base, projection, null, null, null);

        // A null cursor ends in an error without inserting anything.
        if (cursor == null) {
            Logger.info("QueryAddSongToPlaylist", "call: cursor is null");
            subscriber.onError(new IllegalStateException("cursor is null"));
            return;
        } else {
            cursor.moveToFirst();
        }

        // baseId is the member count, so new play orders follow it: a playlist with 3 members and
        // 2 new ids gets rows with play orders 3 and 4.
        int baseId = cursor.getInt(0);
        cursor.close();


        // Add the values into the DB.
        for (int i = 0, length = owner.songIds.length; i < length; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, baseId + i);
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, owner.songIds[i]);
            resolver.insert(base, values);
            // Emits 0 up to length-1; an empty id array inserts and emits nothing before
            // onCompleted.
            subscriber.onNext(i);
        }
        subscriber.onCompleted();
    }
}

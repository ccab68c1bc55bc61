/*
 * Runs the member delete for RemoveFromPlaylistRepository when its fetchLocal stream is
 * subscribed.
 */
package app.library.data;

import android.provider.MediaStore;

import java.util.concurrent.Callable;

/**
 * Deletes a song's member rows from one playlist and returns how many were deleted. A non-numeric
 * playlist id throws, so subscribers get onError.
 */
class RemoveFromPlaylistCall implements Callable<Integer> {

    final RemoveFromPlaylistRepository owner;

    RemoveFromPlaylistCall(RemoveFromPlaylistRepository owner) {
        this.owner = owner;
    }

    @Override
    public Integer call() {
        // Every member row with this audio id in the playlist is removed. A song that is not in
        // the playlist gives 0, which is returned rather than thrown.
        return owner.context.getContentResolver().delete(
                MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(owner.playlistId)),
                MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[]{owner.audioId});
    }
}

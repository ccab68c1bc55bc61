/*
 * Carries the audio id and playlist id for RemoveFromPlaylistCall, which deletes the song's member
 * rows when the fetchLocal stream is subscribed. fetchCached completes at once with no items and
 * leaves the memory cache untouched.
 */
package app.library.data;

import android.content.Context;

import rx.Observable;

/**
 * Removing a song has no cached form; only fetchLocal does work, and it writes to the device store.
 */
public class RemoveFromPlaylistRepository implements DataSource<Integer> {

    String audioId;

    /**
     * Parsed as a number only when the delete runs, not here.
     */
    String playlistId;

    Context context;

    public RemoveFromPlaylistRepository(Context context, String audioId, String playlistId) {
        this.context = context;
        this.audioId = audioId;
        this.playlistId = playlistId;
    }

    @Override
    public Observable<Integer> fetchCached() {
        return Observable.empty();
    }

    @Override
    public Observable<Integer> fetchLocal() {
        return Observable.fromCallable(new RemoveFromPlaylistCall(this));
    }
}

/*
 * Holds the song to delete. fetchLocal defers the row and file delete to subscription through
 * DeleteSongCall, while fetchCached removes the song from the memory cache's song map by audio id
 * at call time. The cache removal does not wait for, or depend on, the store delete succeeding.
 */
package app.library.data;

import android.content.Context;

import app.library.model.AudioFile;

import rx.Observable;

/**
 * The delete runs only in fetchLocal; fetchCached just drops the song from memory and emits
 * nothing.
 */
public class DeleteSongRepository implements DataSource<Integer> {

    AudioFile song;

    Context context;

    public DeleteSongRepository(Context context, AudioFile song) {
        this.context = context;
        this.song = song;
    }

    @Override
    public Observable<Integer> fetchCached() {
        // The removal happens when fetchCached is called, not on subscription.
        MemoryCache.getInstance().getSongs().remove(song.getAudioId());
        return Observable.empty();
    }

    @Override
    public Observable<Integer> fetchLocal() {
        return Observable.fromCallable(new DeleteSongCall(this));
    }
}

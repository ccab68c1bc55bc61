/*
 * Pairs a playlist name with the two steps of creating it. fetchLocal wraps CreatePlaylistCall,
 * which fills the playlist field as a side effect, and fetchCached copies that field into the
 * memory cache. Callers must let the fetchLocal subscription finish before calling fetchCached, or
 * the cache receives null.
 */
package app.library.data;

import android.content.Context;

import app.library.model.PlaylistItem;

import rx.Observable;

/**
 * The insert runs only in fetchLocal, which emits the new playlist, or null when the name is
 * taken; fetchCached just stores the created item and emits nothing.
 */
public class CreatePlaylistRepository implements DataSource<PlaylistItem> {

    /**
     * The exact name that is both looked up and inserted.
     */
    String name;

    /**
     * Set by the insert; stays null when the name already exists.
     */
    PlaylistItem playlist;

    Context context;

    public CreatePlaylistRepository(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public Observable<PlaylistItem> fetchCached() {
        // This put happens when fetchCached is called, not on subscription; a null item is ignored.
        MemoryCache.getInstance().put(playlist);
        return Observable.empty();
    }

    @Override
    public Observable<PlaylistItem> fetchLocal() {
        // Nothing runs until subscription, so the playlist field stays null until then.
        return Observable.fromCallable(new CreatePlaylistCall(this));
    }
}

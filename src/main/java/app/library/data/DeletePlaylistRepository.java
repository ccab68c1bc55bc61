/*
 * Holds the playlist to delete and splits the work. fetchLocal removes its row from the device
 * store on subscription, and fetchCached removes its entry, keyed by playlist id, from the memory
 * cache's playlist map. Nothing links the two: fetchCached removes the entry whenever it is
 * called, whatever the store delete did.
 */
package app.library.data;

import android.content.Context;

import app.library.model.PlaylistItem;

import rx.Observable;

/**
 * The delete runs only in fetchLocal; fetchCached just drops the playlist from memory and emits
 * nothing.
 */
public class DeletePlaylistRepository implements DataSource<Integer> {

    PlaylistItem playlist;

    Context context;

    public DeletePlaylistRepository(Context context, PlaylistItem playlist) {
        this.context = context;
        this.playlist = playlist;
    }

    @Override
    public Observable<Integer> fetchCached() {
        // The removal happens when fetchCached is called, not on subscription.
        MemoryCache.getInstance().getPlaylists().remove(playlist.getId());
        return Observable.empty();
    }

    @Override
    public Observable<Integer> fetchLocal() {
        return Observable.fromCallable(new DeletePlaylistCall(this));
    }
}

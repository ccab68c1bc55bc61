/*
 * Exposes all playlists as single PlaylistItem emissions. fetchLocal runs the store query on
 * subscription and flattens its list with ListToSingle; fetchCached emits whatever the playlist
 * map holds.
 */
package app.library.data;

import android.content.Context;

import app.library.model.PlaylistItem;

import rx.Observable;

/**
 * Playlists come from the device store on fetchLocal and from the in-memory playlist map on
 * fetchCached.
 */
public class AllPlaylistsRepository implements DataSource<PlaylistItem> {

    Context context;

    public AllPlaylistsRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<PlaylistItem> fetchLocal() {
        // fromCallable defers the query until subscription, so calling fetchLocal alone reads
        // nothing from the store.
        return Observable.fromCallable(new QueryAllPlaylists(this)).flatMap(new ListToSingle<>(this));
    }

    @Override
    public Observable<PlaylistItem> fetchCached() {
        // The live values view is iterated on subscription in insertion order; the map must not
        // change during emission.
        return Observable.from(MemoryCache.getInstance().getPlaylists().values());
    }
}

/*
 * Supplies artists to RepositoryManager either from the device store, through QueryAllArtists
 * flattened to single items, or from the artists already held in MemoryCache.
 */
package app.library.data;

import android.content.Context;

import app.library.model.ArtistItem;

import rx.Observable;

public class AllArtistsRepository implements DataSource<ArtistItem> {

    Context context;

    public AllArtistsRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<ArtistItem> fetchLocal() {
        return Observable.fromCallable(new QueryAllArtists(this)).flatMap(new ArtistListToSingle(this));
    }

    @Override
    public Observable<ArtistItem> fetchCached() {
        // Emits the live artist map in insertion order; an empty map completes at once, so read
        // falls through to the device.
        return Observable.from(MemoryCache.getInstance().getArtists().values());
    }
}

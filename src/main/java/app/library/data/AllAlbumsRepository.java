/*
 * Supplies albums to RepositoryManager either from the device store, through QueryAllAlbums
 * flattened to single items, or from the albums already held in MemoryCache.
 */
package app.library.data;

import android.content.Context;

import app.library.model.AlbumItem;

import rx.Observable;

public class AllAlbumsRepository implements DataSource<AlbumItem> {

    Context context;

    public AllAlbumsRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<AlbumItem> fetchLocal() {
        return Observable.fromCallable(new QueryAllAlbums(this)).flatMap(new AlbumListToSingle(this));
    }

    @Override
    public Observable<AlbumItem> fetchCached() {
        // Emits the live album map in insertion order; an empty map completes at once, so read
        // falls through to the device.
        return Observable.from(MemoryCache.getInstance().getAlbums().values());
    }
}

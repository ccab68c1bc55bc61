package app.library.data;

import android.content.Context;

import app.library.model.GenreItem;

import rx.Observable;

/**
 * The rename runs only in fetchLocal; fetchCached just stores the item and emits nothing.
 */
public class RenamePlaylistRepository implements DataSource<GenreItem> {

    String newName;

    GenreItem playlist;

    Context context;

    public RenamePlaylistRepository(Context context, String newName, GenreItem playlist) {
        this.context = context;
        this.newName = newName;
        this.playlist = playlist;
    }

    @Override
    public Observable<GenreItem> fetchCached() {
        // This put happens when fetchCached is called, not on subscription, and a cache check then
        // finds no data.
        MemoryCache.getInstance().put(playlist);
        return Observable.empty();
    }

    @Override
    public Observable<GenreItem> fetchLocal() {
        return Observable.fromCallable(new RenamePlaylistCall(this));
    }

}

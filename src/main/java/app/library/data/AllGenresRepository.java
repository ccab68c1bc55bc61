/*
 * Exposes all genres as single GenreItem emissions. fetchLocal runs the store query on
 * subscription and flattens the list through GenreListToSingle; fetchCached emits whatever the
 * genre map holds.
 */
package app.library.data;

import android.content.Context;

import app.library.model.GenreItem;

import rx.Observable;

/**
 * Genres come from the device store on fetchLocal and from the in-memory genre map on fetchCached.
 */
public class AllGenresRepository implements DataSource<GenreItem> {

    Context context;

    public AllGenresRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<GenreItem> fetchLocal() {
        // fromCallable defers the query until subscription, so calling fetchLocal alone reads
        // nothing from the store.
        return Observable.fromCallable(new QueryAllGenres(this)).flatMap(new GenreListToSingle(this));
    }

    @Override
    public Observable<GenreItem> fetchCached() {
        // The live values view is iterated on subscription in insertion order; the map must not
        // change during emission.
        return Observable.from(MemoryCache.getInstance().getGenres().values());
    }
}

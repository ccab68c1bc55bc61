/*
 * Loads the songs of one genre by its id, either through QueryCachedGenreSongs or through
 * QueryGenreSongs. Each list is flattened to single songs by its own mapper. fromCallable delays
 * each query until subscription, and RepositoryManager subscribes to the cached stream first to
 * count it.
 */
package app.library.data;

import android.content.Context;

import app.library.model.AudioFile;

import rx.Observable;

public class GenreSongsRepository implements DataSource<AudioFile> {

    String genreId;

    Context context;

    public GenreSongsRepository(Context context, String genreId) {
        this.context = context;
        this.genreId = genreId;
    }

    @Override
    public Observable<AudioFile> fetchCached() {
        return Observable.fromCallable(new QueryCachedGenreSongs(this)).flatMap(new CachedGenreSongsMapper(this));
    }

    @Override
    public Observable<AudioFile> fetchLocal() {
        return Observable.fromCallable(new QueryGenreSongs(this)).flatMap(new LocalGenreSongsMapper(this));
    }
}

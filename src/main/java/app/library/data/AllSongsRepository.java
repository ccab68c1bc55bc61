/*
 * Exposes every song as single AudioFile emissions. fetchLocal runs an unfiltered store query on
 * subscription and flattens its list; fetchCached emits whatever the song map holds.
 */
package app.library.data;

import android.content.Context;

import app.library.model.AudioFile;

import rx.Observable;

/**
 * Songs come from the device store on fetchLocal and from the in-memory song map on fetchCached.
 */
public class AllSongsRepository implements DataSource<AudioFile> {

    Context context;

    public AllSongsRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<AudioFile> fetchLocal() {
        // A null selection and null arguments read every row of the media table.
        return Observable.fromCallable(new QuerySongs(context, null, null)).flatMap(new ListToSingle<>(this));
    }

    @Override
    public Observable<AudioFile> fetchCached() {
        // The live values view is iterated on subscription in insertion order; the map must not
        // change during emission.
        return Observable.from(MemoryCache.getInstance().getSongs().values());
    }
}

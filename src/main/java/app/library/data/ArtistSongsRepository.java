/*
 * Serves one artist's songs as single AudioFile emissions. Both paths build the whole list inside
 * a Callable that runs only on subscription, then ListToSingle flattens it into one item per song,
 * so an unknown artist completes with no items.
 */
package app.library.data;

import android.content.Context;
import android.provider.MediaStore;

import app.library.model.AudioFile;

import rx.Observable;

/**
 * One artist's songs, sorted by title: picked from the in-memory song map on fetchCached, read from
 * the device store on fetchLocal.
 */
public class ArtistSongsRepository implements DataSource<AudioFile> {

    String artistId;

    Context context;

    public ArtistSongsRepository(Context context, String artistId) {
        this.context = context;
        this.artistId = artistId;
    }

    @Override
    public Observable<AudioFile> fetchCached() {
        // False makes QueryCachedSongs compare artist ids instead of album ids.
        return Observable.fromCallable(new QueryCachedSongs(artistId, false)).flatMap(new ListToSingle<>(this));
    }

    @Override
    public Observable<AudioFile> fetchLocal() {
        // The artist id is bound to the ? as a selection argument, so only that artist's rows come
        // back.
        return Observable.fromCallable(new QuerySongs(context, MediaStore.Audio.Media.ARTIST_ID + "=?", new String[]{artistId}))
                .flatMap(new ListToSingle<>(this));
    }
}

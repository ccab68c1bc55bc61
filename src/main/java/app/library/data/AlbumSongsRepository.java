/*
 * Serves one album's songs as single AudioFile emissions. Both paths build the whole list inside a
 * Callable that runs only on subscription, then ListToSingle flattens it into one item per song,
 * so an unknown album completes with no items.
 */
package app.library.data;

import android.content.Context;
import android.provider.MediaStore;

import app.library.model.AudioFile;

import rx.Observable;

/**
 * One album's songs, sorted by title: picked from the in-memory song map on fetchCached, read from
 * the device store on fetchLocal.
 */
public class AlbumSongsRepository implements DataSource<AudioFile> {

    String albumId;

    Context context;

    public AlbumSongsRepository(Context context, String albumId) {
        this.context = context;
        this.albumId = albumId;
    }

    @Override
    public Observable<AudioFile> fetchCached() {
        // True makes QueryCachedSongs match each song's album id.
        return Observable.fromCallable(new QueryCachedSongs(albumId, true)).flatMap(new ListToSingle<>(this));
    }

    @Override
    public Observable<AudioFile> fetchLocal() {
        // The album id is bound to the ? as a selection argument, so only that album's rows come
        // back.
        return Observable.fromCallable(new QuerySongs(context, MediaStore.Audio.Media.ALBUM_ID + "=?", new String[]{albumId}))
                .flatMap(new ListToSingle<>(this));
    }
}

/*
 * Loads the songs of one playlist by its id. fetchCached rebuilds them from songs already in
 * MemoryCache through QueryCachedPlaylistSongs, and fetchLocal reads full rows from the device
 * through QueryPlaylistSongs. Each list is flattened to single songs, and a query runs only when
 * its stream is subscribed.
 */
package app.library.data;

import android.content.Context;

import app.library.model.AudioFile;

import rx.Observable;

public class PlaylistSongsRepository implements DataSource<AudioFile> {

    String playlistId;

    Context context;

    public PlaylistSongsRepository(Context context, String playlistId) {
        this.playlistId = playlistId;
        this.context = context;
    }

    @Override
    public Observable<AudioFile> fetchCached() {
        return Observable.fromCallable(new QueryCachedPlaylistSongs(this)).flatMap(new CachedSongsMapper(this));
    }

    @Override
    public Observable<AudioFile> fetchLocal() {
        return Observable.fromCallable(new QueryPlaylistSongs(this)).flatMap(new LocalSongsMapper(this));
    }
}

/*
 * Holds one request to add songs to a playlist: the context, the audio ids to add and the target
 * playlist id; the insert work itself runs in AddSongsToPlaylistSubscriber.
 */
package app.library.data;

import android.content.Context;

import rx.Observable;

public class AddSongsToPlaylistRepository implements DataSource<Integer> {

    String[] songIds;
    String playlistId;
    Context context;

    public AddSongsToPlaylistRepository(Context context, String[] songIds, String playlistId) {
        this.context = context;
        this.songIds = songIds;
        this.playlistId = playlistId;
    }

    @Override
    public Observable<Integer> fetchCached() {
        // Completes with no items, so RepositoryManager.read always goes on to fetchLocal.
        return Observable.empty();
    }

    @Override
    public Observable<Integer> fetchLocal() {
        return Observable.create(new AddSongsToPlaylistSubscriber(this));
    }
}

/*
 * Carries one rename request: the new name and the playlist to rename. The rename itself runs in
 * fetchLocal through RenamePlaylistCall when that stream is subscribed.
 */
package app.library.data;

import android.content.Context;

import app.library.model.PlaylistItem;

import rx.Observable;

public class RenamePlaylistRepository implements DataSource<PlaylistItem> {

    String newName;

    PlaylistItem playlist;

    Context context;

    public RenamePlaylistRepository(Context context, String newName, PlaylistItem playlist) {
        this.context = context;
        this.newName = newName;
        this.playlist = playlist;
    }

    @Override
    public Observable<PlaylistItem> fetchCached() {
        // Puts the playlist into MemoryCache as soon as fetchCached is called, then completes
        // empty, so read goes on to rename it; the cached object is the one that gets renamed.
        MemoryCache.getInstance().put(playlist);
        return Observable.empty();
    }

    @Override
    public Observable<PlaylistItem> fetchLocal() {
        return Observable.fromCallable(new RenamePlaylistCall(this));
    }

}

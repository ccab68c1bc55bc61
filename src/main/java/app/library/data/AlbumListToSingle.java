package app.library.data;

import app.library.model.PlaylistItem;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

/**
 * Flattens the album query's list into one emission per album, in sorted order.
 */
class AlbumListToSingle implements Func1<List<PlaylistItem>, Observable<PlaylistItem>> {

    final AllAlbumsRepository owner;

    AlbumListToSingle(AllAlbumsRepository owner) {
        this.owner = owner;
    }

    @Override
    public Observable<PlaylistItem> call(List<PlaylistItem> list) {
        return Observable.from(list);
    }
}

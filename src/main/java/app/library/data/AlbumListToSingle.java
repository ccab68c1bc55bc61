/*
 * Flattens the album list from QueryAllAlbums into an Observable that emits each album in list
 * order; an empty list completes without emitting.
 */
package app.library.data;

import app.library.model.AlbumItem;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

class AlbumListToSingle implements Func1<List<AlbumItem>, Observable<AlbumItem>> {

    final AllAlbumsRepository owner;

    AlbumListToSingle(AllAlbumsRepository owner) {
        this.owner = owner;
    }

    @Override
    public Observable<AlbumItem> call(List<AlbumItem> list) {
        return Observable.from(list);
    }
}

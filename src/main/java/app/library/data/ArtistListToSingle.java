/*
 * Flattens the artist list from QueryAllArtists into an Observable that emits each artist in list
 * order; an empty list completes without emitting.
 */
package app.library.data;

import app.library.model.ArtistItem;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

class ArtistListToSingle implements Func1<List<ArtistItem>, Observable<ArtistItem>> {

    final AllArtistsRepository owner;

    ArtistListToSingle(AllArtistsRepository owner) {
        this.owner = owner;
    }

    @Override
    public Observable<ArtistItem> call(List<ArtistItem> list) {
        return Observable.from(list);
    }
}

/*
 * Flattens a list of genres into an Observable that emits each genre in list order; an empty list
 * completes without emitting.
 */
package app.library.data;

import app.library.model.GenreItem;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

class GenreListToSingle implements Func1<List<GenreItem>, Observable<GenreItem>> {

    final AllGenresRepository owner;

    GenreListToSingle(AllGenresRepository owner) {
        this.owner = owner;
    }

    @Override
    public Observable<GenreItem> call(List<GenreItem> list) {
        return Observable.from(list);
    }
}

/*
 * Used as the flatMap step after a fromCallable query: each list the query returns becomes its own
 * stream of items, so the repositories emit one song or playlist at a time.
 */
package app.library.data;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

/**
 * Flattens a query's list into one emission per item, in list order; an empty list completes with
 * no items. Shared by the song and playlist repositories.
 */
class ListToSingle<T> implements Func1<List<T>, Observable<T>> {

    final DataSource<T> owner;

    ListToSingle(DataSource<T> owner) {
        this.owner = owner;
    }

    @Override
    public Observable<T> call(List<T> list) {
        return Observable.from(list);
    }
}

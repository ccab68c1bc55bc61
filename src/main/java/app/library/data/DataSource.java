/*
 * Two ways to load the same data: from memory, or from device storage.
 */
package app.library.data;

import rx.Observable;

public interface DataSource<T> {
    Observable<T> fetchCached();

    Observable<T> fetchLocal();
}

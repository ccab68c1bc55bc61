/*
 * Rx observer that runs the current query again each time the library load emits, so results
 * reflect the loaded songs.
 */
package com.galverex.optimus.samsungmusicplayer.ui.search;

import app.ui.helpers.Logger;

import rx.Observer;

/**
 * Once the library is loaded, filters it again with the last query.
 */
class LibraryObserver implements Observer<Boolean> {

    final SearchPresenter presenter;

    LibraryObserver(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * A failed load is only logged; the results already shown stay as they are.
     */
    @Override
    public void onError(Throwable e) {
        Logger.error("SearchPresenter", "loadLibrary.onError: ", e);
    }

    @Override
    public void onNext(Boolean loaded) {
        // The emitted value is ignored. If no query listener is set yet, the rerun is skipped.
        if (presenter.queryListener != null) {
            presenter.queryListener.onQuery(presenter.getQuery());
        }
    }
}

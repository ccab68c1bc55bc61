/*
 * Handles the end of a playlist rename: on completion it tells the view and reloads the library so
 * that search results show the new name, and errors are only logged.
 */
package com.galverex.optimus.samsungmusicplayer.ui.search;

import rx.Observer;

class RenameCallback implements Observer<Object> {

    final SearchPresenter presenter;

    RenameCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        presenter.getView().onPlaylistRenamed();
        presenter.loadLibrary();
    }

    @Override
    public void onError(Throwable e) {
        app.ui.helpers.Logger.error("SearchPresenter", "rename.onError: ", e);
    }

    @Override
    public void onNext(Object data) {

    }
}

/*
 * Takes the loaded genre list, which arrives on the main thread, and passes it to the presenter's
 * view. Completion and errors are only logged, so a failed load leaves the shown list as it was.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.genres;

import app.library.model.GenreItem;
import app.ui.helpers.Logger;

import java.util.List;

import rx.Observer;

class GenresLoadObserver implements Observer<List<GenreItem>> {

    final GenresPresenter presenter;

    GenresLoadObserver(GenresPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        Logger.info("GenresPresenter", "onCompleted: Load all genres");
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("GenresPresenter", "loadData.onError: ", e);
    }

    @Override
    public void onNext(List<GenreItem> genres) {
        presenter.getView().showGenres(genres);
    }
}

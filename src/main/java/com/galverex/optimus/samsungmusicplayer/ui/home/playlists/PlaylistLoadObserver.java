/*
 * Passes the loaded playlists, delivered on the main thread, to the presenter's view. Completion
 * and errors are only logged, so a failed load leaves the shown list unchanged.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.playlists;

import app.library.model.PlaylistItem;
import app.ui.helpers.Logger;

import java.util.List;

import rx.Observer;

class PlaylistLoadObserver implements Observer<List<PlaylistItem>> {

    final PlaylistPresenter presenter;

    PlaylistLoadObserver(PlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        Logger.info("PlaylistPresenter", "onCompleted: Load all playlist");
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("PlaylistPresenter", "loadData.onError: ", e);
    }

    @Override
    public void onNext(List<PlaylistItem> playlists) {
        presenter.getView().showPlaylists(playlists);
    }
}

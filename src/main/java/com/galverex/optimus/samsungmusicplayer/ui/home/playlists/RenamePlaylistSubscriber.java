/*
 * Finishes a playlist rename. On completion it reloads the playlists. On error it only logs. It
 * unsubscribes itself in both cases, and emitted items are ignored.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.playlists;

import app.ui.helpers.Logger;

import rx.Subscriber;

class RenamePlaylistSubscriber extends Subscriber<Object> {

    final PlaylistPresenter presenter;

    RenamePlaylistSubscriber(PlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        presenter.loadPlaylists();
        unsubscribe();
    }

    @Override
    public void onError(Throwable e) {
        unsubscribe();
        Logger.error("PlaylistPresenter", "rename.onError: ", e);
    }

    @Override
    public void onNext(Object o) {}
}

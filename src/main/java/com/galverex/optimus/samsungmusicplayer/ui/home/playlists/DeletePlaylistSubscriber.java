/*
 * Reports the outcome of a playlist deletion to the view. On completion it sends the playlist's
 * name. On error it logs the failure and sends PlaylistPresenter.NAME_ERROR so the view can tell a
 * failure from a success. Emitted items are ignored.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.playlists;

import app.library.model.PlaylistItem;
import app.ui.helpers.Logger;

import rx.Subscriber;

class DeletePlaylistSubscriber extends Subscriber<Object> {

    final PlaylistPresenter presenter;
    final PlaylistItem playlist;

    DeletePlaylistSubscriber(PlaylistPresenter presenter, PlaylistItem playlist) {
        this.presenter = presenter;
        this.playlist = playlist;
    }

    @Override
    public void onCompleted() {
        presenter.getView().showDeleteResult(playlist.getName());
        unsubscribe();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("PlaylistPresenter", "delete.onError: ", e);
        presenter.getView().showDeleteResult(PlaylistPresenter.NAME_ERROR);
        unsubscribe();
    }

    @Override
    public void onNext(Object o) {}
}

/*
 * Reports the result of a playlist deletion started by SearchPresenter.deletePlaylist, showing a
 * message on the presenter's view once the delete stream finishes.
 */
package com.galverex.optimus.samsungmusicplayer.ui.search;

import app.library.model.PlaylistItem;

import com.galverex.optimus.samsungmusicplayer.ui.home.playlists.PlaylistPresenter;

import rx.Observer;

class DeleteCallback implements Observer<Object> {

    final SearchPresenter presenter;
    /**
     * Kept so that the completion message can name the deleted playlist.
     */
    final PlaylistItem playlist;

    DeleteCallback(SearchPresenter presenter, PlaylistItem playlist) {
        this.presenter = presenter;
        this.playlist = playlist;
    }

    @Override
    public void onCompleted() {
        presenter.getView().showMessage(playlist.getName());
    }

    /**
     * Logs the error, then shows NAME_ERROR instead of the playlist name.
     */
    @Override
    public void onError(Throwable e) {
        app.ui.helpers.Logger.error("SearchPresenter", "delete.onError: ", e);
        presenter.getView().showMessage(PlaylistPresenter.NAME_ERROR);
    }

    /**
     * Emitted values are ignored, and only completion or an error leads to a message.
     */
    @Override
    public void onNext(Object data) {

    }
}

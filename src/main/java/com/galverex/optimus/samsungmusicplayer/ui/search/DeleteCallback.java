package com.galverex.optimus.samsungmusicplayer.ui.search;

import app.library.model.PlaylistItem;

import rx.Observer;

class DeleteCallback implements Observer<Object> {

    final SearchPresenter presenter;
    final PlaylistItem playlist;

    DeleteCallback(SearchPresenter presenter, PlaylistItem playlist) {
        this.presenter = presenter;
        this.playlist = playlist;
    }

    /**
     * Shows only the playlist name. The library is not reloaded here.
     */
    @Override
    public void onCompleted() {
        presenter.getView().showMessage(playlist.getName());
    }

    /**
     * Logs the error, then shows the fixed message below instead of the playlist name.
     */
    @Override
    public void onError(Throwable e) {
        app.ui.helpers.Logger.error("SearchPresenter", "delete.onError: ", e);
        final String textToast = "n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ";
        presenter.getView().showMessage(textToast);
    }

    @Override
    public void onNext(Object data) {

    }
}

/*
 * Delivers one loader's song list to the view and the player, logging the loader type it was
 * created for.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.songs;

import app.library.model.AudioFile;
import app.ui.helpers.Logger;

import rx.Observer;

import java.util.List;

class SongLoaderObserver implements Observer<List<AudioFile>> {
    final SongPresenter presenter;
    /**
     * Used only in the debug log line.
     */
    final int loaderId;

    SongLoaderObserver(SongPresenter presenter, int id) {
        this.presenter = presenter;
        loaderId = id;
    }

    /**
     * Completion needs no work, because toList makes the whole list arrive in a single onNext.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error("SongPresenter", "loadData.onError: ", throwable);
    }

    @Override
    public void onNext(List<AudioFile> songs) {
        Logger.debug("SongPresenter", "loadData.onNext: loader ID=" + loaderId);
        presenter.getView().setSongs(songs);
        presenter.getView().storeSongs(songs);
    }
}

/*
 * Receives the full song list on the main thread and hands it to FolderPresenter.setSongs, which
 * builds the folder tree. Errors are only logged and completion is ignored.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.folder;

import app.library.model.AudioFile;
import app.ui.helpers.Logger;

import rx.Observer;

import java.util.List;

class FolderLoadCallback implements Observer<List<AudioFile>> {
    final FolderPresenter presenter;

    FolderLoadCallback(FolderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(List<AudioFile> songs) {
        presenter.setSongs(songs);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("FolderPresenter", "onError: ", e);
    }

    @Override
    public void onCompleted() {
    }
}

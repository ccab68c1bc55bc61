package com.galverex.optimus.samsungmusicplayer.ui.home.folder;

import music.player.app.common.data.model.AudioFile;
import app.ui.helpers.Logger;

import c.c_2;

import java.util.List;

/**
 * Passes the loaded song list to FolderPresenter.setSongs and logs errors. Completion needs no
 * action.
 */
class FolderLoadCallback implements c_2<List<AudioFile>> {
    final FolderPresenter presenter;

    FolderLoadCallback(FolderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b(List<AudioFile> songs) {
        presenter.setSongs(songs);
    }

    @Override
    public void a(Throwable e) {
        // On error the tree and view keep their previous state.
        Logger.error("FolderPresenter", "onError: ", e);
    }

    @Override
    public void a() {
    }
}

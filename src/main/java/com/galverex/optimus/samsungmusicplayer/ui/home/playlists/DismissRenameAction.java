/*
 * Closes the rename dialog through the view. PlaylistPresenter runs it on the main thread when a
 * rename completes.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.playlists;

import rx.functions.Action0;

class DismissRenameAction implements Action0 {

    final PlaylistPresenter presenter;

    DismissRenameAction(PlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call() {
        presenter.getView().dismissRenameDialog();
    }
}

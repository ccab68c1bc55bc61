/*
 * Passes the whole playlist list, gathered into one emission by toList, to
 * createChoosePlaylistDialog and swaps the result in for the spinner.
 */
package app.ui.addtoplaylist;

import app.ui.helpers.Logger;

import app.library.model.PlaylistItem;

import rx.Observer;

import java.util.List;

/**
 * Receives the loaded playlists. An error is logged and closes the spinner.
 */
class LoadPlaylistsObserver implements Observer<List<PlaylistItem>> {
    final AddPlaylistPresenter presenter;

    LoadPlaylistsObserver(AddPlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.error("AddPlaylistPresenter", "loadData.onError: ", e);
        // dismissDialog also destroys and clears the presenter, so the flow ends here.
        presenter.getView().dismissDialog();
    }

    @Override
    public void onNext(List<PlaylistItem> playlists) {
        presenter.getView().showDialog(presenter.getView().createChoosePlaylistDialog(playlists));
    }
}

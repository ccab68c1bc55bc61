package app.ui.addtoplaylist;

import app.ui.helpers.Logger;

import app.music.player.core.library.model.GenreItem;

import c.c_2;

import java.util.List;

/**
 * Receives the loaded playlists. An error is only logged, so whichever dialog is current stays on
 * screen.
 */
class LoadPlaylistsObserver implements c_2<List<GenreItem>> {
    final AddPlaylistPresenter presenter;

    LoadPlaylistsObserver(AddPlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Throwable e) {
        Logger.error("AddPlaylistPresenter", "loadData.onError: ", e);
    }

    @Override
    public void b(List<GenreItem> genres) {
        // Replaces the spinner with a chooser built from this list.
        presenter.getView().showDialog(presenter.getView().createChoosePlaylistDialog2(genres));
    }
}

package app.music.player.core.ui.player;

import app.music.player.core.library.model.PlaylistItem;
import app.ui.helpers.AppHelper;
import app.ui.helpers.Logger;

import c.f_2;

/**
 * Opens the song list for each album passed to b; errors are only logged under the "BasePresenter"
 * tag.
 */
class AlbumOpenSubscriber extends f_2<PlaylistItem>{
    final PlayerPresenter presenter;
    AlbumOpenSubscriber(PlayerPresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public void a(Throwable throwable) {
        Logger.error("BasePresenter", "onError: goToAlbum", throwable);
    }

    @Override
    public void a() {

    }

    @Override
    public void b(PlaylistItem playlistItem) {
        AppHelper.openSongList(presenter.getView(), playlistItem);
    }
}

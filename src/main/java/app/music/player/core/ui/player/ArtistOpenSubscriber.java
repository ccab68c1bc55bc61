package app.music.player.core.ui.player;

import app.music.player.core.library.model.ArtistItem;
import app.ui.helpers.AppHelper;
import app.ui.helpers.Logger;

import c.f_2;

/**
 * Opens the song list for each artist passed to b; errors are only logged under the
 * "BasePresenter" tag.
 */
class ArtistOpenSubscriber extends f_2<ArtistItem>{
    final PlayerPresenter presenter;
    ArtistOpenSubscriber(PlayerPresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public void a(Throwable throwable) {
        Logger.error("BasePresenter", "onError: goToArtist", throwable);

    }

    @Override
    public void a() {

    }

    @Override
    public void b(ArtistItem mediaItem) {
        AppHelper.openSongList(presenter.getView(), mediaItem);
    }
}

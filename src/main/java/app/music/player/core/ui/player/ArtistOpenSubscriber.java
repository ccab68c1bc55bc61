package app.music.player.core.ui.player;

import app.library.model.ArtistItem;
import app.ui.helpers.AppHelper;
import app.ui.helpers.Logger;

import rx.Subscriber;

/**
 * Opens the song list for each artist passed to onNext; errors are only logged under the
 * "BasePresenter" tag.
 */
class ArtistOpenSubscriber extends Subscriber<ArtistItem>{
    final PlayerPresenter presenter;
    ArtistOpenSubscriber(PlayerPresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public void onError(Throwable throwable) {
        Logger.error("BasePresenter", "onError: goToArtist", throwable);

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(ArtistItem mediaItem) {
        AppHelper.openSongList(presenter.getView(), mediaItem);
    }
}

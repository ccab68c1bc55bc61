package app.music.player.core.ui.player;

import app.library.model.AlbumItem;
import app.ui.helpers.AppHelper;
import app.ui.helpers.Logger;

import rx.Subscriber;

/**
 * Opens the song list for each album passed to onNext; errors are only logged under the "BasePresenter"
 * tag.
 */
class AlbumOpenSubscriber extends Subscriber<AlbumItem>{
    final PlayerPresenter presenter;
    AlbumOpenSubscriber(PlayerPresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public void onError(Throwable throwable) {
        Logger.error("BasePresenter", "onError: goToAlbum", throwable);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(AlbumItem album) {
        AppHelper.openSongList(presenter.getView(), album);
    }
}

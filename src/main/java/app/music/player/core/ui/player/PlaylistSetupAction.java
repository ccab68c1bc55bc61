package app.music.player.core.ui.player;

import app.library.model.AudioFile;

import rx.Observable;
import rx.Subscriber;

import java.util.List;

class PlaylistSetupAction implements Observable.OnSubscribe<AudioFile> {

    final PlayerPresenter presenter;
    final List<AudioFile> songs;

    PlaylistSetupAction(PlayerPresenter presenter, List<AudioFile> songs) {
        this.presenter = presenter;
        this.songs = songs;
    }


    /**
     * On subscription it sets the service playlist, then calls the subscriber's onCompleted()
     * without passing any item.
     */
    @Override
    public void call(Subscriber<? super AudioFile> subscriber) {
        presenter.service.setPlaylist(songs);
        subscriber.onCompleted();
    }
}

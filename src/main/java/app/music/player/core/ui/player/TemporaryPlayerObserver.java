/*
 * Subscriber that fills the controls from the last played song and a stored title before the
 * service is ready. Each emitted song is shown, and then the subtitle is replaced with the title
 * given to the constructor.
 */
package app.music.player.core.ui.player;

import app.library.model.AudioFile;
import app.ui.helpers.Logger;

import rx.Subscriber;

/**
 * Shows the last played song and its saved title before the service has it.
 */
class TemporaryPlayerObserver extends Subscriber<AudioFile> {
    final PlayerPresenter presenter;
    final String title;

    TemporaryPlayerObserver(PlayerPresenter presenter, String title) {
        this.presenter = presenter;
        this.title = title;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("BasePresenter", "showTemporaryLayoutPlayer: onError: ", e);
    }

    @Override
    public void onNext(AudioFile song) {
        // showSong first sets the subtitle to the artist. The next line must come after it so the
        // title wins.
        presenter.getView().showSong(song);
        presenter.getView().setPlayingTitle(title);
    }
}

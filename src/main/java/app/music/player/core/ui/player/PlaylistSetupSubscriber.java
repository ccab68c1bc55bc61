/*
 * Subscriber for setting up the service's playlist. It ignores each emitted song and, on
 * completion, shows whatever the presenter reports as the current song.
 */
package app.music.player.core.ui.player;

import app.library.model.AudioFile;
import app.ui.helpers.Logger;

import rx.Subscriber;

/**
 * Shows the song the service was set up with.
 */
class PlaylistSetupSubscriber extends Subscriber<AudioFile> {
    final PlayerPresenter presenter;

    PlaylistSetupSubscriber(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        // Reads the current song only after completion, once the setup has finished.
        presenter.getView().showSong(presenter.getCurrentSong());
    }

    @Override
    public void onError(Throwable e) {
        // A failure is only logged, and the view keeps what it showed.
        Logger.error("BasePresenter", "setupPlaylistForService: onError: ", e);
    }

    @Override
    public void onNext(AudioFile song) {
    }
}

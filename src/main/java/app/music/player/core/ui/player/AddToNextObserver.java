package app.music.player.core.ui.player;

import app.music.player.core.library.model.AudioFile;
import app.ui.helpers.Logger;

import c.c_2;

/**
 * Each song goes to the callback one at a time; errors are only logged and completion does
 * nothing.
 */
final class AddToNextObserver implements c_2<AudioFile> {
    final CommonPresenter.SongCallback callback;

    AddToNextObserver(CommonPresenter.SongCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(Throwable e) {
        Logger.error("CommonPresenter", "addToNext: onError: ", e);
    }

    @Override
    public void b(AudioFile song) {
        callback.onSongLoaded(song);
    }

    @Override
    public void a() {}
}

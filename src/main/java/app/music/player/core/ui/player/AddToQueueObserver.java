/*
 * Passes each song emitted by the add-to-queue query to the SongCallback given at construction;
 * errors are only logged under the "CommonPresenter" tag and completion does nothing.
 */
package app.music.player.core.ui.player;

import app.library.model.AudioFile;
import app.ui.helpers.Logger;

import rx.Observer;

final class AddToQueueObserver implements Observer<AudioFile> {
    final CommonPresenter.SongCallback callback;

    AddToQueueObserver(CommonPresenter.SongCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("CommonPresenter", "addToQueue: onError: ", e);
    }

    @Override
    public void onNext(AudioFile song) {
        callback.onSongLoaded(song);
    }

    @Override
    public void onCompleted() {}
}

/*
 * Rx observer that passes each list of song ids to the PlaylistCallback unchanged.
 */
package app.music.player.core.ui.player;

import app.ui.helpers.Logger;

import java.util.List;

import rx.Observer;

/**
 * Hands the song ids to the callback as one list.
 */
final class AddToPlaylistObserver implements Observer<List<String>> {
    final CommonPresenter.PlaylistCallback callback;

    AddToPlaylistObserver(CommonPresenter.PlaylistCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        // On failure the error is only logged, and the callback is never called.
        Logger.error("CommonPresenter", "addToPlaylist: onError: ", e);
    }

    @Override
    public void onNext(List<String> songIds) {
        callback.onSongIdsLoaded(songIds);
    }

    @Override
    public void onCompleted() {}
}

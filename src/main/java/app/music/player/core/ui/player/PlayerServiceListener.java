/*
 * PlaybackListener that MusicService calls on song and play-state changes. It passes each one
 * straight to the presenter's view.
 */
package app.music.player.core.ui.player;

import app.library.model.AudioFile;

import com.galverex.optimus.samsungmusicplayer.data.service.PlaybackListener;

/**
 * Shows what the service plays on the controls.
 */
class PlayerServiceListener implements PlaybackListener {
    final PlayerPresenter presenter;

    PlayerServiceListener(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSongChanged(AudioFile song) {
        // song is null after MusicService.clearQueue, and showSong then shows the no-song text.
        presenter.getView().showSong(song);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        presenter.getView().setPlaying(playing);
    }
}

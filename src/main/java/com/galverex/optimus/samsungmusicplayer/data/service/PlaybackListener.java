/*
 * Defines how the music service reports a change of current song and a start or stop of playback
 * to the presenter bound to it.
 */
package com.galverex.optimus.samsungmusicplayer.data.service;

import app.library.model.AudioFile;

/**
 * Callbacks from {@link MusicService} to the bound presenter.
 */
public interface PlaybackListener {

    /** A new current song; null when the queue has been emptied. */
    void onSongChanged(AudioFile song);

    void onPlayStateChanged(boolean playing);
}

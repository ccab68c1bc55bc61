/*
 * Contract that the presenter, adapter and subscribers use to reach the song screen: its context,
 * player model, list updates and song dialogs.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.songs;

import android.content.Context;

import app.library.model.AudioFile;
import app.music.player.core.ui.player.PlayerPresenter;

import java.util.List;

public interface SongView {
    Context getContext();
    void deleteSong(AudioFile song);
    PlayerPresenter getModel();
    void showRemoveDialog(AudioFile song);
    void dismissDialog();
    void storeSongs(List<AudioFile> listsong);
    void setSongs(List<AudioFile> list);
}

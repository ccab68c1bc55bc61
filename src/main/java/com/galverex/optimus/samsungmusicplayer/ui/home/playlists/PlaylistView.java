package com.galverex.optimus.samsungmusicplayer.ui.home.playlists;

import android.content.Context;

import app.music.player.core.data.model.Playlist;
import app.music.player.core.ui.player.PlayerPresenter;

import java.util.List;

/**
 * Screen contract for PlaylistPresenter. showDeleteResult receives either a playlist name or
 * PlaylistPresenter.NAME_ERROR.
 */
public interface PlaylistView {

    void showPlaylists(List<Playlist> playlists);

    void showDeleteDialog(Playlist playlist);

    void showDeleteResult(String name);

    void showRenameDialog(Playlist playlist);

    void dismissRenameDialog();

    PlayerPresenter getMediaController();

    Context getContext();
}

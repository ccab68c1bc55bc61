package com.galverex.optimus.samsungmusicplayer.ui.home.playlists;

import android.content.Context;

import app.library.model.GenreItem;
import app.music.player.core.ui.player.PlayerPresenter;

import java.util.List;

/**
 * Screen contract for PlaylistPresenter. showDeleteResult receives either a playlist name or
 * PlaylistPresenter.NAME_ERROR.
 */
public interface PlaylistView {

    void showPlaylists(List<GenreItem> playlists);

    void showDeleteDialog(GenreItem playlist);

    void showDeleteResult(String name);

    void showRenameDialog(GenreItem playlist);

    void dismissRenameDialog();

    PlayerPresenter getMediaController();

    Context getContext();
}

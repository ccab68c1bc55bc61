/*
 * Contract PlaylistPresenter uses to show playlists, open and close the rename and delete dialogs,
 * report delete results, and reach the player and a Context.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.playlists;

import android.content.Context;

import app.library.model.PlaylistItem;
import app.music.player.core.ui.player.PlayerPresenter;

import java.util.List;

public interface PlaylistView {

    void showPlaylists(List<PlaylistItem> playlists);

    void showDeleteDialog(PlaylistItem playlist);

    /**
     * name is either the deleted playlist's name or PlaylistPresenter.NAME_ERROR on failure.
     */
    void showDeleteResult(String name);

    void showRenameDialog(PlaylistItem playlist);

    void dismissRenameDialog();

    PlayerPresenter getMediaController();

    Context getContext();
}

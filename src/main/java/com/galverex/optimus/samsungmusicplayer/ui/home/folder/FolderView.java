/*
 * Contract FolderPresenter uses to reach its screen: show a folder's children with its path, play
 * a list from a position, delete a song, restore scroll, and give a context and the player
 * presenter.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.folder;

import android.content.Context;

import app.library.model.AudioFile;
import app.tree.TreeNode;
import app.music.player.core.ui.player.PlayerPresenter;

import java.util.List;

public interface FolderView {

    void showFolders(List<TreeNode<String>> folders, String path);

    PlayerPresenter getPlayerControl();

    void deleteSong(AudioFile song);

    void playSongs(List<AudioFile> songs, int position);

    Context getContext();

    void restoreScrollPosition();
}

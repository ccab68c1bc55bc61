/*
 * Builds a folder tree from the paths of all songs and turns row actions into player calls.
 * loadFolders queries the songs, FolderLoadCallback passes them to setSongs, and setSongs builds
 * the tree under ROOT_PATH, creates the visitor, restores any saved folder and visits the current
 * node. For a folder the visitor shows its children; for a file it plays the songs in that folder.
 * openItem and goBack navigate by replacing currentItem with the node that visitChild or
 * visitParent returns. The current node is kept in RepositoryManager's query state across
 * presenter recreation and cleared when a refresh event arrives.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.folder;

import android.text.TextUtils;

import app.library.model.AudioFile;
import app.library.model.MediaItem;
import app.library.data.AllSongsRepository;
import app.library.data.RepositoryManager;
import app.tree.NodeVisitor;
import app.tree.TreeNode;
import app.music.player.core.ui.base.BasePresenter;
import app.music.player.core.ui.player.DialogHelper;
import app.ui.helpers.AppHelper;
import app.ui.helpers.Logger;
import music.player.app.common.util.PathConstants;

import com.galverex.optimus.samsungmusicplayer.ui.home.songs.SongPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class FolderPresenter extends BasePresenter<FolderView> {

    /**
     * Root labelled ROOT_PATH; the remainder of each song path is inserted beneath it.
     */
    private TreeNode<String> rootItem = new TreeNode<>(PathConstants.ROOT_PATH);
    /**
     * Node currently shown. setSongs also uses it as a walking cursor while building the tree and
     * resets it to the root after each path.
     */
    private TreeNode<String> currentItem = rootItem;

    /**
     * Last list from the repository; findSong searches it by path.
     */
    private List<AudioFile> songs = new ArrayList<>();
    /**
     * Songs in the folder of the file being played, rebuilt before each play.
     */
    private List<AudioFile> visibleSongs = new ArrayList<>();

    /**
     * Visitor assigned in setSongs; goBack and openItem hand it to the tree's visit methods.
     */
    private NodeVisitor<String> callback;
    /**
     * Set to the tapped position in openItem and lowered once per folder sibling, so it becomes an
     * index into visibleSongs. Example: children [A/, B/, s1, s2] with position 3 tapped give 3 -
     * 2 = 1, which is s2 in [s1, s2].
     */
    private int currentIndex = -1;

    public FolderPresenter(FolderView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    /**
     * Linear scan that returns the first song whose path equals the node's path, or null when none
     * does, for example for a folder node.
     */
    private AudioFile findSong(TreeNode<String> node) {
        AudioFile song = null;
        for (AudioFile s : songs) {
            if (TextUtils.equals(node.getPath(), s.getPath())) {
                song = s;
                break;
            }
        }
        return song;
    }

    /**
     * For a folder, only its direct file children are added; subfolders are skipped and not
     * searched. Files with no matching song are left out, so the array can be empty.
     */
    public void addToPlaylist(TreeNode<String> node) {
        List<String> songIds = new ArrayList<>();
        if (node.isVisible()) {
            List<TreeNode<String>> folderChildren = new ArrayList<>(node.getChildren());
            for (int i = 0; i < folderChildren.size(); i++) {
                if (folderChildren.get(i).isVisible()) {
                    folderChildren.remove(i);
                    i--;
                } else {
                    MediaItem song = findSong(folderChildren.get(i));
                    if (song != null) {
                        songIds.add(song.getId());
                    }
                }
            }
        } else {
            MediaItem song = findSong(node);
            if (song != null) {
                songIds.add(song.getId());
            }
        }

        getView().getPlayerControl().addToPlaylist(songIds.toArray(new String[]{}));
    }

    /**
     * When the cache is not valid nothing is queried, and the view keeps what it shows.
     */
    public void loadFolders() {
        if (RepositoryManager.getInstance().isCacheValid()) {
            subscriptions.add(RepositoryManager.getInstance()
                    .read(new AllSongsRepository(getView().getContext()))
                    .cast(AudioFile.class)
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FolderLoadCallback(this)));
        }
    }

    public void goBack() {
        // visitParent both drives the visitor and returns the new current node.
        currentItem = currentItem.visitParent(callback);
    }

    public void deleteSong(TreeNode<String> node) {
        AudioFile item = findSong(node);
        // Passes whatever findSong returns, which is null when no song path matches.
        getView().deleteSong(item);
    }

    public void goToAlbum(TreeNode<String> node) {
        AudioFile song = findSong(node);
        getView().getPlayerControl().openAlbum(song);
    }

    public void goToArtist(TreeNode<String> node) {
        AudioFile song = findSong(node);
        getView().getPlayerControl().openArtist(song);
    }

    public void setAsRingtone(TreeNode<String> node) {
        // Acts only when a song matches: the ringtone is set through the player's view, and then a
        // dialog is shown with the song's id and title.
        MediaItem song = findSong(node);
        if (song != null) {
            getView().getPlayerControl().getView().setRingtone(song.getId());
            AppHelper.showSetRingtoneDialog(getView().getPlayerControl().getView(), song.getId(), song.getTitle());
        }
    }

    public void send(TreeNode<String> node) {
        AudioFile song = findSong(node);
        AppHelper.shareFile(getView().getContext(), song);
    }

    public void showDetail(TreeNode<String> node) {
        AudioFile song = findSong(node);
        DialogHelper.showSongDetail(getView().getContext(), song);
    }

    /**
     * On a songs refresh the tree and both song lists are reset and the saved folder is dropped,
     * so the reload starts at the root. Because songs is now empty, setSongs sees a changed list
     * and rebuilds the tree.
     */
    @Subscribe
    public void onEventCachedAlbumArt(SongPresenter.SongsRefreshEvent cachedAlbumArtEvent) {
        if (cachedAlbumArtEvent != null) {
            Logger.debug("FolderPresenter", "onEventCachedAlbumArt() called");
            rootItem = new TreeNode<>(PathConstants.ROOT_PATH);
            currentItem = rootItem;
            songs.clear();
            visibleSongs.clear();
            RepositoryManager.getInstance().setQueryState(null);
            loadFolders();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        // Saves the shown folder so the next presenter created for this screen opens in the same
        // place.
        RepositoryManager.getInstance().setQueryState(currentItem);
    }

    public void cut(TreeNode<String> node) {
        AudioFile item = findSong(node);
        if (item != null) {
            // Saves the shown folder before the ringtone editor opens, so coming back returns to
            // it.
            RepositoryManager.getInstance().setQueryState(currentItem);
            AppHelper.editRingtone(getView().getContext(), item.getPath());
        }
    }

    /**
     * Called on the main thread by FolderLoadCallback.
     */
    void setSongs(List<AudioFile> songs) {
        // The tree is rebuilt only when the list differs, so reloading the same songs skips
        // rebuilding.
        if (!this.songs.equals(songs)) {
            this.songs = songs;

            List<String> paths = new ArrayList<>();
            for (AudioFile song : this.songs) {
                // Assumes every path starts with ROOT_PATH followed by one separator. For example
                // ROOT_PATH + "/Music/Rock/a.mp3" becomes "Music/Rock/a.mp3", which splits into
                // Music, Rock and a.mp3, each reached or created with getOrAddChild.
                paths.add(song.getPath().substring(PathConstants.ROOT_PATH.length() + 1));
            }

            for (String path : paths) {
                String[] names = path.split("/");
                for (String name : names) {
                    currentItem = currentItem.getOrAddChild(name);
                }
                currentItem = rootItem;
            }
        }

        // Built on every call, even when the tree was unchanged, so the visitor always refers to
        // the current song list.
        callback = (node) -> {
            if (node.isVisible()) {
                List<TreeNode<String>> children = node.getChildren();
                getView().showFolders(children, node.getDisplayName());
            } else {
                visibleSongs.clear();
                // Playing a file collects the songs of all its file siblings, in sibling order,
                // and counts folder siblings down from currentIndex.
                List<TreeNode<String>> siblings = node.getParent().getChildren();
                for (TreeNode<String> sibling : siblings) {
                    if (!sibling.isVisible()) {
                        for (AudioFile s : this.songs) {
                            if (s.getPath().endsWith(sibling.getDisplayName().substring(2))) {
                                visibleSongs.add(s);
                            }
                        }
                    } else {
                        currentIndex--;
                    }
                }

                getView().playSongs(visibleSongs, currentIndex);
            }
        };
        // A folder saved by destroy or cut takes precedence over the current node, once.
        if (RepositoryManager.getInstance().getQueryState() != null) {
            currentItem = RepositoryManager.getInstance().getQueryState();
            // Used once, so a later start does not jump back to a folder no longer shown.
            RepositoryManager.getInstance().setQueryState(null);
        }
        // Shows the current folder, or plays it if the current node is a file.
        currentItem.accept(callback);
        getView().restoreScrollPosition();
    }

    public void addToQueue(TreeNode<String> node) {
        // A folder queues its direct file children in order and skips subfolders.
        if (node.isVisible()) {
            List<TreeNode<String>> folderChildren = new ArrayList<>(node.getChildren());
            for (int i = 0; i < folderChildren.size(); i++) {
                if (folderChildren.get(i).isVisible()) {
                    folderChildren.remove(i);
                    i--;
                } else {
                    AudioFile song = findSong(folderChildren.get(i));
                    getView().getPlayerControl().addToQueue(song);
                }
            }
        } else {
            AudioFile song = findSong(node);
            getView().getPlayerControl().addToQueue(song);
        }
    }

    /**
     * Only acts while a folder is shown; the position indexes its children as bound by the
     * adapter.
     */
    public void openItem(int position) {
        if (currentItem.isVisible()) {
            currentIndex = position;
            currentItem = currentItem.visitChild(callback, position);
        }
    }

    public void playNext(TreeNode<String> node) {
        if (node.isVisible()) {
            List<TreeNode<String>> folderChildren = new ArrayList<>(node.getChildren());
            List<AudioFile> songList = new ArrayList<>();
            for (int i = 0; i < folderChildren.size(); i++) {
                if (folderChildren.get(i).isVisible()) {
                    folderChildren.remove(i);
                    i--;
                } else {
                    AudioFile song = findSong(folderChildren.get(i));
                    songList.add(song);
                }
            }
            // The songs are reversed before the calls, so if each call inserts right after the
            // current song, [a, b, c] are added as c, b, a and end up in the order a, b, c.
            Collections.reverse(songList);
            for (AudioFile song : songList) {
                getView().getPlayerControl().playNext(song);
            }
        } else {
            AudioFile song = findSong(node);
            getView().getPlayerControl().playNext(song);
        }
    }
}

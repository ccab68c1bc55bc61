/*
 * Loads, renames and deletes playlists for a PlaylistView and hands a playlist's songs to the
 * player. Reads and player actions are Rx subscriptions added to the inherited subscriptions.
 * Repositories run on the IO scheduler and results are observed on the main thread. The
 * constructor registers with the default EventBus and destroy unregisters. A media change clears
 * the tracked subscriptions and reloads, while a created playlist only reloads. Rename and delete
 * are subscribed directly, and their outcome is handled by the helper subscriber classes.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.playlists;

import app.library.model.PlaylistItem;
import app.library.data.DeletePlaylistRepository;
import app.library.data.PlaylistSongsRepository;
import app.library.data.AllPlaylistsRepository;
import app.library.data.RenamePlaylistRepository;
import app.library.data.RepositoryManager;
import app.music.player.core.ui.base.BasePresenter;
import app.music.player.core.ui.player.CommonPresenter;
import app.ui.addtoplaylist.AddPlaylistPresenter;
import app.ui.helpers.Logger;

import com.galverex.optimus.samsungmusicplayer.data.service.MusicService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaylistPresenter extends BasePresenter<PlaylistView> {

    /**
     * Passed to showDeleteResult in place of a playlist name when deletion fails. PlaylistFragment
     * checks for it with equals.
     */
    public static final String NAME_ERROR = "n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ";

    public PlaylistPresenter(PlaylistView view) {
        super(view);

        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventContentMediaChange(MusicService.MediaChangeEvent event) {
        if (event != null) {
            Logger.debug("PlaylistPresenter", "onEventContentMediaChange() called");
            // Tracked subscriptions are cleared before the reload is added.
            subscriptions.clear();
            loadPlaylists();
        }
    }

    @Subscribe
    public void onEventPlaylistCreated(AddPlaylistPresenter.PlaylistCreatedEvent event) {
        if (event != null) {
            Logger.quiet("PlaylistPresenter", "onEventPlaylistCreated() called");
            // Reloads without clearing, unlike a media change, so work already tracked stays in
            // subscriptions.
            loadPlaylists();
        }
    }

    /**
     * Load all playlists
     */
    public void loadPlaylists() {
        // cast and toList gather the emitted items into one list, so the observer gets a single
        // onNext with every playlist, an empty list when there are none, and no onNext if the read
        // fails.
        subscriptions.add(RepositoryManager.getInstance().read(new AllPlaylistsRepository(getView().getContext()))
                        .cast(PlaylistItem.class)
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PlaylistLoadObserver(this))
        );
    }


    /**
     * Renames the given playlist, dismisses the rename dialog and reloads the playlists on success.
     *
     * @param name             new name of the playlist
     */
    public void renamePlaylist(String name, PlaylistItem currentPlaylist) {
        // A null playlist returns before anything runs. The name is passed on as given.
        if (currentPlaylist == null) return;

        // The subscription is not added to subscriptions. On completion DismissRenameAction closes
        // the dialog before RenamePlaylistSubscriber reloads the list. On error the failure is
        // only logged and the dialog stays open.
        RepositoryManager.getInstance().refresh(
                new RenamePlaylistRepository(getView().getContext(), name, currentPlaylist)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new DismissRenameAction(this))
                .subscribe(new RenamePlaylistSubscriber(this));
    }


    /**
     * Deletes the given playlist and reports its name, or {@link #NAME_ERROR} on failure, to the view.
     *
     * @param playlist playlist to delete
     */

    public void deletePlaylist(PlaylistItem playlist) {
        // A null playlist returns early, so the view gets no result and the delete dialog stays
        // open.
        if (playlist == null) return;

        // The subscription is not added to subscriptions, and DeletePlaylistSubscriber reports the
        // result to the view on the main thread.
        RepositoryManager.getInstance().refresh(new DeletePlaylistRepository(getView().getContext(), playlist))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeletePlaylistSubscriber(this, playlist));
    }

    public void playNext(PlaylistItem playlist) {
        if (playlist == null) return;

        // The playlist's songs are read through CommonPresenter, and the callback passes each song
        // it supplies to the player's playNext.
        subscriptions.add(CommonPresenter.addToNext(new PlaylistSongsRepository(getView().getContext(), playlist.getId()), song -> getView().getMediaController().playNext(song)));
    }

    public void addToPlaylist(PlaylistItem playlist) {
        if (playlist == null) return;

        // Song ids arrive as a list and are passed to the player as an array.
        subscriptions.add(CommonPresenter.addToPlaylist(new PlaylistSongsRepository(getView().getContext(), playlist.getId()), songIds -> getView().getMediaController().addToPlaylist(songIds.toArray(new String[0]))));
    }

    public void addToQueue(PlaylistItem playlist) {
        if (playlist == null) return;

        // Same pattern as playNext, but each song supplied is appended to the player's queue.
        subscriptions.add(CommonPresenter.addToQueue(new PlaylistSongsRepository(getView().getContext(), playlist.getId()), song -> getView().getMediaController().addToQueue(song)));
    }
}

/*
 * Loads every artist off the main thread and delivers the list to the view through
 * ArtistLoadCallback. It reloads when EventBus posts a media change. It turns the add-to-playlist,
 * play-next and add-to-queue menu actions into lookups of the artist's songs that are then fed to
 * the player. It registers on EventBus in its constructor, so destroy has to be called to
 * unregister it.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.artist;

import app.library.model.ArtistItem;
import app.library.data.AllArtistsRepository;
import app.library.data.ArtistSongsRepository;
import app.library.data.RepositoryManager;
import app.music.player.core.ui.base.BasePresenter;
import app.music.player.core.ui.player.CommonPresenter;
import app.ui.helpers.Logger;

import com.galverex.optimus.samsungmusicplayer.data.service.MusicService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ArtistPresenter extends BasePresenter<ArtistView> {

    public ArtistPresenter(ArtistView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each repository item is cast to ArtistItem and collected into one list. The query runs on
     * the io scheduler and the result is delivered on the main thread.
     */
    public void loadArtists() {
        subscriptions.add(RepositoryManager.getInstance()
                .read(new AllArtistsRepository(getView().getContext()))
                .cast(ArtistItem.class)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArtistLoadCallback(this)));
    }

    /**
     * On a media change the collected subscriptions are cleared before a fresh load starts, so an
     * earlier load does not also deliver to the view.
     */
    @Subscribe
    public void onEventContentMediaChange(MusicService.MediaChangeEvent event) {
        if (event != null) {
            Logger.debug("ArtistPresenter", "onEventContentMediaChange() called");
            subscriptions.clear();
            loadArtists();
        }
    }

    public void addToPlaylist(ArtistItem artist) {
        if (artist != null) {
            // A null artist is ignored. The artist's songs are looked up by id, and the player
            // receives their ids as an array.
            subscriptions.add(CommonPresenter.addToPlaylist(
                    new ArtistSongsRepository(getView().getContext(), artist.getId()),
                    songIds -> getView().getPlayerControl().addToPlaylist(songIds.toArray(new String[]{}))));
        }
    }

    /**
     * Songs are resolved by artist id, and the callback hands each song it receives to the
     * player's play-next.
     */
    public void playNext(ArtistItem artist) {
        if (artist != null) {
            subscriptions.add(CommonPresenter.addToNext(
                    new ArtistSongsRepository(getView().getContext(), artist.getId()),
                    song -> getView().getPlayerControl().playNext(song)));
        }
    }

    /**
     * Same lookup as playNext; each song the callback receives is added to the player's queue.
     */
    public void addToQueue(ArtistItem artist) {
        if (artist != null) {
            subscriptions.add(CommonPresenter.addToQueue(
                    new ArtistSongsRepository(getView().getContext(), artist.getId()),
                    song -> getView().getPlayerControl().addToQueue(song)));
        }
    }
}

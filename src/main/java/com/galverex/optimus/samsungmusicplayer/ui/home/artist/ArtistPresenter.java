package com.galverex.optimus.samsungmusicplayer.ui.home.artist;

import music.player.app.common.data.model.ArtistItem;
import app.library.data.AllArtistsRepository;
import music.player.app.common.data.repository.ArtistSongsRepository;
import app.library.data.RepositoryManager;
import music.player.app.common.ui.base.BasePresenter;
import app.music.player.core.ui.player.CommonPresenter;
import app.ui.helpers.Logger;

import com.galverex.optimus.samsungmusicplayer.data.service.MusicService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Loads artists and sends artist-level menu actions to the player, using all of the artist's
 * songs.
 */
public class ArtistPresenter extends BasePresenter<ArtistView> {

    public ArtistPresenter(ArtistView view) {
        super(view);
        // Paired with the EventBus call in release(). Both take this instance.
        EventBus.a().b(this);
    }

    @Override
    public void release() {
        super.release();
        EventBus.a().c(this);
    }

    public void loadArtists() {
        // getView() must still return a view with a Context when this runs.
        subscriptions.a(RepositoryManager.getInstance()
                .read2(new AllArtistsRepository(getView().getContext()))
                .a(ArtistItem.class)
                .e()
                .b(c.g.a_2.b())
                .a(c.a.b.a_2.a())
                .a(new ArtistLoadCallback(this)));
    }

    @Subscribe
    public void onEventContentMediaChange(MusicService.MediaChangeEvent event) {
        // Any media change reloads the whole artist list rather than patching it.
        if (event != null) {
            Logger.debug("ArtistPresenter", "onEventContentMediaChange() called");
            subscriptions.a();
            loadArtists();
        }
    }

    public void addToPlaylist(ArtistItem artist) {
        if (artist != null) {
            // A null artist is ignored. The artist's songs are looked up by id, and the player
            // receives their playlist names as an array.
            subscriptions.a(CommonPresenter.addToPlaylist2(
                    new ArtistSongsRepository(getView().getContext(), artist.getId()),
                    names -> getView().getPlayerControl().addToPlaylist(names.toArray(new String[]{}))));
        }
    }

    public void playNext(ArtistItem artist) {
        if (artist != null) {
            subscriptions.a(CommonPresenter.addToNext2(
                    new ArtistSongsRepository(getView().getContext(), artist.getId()),
                    songs -> getView().getPlayerControl().playNext(songs)));
        }
    }

    public void addToQueue(ArtistItem artist) {
        if (artist != null) {
            subscriptions.a(CommonPresenter.addToQueue2(
                    new ArtistSongsRepository(getView().getContext(), artist.getId()),
                    songs -> getView().getPlayerControl().addToQueue(songs)));
        }
    }
}

/*
 * Loads genres for a GenresView and hands a genre's songs to the player. Each load or player
 * action is an Rx subscription added to the inherited subscriptions. Repository reads run on the
 * IO scheduler and results are observed on the Android main thread. The constructor registers the
 * presenter with the default EventBus and destroy unregisters it, so destroy must be called. A
 * media change event clears the tracked subscriptions and reloads.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.genres;

import app.library.model.GenreItem;
import app.library.data.GenreSongsRepository;
import app.library.data.AllGenresRepository;
import app.library.data.RepositoryManager;
import app.music.player.core.ui.base.BasePresenter;
import app.music.player.core.ui.player.CommonPresenter;
import app.ui.helpers.Logger;

import com.galverex.optimus.samsungmusicplayer.data.service.MusicService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GenresPresenter extends BasePresenter<GenresView> {

    public GenresPresenter(GenresView view) {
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
            Logger.debug("GenresPresenter", "onEventContentMediaChange() called");
            // The tracked subscriptions are cleared before the new load is added.
            subscriptions.clear();
            loadGenres();
        }
    }


    public void loadGenres() {
        // The repository emits items one by one. cast and toList gather them, so
        // GenresLoadObserver gets a single onNext with all genres, gets an empty list when there
        // are none, and gets no onNext if the read fails.
        subscriptions.add(RepositoryManager.getInstance().read(new AllGenresRepository(getView().getContext()))
                .cast(GenreItem.class)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GenresLoadObserver(this))
        );
    }

    public void playNext(GenreItem item) {
        if (item == null) return;

        // This genre's songs are read through CommonPresenter, and the callback passes each song
        // it supplies to the player's playNext.
        subscriptions.add(CommonPresenter.addToNext(new GenreSongsRepository(getView().getContext(), item.getId()), song -> getView().getMediaController().playNext(song)));
    }

    public void addToPlaylist(GenreItem item) {
        if (item == null) return;

        // Song ids arrive as a list and are passed to the player as an array.
        subscriptions.add(CommonPresenter.addToPlaylist(new GenreSongsRepository(getView().getContext(), item.getId()), songIds -> getView().getMediaController().addToPlaylist(songIds.toArray(new String[0]))));
    }

    public void addToQueue(GenreItem item) {
        if (item == null) return;

        subscriptions.add(CommonPresenter.addToQueue(new GenreSongsRepository(getView().getContext(), item.getId()), song -> getView().getMediaController().addToQueue(song)));
    }
}

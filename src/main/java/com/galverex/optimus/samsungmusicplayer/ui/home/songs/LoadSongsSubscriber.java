/*
 * Chains the two stages of a cold load: the album list arrives first, then songs are read on an IO
 * thread and delivered on the main thread to SongListSubscriber.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.songs;

import app.library.model.AlbumItem;
import app.library.model.AudioFile;
import app.library.data.AllSongsRepository;
import app.library.data.RepositoryManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

import com.galverex.optimus.samsungmusicplayer.ui.home.tabs.albums.AlbumPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import rx.schedulers.Schedulers;

/**
 * Receives the album load that SongPresenter.loadSongs starts for type 0. onNext posts the albums,
 * and onCompleted starts loading all songs.
 */
class LoadSongsSubscriber extends Subscriber<List<AlbumItem>> {
    /**
     * SongArtMapper and SongListSubscriber reach the presenter and its view through this field.
     */
    final SongPresenter presenter;

    LoadSongsSubscriber(SongPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        // The song read is added to the presenter's subscriptions and starts only after the album
        // read has completed. Each song then passes through SongArtMapper before all of them are
        // gathered into one list.
        presenter.subscriptions.add(RepositoryManager.getInstance()
                .read(new AllSongsRepository(presenter.getView().getContext())).cast(AudioFile.class)
                .map(new SongArtMapper(LoadSongsSubscriber.this)).toList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SongListSubscriber(this)));
    }

    /**
     * An error ends this subscriber without starting the song load, so the cache stays marked
     * invalid.
     */
    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(List<AlbumItem> albums) {
        // Notify cached albums
        EventBus.getDefault().post(new AlbumPresenter.SongsLoadedEvent(albums));
    }
}

/*
 * Receives the full song list at the end of a cold load and passes it to the view and the player.
 * It then marks the repository cache valid and announces that.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.songs;

import app.library.model.AudioFile;
import app.library.data.RepositoryManager;
import app.ui.helpers.Logger;

import rx.Subscriber;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class SongListSubscriber extends Subscriber<List<AudioFile>> {
    final LoadSongsSubscriber subscriber;

    SongListSubscriber(LoadSongsSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onCompleted() {

        Logger.info("SongPresenter", "onCompleted: Load all song and cached album art");

        // Once the cache is valid, later loadSongs calls read through the type's loader instead of
        // reloading albums.
        RepositoryManager.getInstance().setCacheValid(true);

        // Notify all caches are valid again.
        EventBus.getDefault().post(new SongPresenter.SongsRefreshEvent());
    }

    @Override
    public void onError(Throwable throwable) {
        // On error the cache stays invalid and no refresh event is posted.
        Logger.error("SongPresenter", "loadData.onError: ", throwable);
    }

    @Override
    public void onNext(List<AudioFile> songs) {
        subscriber.presenter.getView().setSongs(songs);
        subscriber.presenter.getView().storeSongs(songs);
    }
}

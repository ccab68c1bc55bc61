/*
 * Runs DataSource song queries through the repository on an I/O thread and delivers results on the
 * Android main thread, either song by song to a SongCallback or as one list of ids to a
 * PlaylistCallback. Each method logs its query, subscribes at once and returns the Subscription so
 * the caller can cancel delivery.
 */
package app.music.player.core.ui.player;

import app.library.data.DataSource;
import app.library.data.RepositoryManager;
import app.library.model.AudioFile;
import app.ui.helpers.Logger;

import rx.Subscription;

import java.util.Collections;
import java.util.List;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class CommonPresenter {
    /**
     * All songs are gathered into one list and reversed before being emitted one by one, so for
     * query results A, B, C the callback receives C, then B, then A.
     */
    public static Subscription addToNext(DataSource query, SongCallback callback) {
        Logger.debug("CommonPresenter", "addToNext() called with: querySongBy = [" + query + "]");
        // reversed so that inserting each song after the current one keeps the original order
        return RepositoryManager.getInstance().read(query).cast(AudioFile.class).toList().doOnNext(Collections::reverse).flatMap(Observable::from)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AddToNextObserver(callback));
    }

    public static Subscription addToQueue(DataSource query, SongCallback callback) {
        Logger.debug("CommonPresenter", "addToQueue() called with: querySongBy = [" + query + "]");
        return RepositoryManager.getInstance().read(query).cast(AudioFile.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AddToQueueObserver(callback));
    }

    /**
     * Each song is mapped to its id and toList gathers the ids, so the observer gets a single
     * list, which is empty when the query yields no songs.
     */
    public static Subscription addToPlaylist(DataSource query, PlaylistCallback callback) {
        Logger.debug("CommonPresenter", "addToPlaylist() called with: querySongBy = [" + query + "]");
        return RepositoryManager.getInstance().read(query).cast(AudioFile.class).flatMap(song -> {
            return Observable.just(song.getId());
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AddToPlaylistObserver(callback));
    }

    public interface PlaylistCallback {
        void onSongIdsLoaded(List<String> songIds);
    }

    public interface SongCallback {
        void onSongLoaded(AudioFile song);
    }
}

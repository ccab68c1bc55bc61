/*
 * Loads songs for the view and carries out its queue, playlist and playback requests through the
 * view's player model. loadSongs remembers the last type and query so that event handlers can
 * repeat the load: after a media change, after a playlist update for playlist lists, and after the
 * cache refresh event for non-zero types. While the repository cache is invalid, only type 0
 * starts a load, reading albums first and then songs. Otherwise songs come from the loader for the
 * type. Loads run on an IO thread, report on the main thread, and are collected in subscriptions.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.songs;

import app.library.model.AlbumItem;
import app.library.model.ArtistItem;
import app.library.model.AudioFile;
import app.library.model.GenreItem;
import app.library.model.MediaItem;
import app.library.model.PlaylistItem;
import app.library.data.AlbumSongsRepository;
import app.library.data.AllAlbumsRepository;
import app.library.data.AllSongsRepository;
import app.library.data.ArtistSongsRepository;
import app.library.data.DataSource;
import app.library.data.GenreSongsRepository;
import app.library.data.PlaylistSongsRepository;
import app.library.data.RemoveFromPlaylistRepository;
import app.library.data.RepositoryManager;
import app.ui.helpers.Logger;
import app.music.player.core.ui.base.BasePresenter;
import app.music.player.core.ui.player.CommonPresenter;
import app.ui.addtoplaylist.AddPlaylistPresenter;

import rx.android.schedulers.AndroidSchedulers;

import com.galverex.optimus.samsungmusicplayer.data.service.MusicService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.schedulers.Schedulers;

public class SongPresenter extends BasePresenter<SongView> {
    /**
     * The last arguments passed to loadSongs, which the event handlers replay.
     */
    private String query;
    private int loaderType;

    /**
     * SongListSubscriber posts this once a cold load has marked the cache valid.
     */
    public static class SongsRefreshEvent {
    }

    public SongPresenter(SongView view) {
        super(view);
        // Registers with the event bus at construction, and destroy unregisters it.
        EventBus.getDefault().register(this);
    }

    public void addToQueue(AudioFile song) {
        getView().getModel().addToQueue(song);
    }

    @Subscribe
    public void onEventContentMediaChange(MusicService.MediaChangeEvent event) {
        if (event != null) {
            Logger.debug("SongPresenter", "onEventContentMediaChange() called");
            // Pending loads are dropped before reloading, so an older result cannot arrive after
            // the new one.
            subscriptions.clear();
            loadSongs(this.loaderType, this.query);
        }
    }

    @Subscribe
    public void onEventAddedSongToPlaylist(AddPlaylistPresenter.PlaylistsLoadedEvent event) {
        // Only playlist lists (type 3) reload when playlists change.
        if (event != null && loaderType == 3) {
            Logger.quiet("SongPresenter", "onEventAddedSongToPlaylist() called");
            loadSongs(this.loaderType, this.query);
        }
    }

    @Subscribe
    public void onEventCachedAlbumArt(SongsRefreshEvent event) {
        // Type 0 skips this because its own cold load has already delivered the songs.
        if (event != null && loaderType != 0) {
            Logger.quiet("SongPresenter", "onEventCachedAlbumArt() called");
            loadSongs(this.loaderType, this.query);
        }
    }

    /**
     * Maps loader types 0 to 4 to repositories. Type 0 and any unknown type read all songs and
     * ignore the query. For example, type 2 with query q builds ArtistSongsRepository(context, q).
     */
    private DataSource createLoader(int loaderType, String query) {
        switch (loaderType) {
            case 0: {
                return new AllSongsRepository(getView().getContext());
            }
            case 1: {
                return new AlbumSongsRepository(getView().getContext(), query);
            }
            case 2: {
                return new ArtistSongsRepository(getView().getContext(), query);
            }
            case 3: {
                return new PlaylistSongsRepository(getView().getContext(), query);
            }
            case 4: {
                return new GenreSongsRepository(getView().getContext(), query);
            }
            default: {
                return new AllSongsRepository(getView().getContext());
            }
        }
    }

    /**
     * Builds a loader from the item's own id. Any other kind of item gives null, and the callers
     * then do nothing.
     */
    private DataSource createLoaderFor(MediaItem item) {
        if (item instanceof AlbumItem) {
            return new AlbumSongsRepository(getView().getContext(), item.getId());
        } else if (item instanceof ArtistItem) {
            return new ArtistSongsRepository(getView().getContext(), item.getId());
        } else if (item instanceof PlaylistItem) {
            return new PlaylistSongsRepository(getView().getContext(), item.getId());
        } else if (item instanceof GenreItem) {
            return new GenreSongsRepository(getView().getContext(), item.getId());
        }
        return null;
    }

    public void loadSongs(int loaderType, String query) {
        this.loaderType = loaderType;
        this.query = query;
        // If the cache is invalid and the type is not 0, nothing loads here; such lists wait for
        // the refresh event from the type 0 load.
        if (!RepositoryManager.getInstance().isCacheValid()) {

            // Reload cached album art first
            if (loaderType == 0) {
                // Albums are read first and collected into one list for LoadSongsSubscriber, which
                // posts them and then starts the song load.
                subscriptions.add(RepositoryManager.getInstance().read(new AllAlbumsRepository(getView().getContext()))
                        .cast(AlbumItem.class).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadSongsSubscriber(this)));
            }
        } else {
            // Fetch from the cache and update the subscribers.
            subscriptions.add(RepositoryManager.getInstance().read(createLoader(loaderType, query)).cast(AudioFile.class)
                    .toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SongLoaderObserver(SongPresenter.this, loaderType)));
        }
    }

    /**
     * Each song that the callback receives for the item is added to the queue.
     */
    public void queueMedia(MediaItem item) {
        DataSource dataSource = createLoaderFor(item);

        if (dataSource != null) {
            subscriptions.add(CommonPresenter.addToQueue(dataSource, new CommonPresenter.SongCallback() {
                public void onSongLoaded(AudioFile song) {
                    SongPresenter.this.getView().getModel().addToQueue(song);
                }
            }));
        }
    }

    /**
     * Each song that the callback receives for the item is passed to the model's playNext.
     */
    public void playNextMedia(MediaItem item) {
        DataSource dataSource = createLoaderFor(item);

        if (dataSource != null) {
            subscriptions.add(CommonPresenter.addToNext(dataSource, new CommonPresenter.SongCallback() {
                @Override
                public void onSongLoaded(AudioFile song) {
                    SongPresenter.this.getView().getModel().playNext(song);
                }
            }));
        }
    }

    /**
     * Plays the given list from index pos; the adapter passes its whole list and the tapped row's
     * position.
     */
    public void reorderSongs(List<AudioFile> songs, int pos) {
        getView().getModel().play(songs, pos);
    }

    public void addMediaToPlaylist(MediaItem item) {
        DataSource dataSource = createLoaderFor(item);
        if (dataSource != null) {
            subscriptions.add(CommonPresenter.addToPlaylist(dataSource, new CommonPresenter.PlaylistCallback() {
                public void onSongIdsLoaded(List<String> songIds) {
                    // Converts the ids into the array that addToPlaylist takes. An empty list
                    // gives an empty array.
                    SongPresenter.this.getView().getModel().addToPlaylist(songIds.toArray(new String[songIds.size()]));
                }
            }));
        }
    }

    /**
     * Runs the removal on an IO thread and closes the remove dialog on the main thread once it
     * completes. A null song does nothing.
     */
    public void removeFromPlaylist(AudioFile song, String playlistId) {
        if (song != null) {
            RepositoryManager.getInstance()
                    .refresh(new RemoveFromPlaylistRepository(getView().getContext(), song.getAudioId(),
                            playlistId))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(() -> {
                        SongPresenter.this.getView().dismissDialog();
                    }).subscribe();
        }
    }

    public void addToPlaylist(AudioFile song) {
        // Wraps the id in a one-element array, the same form addMediaToPlaylist uses for many ids.
        getView().getModel().addToPlaylist(new String[]{song.getId()});
    }

    public void playNext(AudioFile song) {
        getView().getModel().playNext(song);
    }

    /**
     * Base cleanup runs first, and unregistering stops event-driven reloads.
     */
    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }
}

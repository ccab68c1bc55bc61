/*
 * Drives the search screen by loading the whole library into memory, filtering it as the user
 * types and turning taps on results into playback and playlist actions. search() builds a stream
 * that runs from the SearchView through a 200 ms debounce and SearchFilter to
 * SearchResultObserver, and loadLibrary() fills the five lists that SearchFilter reads. EventBus
 * events for song refreshes and new playlists trigger reloads. destroy() undoes the bus
 * registration made in the constructor.
 */
package com.galverex.optimus.samsungmusicplayer.ui.search;

import app.library.data.AllAlbumsRepository;
import app.library.data.AllArtistsRepository;
import app.library.data.AllGenresRepository;
import app.library.data.AllPlaylistsRepository;
import app.library.data.AllSongsRepository;
import app.library.data.AlbumSongsRepository;
import app.library.data.ArtistSongsRepository;
import app.library.data.DataSource;
import app.library.data.DeletePlaylistRepository;
import app.library.data.GenreSongsRepository;
import app.library.data.PlaylistSongsRepository;
import app.library.data.RenamePlaylistRepository;
import app.library.data.RepositoryManager;
import app.library.model.ArtistItem;
import app.library.model.AudioFile;
import app.library.model.PlaylistItem;
import app.library.model.AlbumItem;
import app.library.model.SearchResult;
import app.library.model.GenreItem;
import app.ui.addtoplaylist.AddPlaylistPresenter;
import app.music.player.core.ui.base.BasePresenter;
import app.music.player.core.ui.player.CommonPresenter;

import com.galverex.optimus.samsungmusicplayer.ui.home.songs.SongPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class SearchPresenter extends BasePresenter<SearchScreen> {

    String query = "";

    /**
     * These stay null until loadLibrary delivers results, and are set or dropped all together.
     * SearchFilter matches nothing while songs is null.
     */
    List<AudioFile> songs;
    List<ArtistItem> artists;
    List<AlbumItem> albums;
    List<PlaylistItem> playlists;
    List<GenreItem> genres;

    /**
     * QueryObservable sets this on each subscription to the query stream, and its onQuery pushes a
     * string into that stream.
     */
    QueryCallback queryListener;

    public SearchPresenter(SearchScreen screen) {
        super(screen);
        // Registers the @Subscribe methods below, and destroy() has to run to unregister, or the
        // bus keeps delivering events to this presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventCachedAlbumArt(SongPresenter.SongsRefreshEvent o) {
        if (o != null) {
            app.ui.helpers.Logger.debug("SearchPresenter", "onEventCachedAlbumArt() called");
            // All five lists are dropped together, so SearchFilter treats the library as not
            // loaded until loadLibrary delivers fresh data.
            songs = null;
            artists = null;
            albums = null;
            playlists = null;
            this.genres = null;

            loadLibrary();
        }
    }

    @Subscribe
    public void onEventPlaylistCreated(AddPlaylistPresenter.PlaylistCreatedEvent event) {
        if (event != null) {
            app.ui.helpers.Logger.quiet("SearchPresenter", "onEventPlaylistCreated() called");
            // A new playlist only needs a reload, and the old lists stay in place, so filtering
            // keeps working on them until the reload arrives.
            loadLibrary();
        }
    }

    /**
     * Each call builds fresh section objects and result lists and a new query stream, whose
     * subscription replaces queryListener and the SearchView listener.
     */
    public void search() {
        final List<SearchResult> songResults = new ArrayList<>();
        final List<SearchResult> artistResults = new ArrayList<>();
        final List<SearchResult> albumResults = new ArrayList<>();
        final List<SearchResult> playlistResults = new ArrayList<>();
        final List<SearchResult> genreResults = new ArrayList<>();
        // Each section header wraps its result list, so SearchFilter changes a section's children
        // by clearing and filling that list.
        final SearchResult songSection = new SearchResult(true, 1, null, songResults);
        final SearchResult artistSection = new SearchResult(true, 2, null, artistResults);
        final SearchResult albumSection = new SearchResult(true, 3, null, albumResults);
        final SearchResult playlistSection = new SearchResult(true, 4, null, playlistResults);
        final SearchResult genreSection = new SearchResult(true, 5, null, genreResults);

        // Debounce passes on only a query followed by 200 ms without newer text, so typing "rock"
        // quickly filters once instead of four times. Results are delivered on the main thread.
        subscriptions.add(Observable.create((new QueryObservable(this)))
                .debounce(200L, TimeUnit.MILLISECONDS)
                .map(new SearchFilter(this, songResults,
                        artistResults, albumResults,
                        playlistResults, genreResults,
                        songSection, artistSection,
                        albumSection, playlistSection, genreSection))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchResultObserver(this)));
    }

    public void loadLibrary() {
        // When the cache is reported invalid nothing is loaded, and the lists keep their current
        // values.
        if (RepositoryManager.getInstance().isCacheValid()) {
            // zip waits until all five reads, each collected into a list on the io scheduler, have
            // delivered. The combiner then stores them in one step, and LibraryObserver receives
            // the single true value.
            subscriptions.add(Observable.zip(RepositoryManager.getInstance().read(new AllSongsRepository(getView().getContext())).cast(AudioFile.class).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                    RepositoryManager.getInstance().read(new AllAlbumsRepository(getView().getContext())).cast(AlbumItem.class).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                    RepositoryManager.getInstance().read(new AllArtistsRepository(getView().getContext())).cast(ArtistItem.class).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                    RepositoryManager.getInstance().read(new AllPlaylistsRepository(getView().getContext())).cast(PlaylistItem.class).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                    RepositoryManager.getInstance().read(new AllGenresRepository(getView().getContext())).cast(GenreItem.class).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                    (songs, albums, artists, playlists, genres) -> {
                        this.songs = songs;
                        this.artists = artists;
                        this.albums = albums;
                        this.playlists = playlists;
                        this.genres = genres;
                        return true;
                    })
                    .subscribe(new LibraryObserver(this)));
        }
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * A song goes straight to the player as the next item. Other types are expanded into their
     * songs through createItemAction and CommonPresenter.addToNext, and a null source does
     * nothing.
     */
    public void openItem(SearchResult item) {
        if (item.getType() == 1) {
            getView().getMediaActions().playNext((AudioFile) item.getItem());
            return;
        }
        final DataSource dataSource = createItemAction(item);
        if (dataSource != null) {
            subscriptions.add(CommonPresenter.addToNext(dataSource, song -> getView().getMediaActions().playNext(song)));
        }
    }

    /**
     * Works the same way as openItem, but songs are added to the queue instead of being placed
     * next.
     */
    public void playItem(SearchResult item) {
        if (item.getType() == 1) {
            getView().getMediaActions().addToQueue((AudioFile) item.getItem());
            return;
        }
        final DataSource dataSource = createItemAction(item);
        if (dataSource != null) {
            subscriptions.add(CommonPresenter.addToQueue(dataSource, song -> getView().getMediaActions().addToQueue(song)));
        }
    }

    /**
     * A song passes its own id as a one-element array, and other types collect the ids of their
     * songs and pass them on as an array.
     */
    public void addItemToPlaylist(SearchResult item) {
        if (item.getType() == 1) {
            getView().getMediaActions().addToPlaylist(new String[]{item.getItem().getId()});
            return;
        }
        final DataSource dataSource = createItemAction(item);
        if (dataSource != null) {
            subscriptions.add(CommonPresenter.addToPlaylist(dataSource, songIds -> getView().getMediaActions().addToPlaylist(songIds.toArray(new String[0]))));
        }
    }

    public void renamePlaylist(String playlistName, PlaylistItem playlist) {
        // A null playlist is ignored, and on completion RenameCallback reloads the library so that
        // the new name shows in results.
        if (playlist != null) {
            subscriptions.add(RepositoryManager.getInstance().refresh(new RenamePlaylistRepository(getView().getContext(), playlistName, playlist))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RenameCallback(this)));
        }
    }

    public void deletePlaylist(PlaylistItem playlist) {
        if (playlist != null) {
            // The delete runs on the io scheduler, and DeleteCallback reports the outcome on the
            // main thread without reloading the library.
            subscriptions.add(RepositoryManager.getInstance().refresh(new DeletePlaylistRepository(getView().getContext(), playlist))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DeleteCallback(this, playlist)));
        }
    }

    /** Returns the song source for a non-song result, or null for other types. */
    private DataSource createItemAction(SearchResult item) {
        // Types 2 to 5 map to artist, album, playlist and genre song sources keyed by the item's
        // id, matching the codes that SearchFilter assigns.
        switch (item.getType()) {
            case 3:
                return new AlbumSongsRepository(getView().getContext(), item.getItem().getId());
            case 2:
                return new ArtistSongsRepository(getView().getContext(), item.getItem().getId());
            case 4:
                return new PlaylistSongsRepository(getView().getContext(), item.getItem().getId());
            case 5:
                return new GenreSongsRepository(getView().getContext(), item.getItem().getId());
        }
        return null;
    }

    /**
     * Implemented by QueryEmitter to feed text into the stream built by search().
     */
    interface QueryCallback {
        void onQuery(String query);
    }
}

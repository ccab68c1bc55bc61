/*
 * Keeps one process-wide set of in-memory maps, one map per media type, each keyed by item id. put
 * sends an item to its map by runtime type. The getters hand the live maps to the repositories,
 * and clear empties all five maps, as RepositoryManager.reset does.
 */
package app.library.data;

import app.library.model.ArtistItem;
import app.library.model.AudioFile;
import app.library.model.PlaylistItem;
import app.library.model.MediaItem;
import app.library.model.AlbumItem;
import app.library.model.GenreItem;

import app.ui.helpers.Logger;

import rx.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache implements RepositoryComponent {
    private static MemoryCache INSTANCE = new MemoryCache();

    /**
     * LinkedHashMap keeps first-insertion order; putting an existing id replaces the item but
     * keeps its place, so cached listings come out in load order.
     */
    private Map<String, AudioFile> songCache = new LinkedHashMap<>();

    private Map<String, AlbumItem> albumCache = new LinkedHashMap<>();

    private Map<String, ArtistItem> artistCache = new LinkedHashMap<>();

    private Map<String, PlaylistItem> playlistCache = new LinkedHashMap<>();

    private Map<String, GenreItem> genreCache = new LinkedHashMap<>();

    /**
     * No instance allow
     */
    private MemoryCache() {
    }

    static MemoryCache getInstance() {
        return INSTANCE;
    }

    void put(MediaItem mediaItem) {
        if (null == mediaItem) {
            return;
        }
        // The instanceof chain stops at the first match, so an item passing several checks goes
        // only into the first matching map; an item of any other type is logged and not stored.
        if (mediaItem instanceof AudioFile) {
            songCache.put(mediaItem.getId(), (AudioFile) mediaItem);
        } else if (mediaItem instanceof AlbumItem) {
            albumCache.put(mediaItem.getId(), (AlbumItem) mediaItem);
        } else if (mediaItem instanceof ArtistItem) {
            artistCache.put(mediaItem.getId(), (ArtistItem) mediaItem);
        } else if (mediaItem instanceof PlaylistItem) {
            playlistCache.put(mediaItem.getId(), (PlaylistItem) mediaItem);
        } else if (mediaItem instanceof GenreItem) {
            genreCache.put(mediaItem.getId(), (GenreItem) mediaItem);
        } else {
            Logger.error("RepositoryCached", "putToCache: Not put to Cache yet. Instance of class:" + mediaItem.getClass().getSimpleName(), new IllegalStateException());
        }
    }

    /**
     * Each getter returns the map itself, not a copy, so changes made by callers change the cache.
     */
    Map<String, AlbumItem> getAlbums() {
        return albumCache;
    }

    Map<String, ArtistItem> getArtists() {
        return artistCache;
    }

    Map<String, GenreItem> getGenres() {
        return genreCache;
    }

    Map<String, PlaylistItem> getPlaylists() {
        return playlistCache;
    }

    Map<String, AudioFile> getSongs() {
        return songCache;
    }

    void clear() {
        songCache.clear();
        albumCache.clear();
        artistCache.clear();
        playlistCache.clear();
        genreCache.clear();
    }

    /**
     * Only forwards to fetchCached; the caller decides whether and when to subscribe.
     */
    public Observable<?> loadCached(DataSource dataSource) {
        return dataSource.fetchCached();
    }
}

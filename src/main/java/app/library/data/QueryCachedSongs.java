/*
 * Filters the memory cache's song map by one album or artist id in a single pass over its values,
 * then sorts the matches with SongTitleComparator. Each call reads the map afresh and builds a new
 * list, so the result reflects the cache at that moment.
 */
package app.library.data;

import app.library.model.AudioFile;

import app.ui.helpers.sort.SongTitleComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Picks the songs of one album or one artist from the in-memory song map, sorted by title.
 */
class QueryCachedSongs implements Callable<List<AudioFile>> {

    final String id;

    /**
     * True matches the song's album id, false its artist id.
     */
    final boolean byAlbum;

    QueryCachedSongs(String id, boolean byAlbum) {
        this.id = id;
        this.byAlbum = byAlbum;
    }

    @Override
    public List<AudioFile> call() {
        List<AudioFile> list = new ArrayList<>();
        for (AudioFile song : MemoryCache.getInstance().getSongs().values()) {
            // For example, with byAlbum true and id 7, only songs whose album id is 7 are kept,
            // whatever their artist ids.
            String songId = byAlbum ? song.getAlbumId() : song.getArtistId();
            // A null id matches nothing.
            if (id != null && id.equals(songId)) {
                list.add(song);
            }
        }
        Collections.sort(list, new SongTitleComparator());
        return list;
    }
}

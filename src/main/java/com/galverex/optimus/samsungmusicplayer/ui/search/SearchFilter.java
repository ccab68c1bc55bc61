/*
 * Turns each debounced query string into the flat list that the search screen shows. It reads the
 * library lists held by SearchPresenter and refills the five result lists that search() also
 * wrapped as section children. It then walks the sections in a fixed order of songs, artists,
 * albums, playlists and genres. The same lists and section objects are reused on every call, so
 * each query replaces the earlier results instead of adding to them.
 */
package com.galverex.optimus.samsungmusicplayer.ui.search;

import app.library.model.ArtistItem;
import app.library.model.AudioFile;
import app.library.model.PlaylistItem;
import app.library.model.AlbumItem;
import app.library.model.SearchResult;
import app.library.model.GenreItem;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches the query against every loaded library list and returns the
 * non-empty sections, followed by their entries when a section is expanded.
 */
class SearchFilter implements Func1<String, List<SearchResult>> {

    final SearchPresenter presenter;
    /**
     * These are the same list objects that the matching section fields hold as children, so
     * filling them is what gives each section its entries.
     */
    final List songResults;
    final List artistResults;
    final List albumResults;
    final List playlistResults;
    final List genreResults;
    final SearchResult songSection;
    final SearchResult artistSection;
    final SearchResult albumSection;
    final SearchResult playlistSection;
    final SearchResult genreSection;

    SearchFilter(SearchPresenter presenter, List songResults, List artistResults, List albumResults, List playlistResults, List genreResults, SearchResult songSection, SearchResult artistSection, SearchResult albumSection, SearchResult playlistSection, SearchResult genreSection) {
        this.presenter = presenter;
        this.songResults = songResults;
        this.artistResults = artistResults;
        this.albumResults = albumResults;
        this.playlistResults = playlistResults;
        this.genreResults = genreResults;
        this.songSection = songSection;
        this.artistSection = artistSection;
        this.albumSection = albumSection;
        this.playlistSection = playlistSection;
        this.genreSection = genreSection;
    }

    @Override
    public List<SearchResult> call(String query) {
        // Stored on the presenter so that getQuery returns the latest text.
        presenter.query = query;

        // The lists are cleared first, even when the library is not loaded, so stale matches from
        // an earlier query never reach the sections.
        songResults.clear();
        artistResults.clear();
        albumResults.clear();
        playlistResults.clear();
        genreResults.clear();

        // Until the library is loaded there is nothing to match; LibraryObserver filters again then.
        if (presenter.songs == null) {
            return new ArrayList<>();
        }

        // Matching is a case-insensitive substring test, so an empty query matches every entry.
        for (AudioFile song : presenter.songs) {
            // For example, the query "Ro" lowers to "ro" and matches a song named "Rock Song",
            // which becomes a leaf result with type 1 and no children.
            if (song.getName().toLowerCase().contains(query.toLowerCase())) {
                songResults.add(new SearchResult(false, 1, song, null));
            }
        }

        // Artists, albums, playlists and genres use the same test with types 2 to 5, which are the
        // codes createItemAction switches on. These lists have no null check, so this code relies
        // on all five being set together.
        for (ArtistItem artist : presenter.artists) {
            if (artist.getName().toLowerCase().contains(query.toLowerCase())) {
                artistResults.add(new SearchResult(false, 2, artist, null));
            }
        }

        for (AlbumItem album : presenter.albums) {
            if (album.getName().toLowerCase().contains(query.toLowerCase())) {
                albumResults.add(new SearchResult(false, 3, album, null));
            }
        }

        for (PlaylistItem playlist : presenter.playlists) {
            if (playlist.getName().toLowerCase().contains(query.toLowerCase())) {
                playlistResults.add(new SearchResult(false, 4, playlist, null));
            }
        }

        for (GenreItem genre : presenter.genres) {
            if (genre.getName().toLowerCase().contains(query.toLowerCase())) {
                genreResults.add(new SearchResult(false, 5, genre, null));
            }
        }

        // A section with no matches is left out entirely, and a matched section adds its header
        // followed by its entries only when it is expanded. For example, 3 collapsed song matches
        // and 1 expanded artist match give [songs header, artists header, artist].
        List<SearchResult> results = new ArrayList<>();
        if (!songSection.getChildren().isEmpty()) {
            results.add(songSection);
            if (songSection.isExpanded()) {
                results.addAll(songSection.getChildren());
            }
        }
        if (!artistSection.getChildren().isEmpty()) {
            results.add(artistSection);
            if (artistSection.isExpanded()) {
                results.addAll(artistSection.getChildren());
            }
        }
        if (!albumSection.getChildren().isEmpty()) {
            results.add(albumSection);
            if (albumSection.isExpanded()) {
                results.addAll(albumSection.getChildren());
            }
        }
        if (!playlistSection.getChildren().isEmpty()) {
            results.add(playlistSection);
            if (playlistSection.isExpanded()) {
                results.addAll(playlistSection.getChildren());
            }
        }
        if (!genreSection.getChildren().isEmpty()) {
            results.add(genreSection);
            if (genreSection.isExpanded()) {
                results.addAll(genreSection.getChildren());
            }
        }
        return results;
    }
}

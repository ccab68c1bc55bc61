/*
 * Defines the view side SearchPresenter works through: the context, the search field, player
 * actions, result display and playlist callbacks.
 */
package com.galverex.optimus.samsungmusicplayer.ui.search;

import android.content.Context;
import android.support.v7.widget.SearchView;

import app.library.model.SearchResult;
import app.music.player.core.ui.player.PlayerPresenter;

import java.util.List;

/**
 * What SearchPresenter needs from the search screen.
 */
public interface SearchScreen {

    Context getContext();

    SearchView getSearchView();

    /**
     * The player presenter used to play or queue the chosen search items.
     */
    PlayerPresenter getMediaActions();

    void showResults(List<SearchResult> results);

    void showMessage(String message);

    void onPlaylistRenamed();
}

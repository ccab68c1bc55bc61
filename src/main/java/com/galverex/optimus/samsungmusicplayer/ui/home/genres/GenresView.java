/*
 * Contract GenresPresenter uses to deliver the genre list and to reach the player controller and a
 * Context for repositories.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.genres;

import android.content.Context;

import app.library.model.GenreItem;
import app.music.player.core.ui.player.PlayerPresenter;

import java.util.List;

public interface GenresView {

    void showGenres(List<GenreItem> genres);

    PlayerPresenter getMediaController();

    Context getContext();
}

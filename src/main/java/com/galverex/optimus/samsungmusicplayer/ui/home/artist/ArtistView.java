/*
 * Contract the artist presenter uses to reach its screen: show the list, give a context for
 * repository queries, and give the player presenter for queue actions.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.artist;

import android.content.Context;

import app.library.model.ArtistItem;
import app.music.player.core.ui.player.PlayerPresenter;

import java.util.List;

public interface ArtistView {

    void showArtists(List<ArtistItem> artists);

    Context getContext();

    PlayerPresenter getPlayerControl();
}

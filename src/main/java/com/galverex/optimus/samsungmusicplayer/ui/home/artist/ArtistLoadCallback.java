package com.galverex.optimus.samsungmusicplayer.ui.home.artist;

import music.player.app.common.data.model.ArtistItem;
import app.ui.helpers.Logger;

import c.c_2;

import java.util.List;

/**
 * Delivers the loaded artist list to the presenter's view and logs errors and completion.
 */
class ArtistLoadCallback implements c_2<List<ArtistItem>> {
    final ArtistPresenter presenter;

    ArtistLoadCallback(ArtistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b(List<ArtistItem> artists) {
        // Each delivered list replaces the adapter's items wholesale.
        presenter.getView().showArtists(artists);
    }

    @Override
    public void a(Throwable e) {
        // Errors are only logged. The view keeps whatever list it already shows.
        Logger.error("ArtistPresenter", "onError: ", e);

    }

    @Override
    public void a() {
        Logger.info("ArtistPresenter", "onCompleted: Load all artist");

    }
}

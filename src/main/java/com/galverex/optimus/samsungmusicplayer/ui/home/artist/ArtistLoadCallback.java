/*
 * Receives the result of the artist query as a single list, already on the main thread because of
 * observeOn in loadArtists, and hands it to the presenter's view. Errors and completion are only
 * logged.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.artist;

import app.library.model.ArtistItem;
import app.ui.helpers.Logger;

import rx.Observer;

import java.util.List;

class ArtistLoadCallback implements Observer<List<ArtistItem>> {
    final ArtistPresenter presenter;

    ArtistLoadCallback(ArtistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(List<ArtistItem> artists) {
        // One call with the whole list, because the query ends in toList.
        presenter.getView().showArtists(artists);
    }

    @Override
    public void onError(Throwable e) {
        // On error the view is not told, so it keeps whatever it showed before.
        Logger.error("ArtistPresenter", "onError: ", e);

    }

    @Override
    public void onCompleted() {
        Logger.info("ArtistPresenter", "onCompleted: Load all artist");

    }
}

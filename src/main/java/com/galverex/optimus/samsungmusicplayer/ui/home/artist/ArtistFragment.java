/*
 * Shows the artist list and acts as the view for ArtistPresenter. createAdapter builds the
 * adapter, and onActivityCreated then creates the presenter and hands it to that adapter, so the
 * adapter has to exist first. onStart asks the presenter to load artists, and the presenter calls
 * back into showArtists. onDestroy destroys the presenter and drops the reference.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.artist;

import android.os.Bundle;

import app.library.model.ArtistItem;
import app.music.player.core.ui.player.PlayerPresenter;

import com.galverex.optimus.samsungmusicplayer.ui.home.category.BaseListFragment;

import java.util.List;

public class ArtistFragment extends BaseListFragment implements ArtistView {

    private ArtistPresenter presenter;
    private ArtistAdapter adapter;

    public static ArtistFragment newInstance() {
        Bundle args = new Bundle();
        ArtistFragment artistFragment = new ArtistFragment();
        artistFragment.setArguments(args);
        return artistFragment;
    }

    /**
     * Does nothing if no adapter exists yet. The saved scroll state is applied only once: the flag
     * is cleared so that later reloads, such as one after a media change, keep the current scroll.
     */
    @Override
    public void showArtists(List<ArtistItem> artists) {
        if (adapter != null) {
            adapter.setItems(artists);
            if (savedLayoutState != null && shouldRestoreScroll) {
                shouldRestoreScroll = false;
                recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
            }
        }
    }

    @Override
    public PlayerPresenter getPlayerControl() {
        // Queue and playlist actions on artists reach the player through the host's player
        // presenter.
        return host.getPlayerPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new ArtistPresenter(this);
        // The adapter forwards popup-menu actions to this presenter.
        adapter.setPresenter(presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter unregisters itself from EventBus here, so it must run before the reference
        // is dropped.
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads on every start, so the list is refreshed each time the fragment becomes visible
        // again.
        presenter.loadArtists();
    }

    @Override
    protected ArtistAdapter createAdapter() {
        // Reuses one adapter so the instance that gets the presenter is the same one the list
        // shows.
        if (adapter == null) {
            adapter = new ArtistAdapter();
        }

        return adapter;
    }
}

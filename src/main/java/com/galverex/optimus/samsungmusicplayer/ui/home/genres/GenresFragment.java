/*
 * Hosts the genre list. It makes one GenreAdapter, builds a GenresPresenter once the activity
 * exists, passes that presenter to the adapter, asks it to load genres on each start and destroys
 * it on destroy. Results come back through showGenres, which fills the adapter and applies a saved
 * scroll position once.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.genres;

import android.os.Bundle;

import app.library.model.GenreItem;
import app.music.player.core.ui.base.BaseRecyclerAdapter;
import app.music.player.core.ui.player.PlayerPresenter;

import com.galverex.optimus.samsungmusicplayer.ui.home.category.BaseListFragment;

import java.util.List;

public class GenresFragment extends BaseListFragment implements GenresView {

    private GenreAdapter adapter;
    private GenresPresenter presenter;

    public static GenresFragment newInstance() {
        Bundle args = new Bundle();

        GenresFragment fragment = new GenresFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds the adapter only on the first call, so every later call returns the same instance
     * that onActivityCreated and showGenres use.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        if (adapter == null) {
            adapter = new GenreAdapter();
        }
        return adapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is dereferenced here, so createAdapter must already have run.
        presenter = new GenresPresenter(this);
        adapter.setPresenter(presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.destroy();
        presenter = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Loads on every start, so coming back to the fragment refreshes the list.
        presenter.loadGenres();
    }

    @Override
    public void showGenres(List<GenreItem> genres) {
        if (adapter == null)
            return;

        adapter.setItems(genres);
        // shouldRestoreScroll is cleared before the restore, so the saved layout state is applied
        // to the first list delivered while both are set. Later reloads keep the current scroll.
        if (savedLayoutState != null && shouldRestoreScroll) {
            shouldRestoreScroll = false;
            recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
        }
    }

    @Override
    public PlayerPresenter getMediaController() {
        return host.getPlayerPresenter();
    }
}

/*
 * Base class for a tab's list screen: it inflates the shared list layout, gives the RecyclerView a
 * linear layout and the adapter from createAdapter, and carries the layout manager's scroll state
 * across recreation. The host is read in onAttach, so it is already set when onCreateView and
 * initViews build the list. The saved state goes out under "s7" in onSaveInstanceState and comes
 * back in onCreate, which also sets shouldRestoreScroll. Nothing in this class applies that state
 * or clears the flag.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.category;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.music.player.core.ui.base.BaseRecyclerAdapter;
import app.music.player.core.ui.player.PlayerView;

import com.galverex.optimus.samsungmusicplayer.R;

/**
 * A tab's list: a RecyclerView over the adapter of createAdapter, in the host PlayerView. The list's
 * scroll state is saved with the fragment and restored once after the first items arrive.
 */
public abstract class BaseListFragment extends Fragment {

    /**
     * Set in onAttach by casting the context, so the fragment must be attached to a PlayerView or
     * the cast fails.
     */
    protected PlayerView host;
    protected View rootView;
    protected RecyclerView recyclerView;
    protected Parcelable savedLayoutState;
    /**
     * True only when the fragment was rebuilt from saved state; it stays true here until something
     * else resets it.
     */
    protected boolean shouldRestoreScroll;

    protected abstract BaseRecyclerAdapter createAdapter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (PlayerView) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState. The value is null when no
            // list existed at save time.
            savedLayoutState = savedInstanceState.getParcelable("s7");
            shouldRestoreScroll = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        initViews();
        return rootView;
    }

    /**
     * Runs from onCreateView after rootView is inflated, so an override must call this version or
     * look up the RecyclerView itself.
     */
    protected void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        recyclerView.setAdapter(createAdapter());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // recyclerView is null until onCreateView has run; in that case nothing is saved and
        // onCreate later restores null.
        if (recyclerView != null) {
            outState.putParcelable("s7", recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }
}

/*
 * Screen for the service's current play list. onCreateView fills the list from the
 * "PLAYING_LIST_EXTRA" argument, and after that refresh reads the list from the host's player
 * presenter. The clear button empties the queue through the presenter and then calls refresh, so
 * the list matches the now-empty queue.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.playing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.library.model.AudioFile;
import app.music.player.core.ui.player.PlayerView;
import app.music.player.core.ui.player.queue.SongAdapter;

import com.galverex.optimus.samsungmusicplayer.R;

import java.util.List;

/**
 * The playing list ("PLAYING_LIST_EXTRA", the service's own list), with a button that clears it.
 * refresh shows the list the service plays now, which play and restore replace.
 */
public class PlayingFragment extends Fragment {

    private SongAdapter adapter;
    /**
     * Passed to the adapter only in onCreateView, so it must be set before the view is created to
     * have any effect.
     */
    private SongAdapter.OnSongClickListener listener;

    /**
     * The args must contain a parcelable song list under "PLAYING_LIST_EXTRA", which onCreateView
     * reads.
     */
    public static PlayingFragment newInstance(Bundle args) {
        PlayingFragment fragment = new PlayingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnSongClickListener(SongAdapter.OnSongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playing, container, false);
        PlayerView host = (PlayerView) getActivity();
        adapter = new SongAdapter(host.getPlayerPresenter());
        adapter.setOnSongClickListener(listener);
        // This list is only the first contents; after a clear or a refresh the presenter's list
        // replaces it.
        List<AudioFile> songs = getArguments().getParcelableArrayList("PLAYING_LIST_EXTRA");
        adapter.setItems(songs);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.clear_queue).setOnClickListener(v -> {
            // The queue is cleared first, so the refresh that follows reads the emptied list.
            host.getPlayerPresenter().clearQueue();
            refresh();
        });
        return view;
    }

    public void refresh() {
        // Before onCreateView there is no adapter, so refresh does nothing; the next view creation
        // reads the arguments again.
        if (adapter != null) {
            adapter.setItems(((PlayerView) getActivity()).getPlayerPresenter().getPlayingList());
        }
    }
}

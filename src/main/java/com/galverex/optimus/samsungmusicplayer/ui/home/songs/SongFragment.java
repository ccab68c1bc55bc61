/*
 * Shows a song list for the loader type and query in its arguments and acts as the SongView that
 * its presenter drives. The presenter is created in onActivityCreated, songs load in onStart, and
 * onDestroy leaves the event bus and drops the presenter. Loaded lists go to both the adapter and
 * the player presenter, and playback state events toggle the equalizer badge. When the arguments
 * carry a media item under s13, an options menu can queue it, play it next or add it to a playlist
 * as a whole.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.songs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.library.model.AudioFile;
import app.music.player.core.ui.player.PlayerPresenter;
import app.music.player.core.ui.player.DialogHelper;

import com.galverex.optimus.samsungmusicplayer.R;
import com.galverex.optimus.samsungmusicplayer.ui.home.category.BaseListFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SongFragment extends BaseListFragment implements SongView {
    private SongPresenter presenter;
    private SongAdapter adapter;
    private AlertDialog dialog;

    /**
     * The bundle is read later: s3 holds the loader type, s4 the query, and an optional s13 media
     * item turns on the options menu.
     */
    public static SongFragment newInstance(Bundle bundle) {
        SongFragment fragment = new SongFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void storeSongs(List<AudioFile> songs) {
        host.getPlayerPresenter().restoreLayoutPlayer(songs);
    }

    @Override
    public PlayerPresenter getModel() {
        return host.getPlayerPresenter();
    }

    @Override
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void setSongs(List<AudioFile> songs) {
        if (adapter != null) {
            adapter.setItems(songs);

            // Saved scroll state is restored after the items are set, so the position applies to
            // the filled list.
            if (savedLayoutState != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a bundle that has the key s13 turns on the options menu.
        if (getArguments().containsKey("s13")) {
            setHasOptionsMenu(true);
        }

        // The presenter must exist before the adapter setup below, which reads the player state
        // through it.
        presenter = new SongPresenter(this);
        EventBus.getDefault().register(this);
        adapter.setPresenter(presenter);
        adapter.setListType(getArguments().getInt("s3"));
        // This seeds the equalizer flag from current playback; later changes arrive in
        // onEventStateMusic.
        adapter.setShowEqualizer(presenter.getView().getModel().isPlaying());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_song_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_all_to_playlist:
                presenter.addMediaToPlaylist(getArguments().getParcelable("s13"));
                return true;
            case R.id.add_all_to_queue:
                presenter.queueMedia(getArguments().getParcelable("s13"));
                return true;
            case R.id.play_next_all:
                presenter.playNextMedia(getArguments().getParcelable("s13"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Songs load on every start, so returning to the fragment refreshes the list.
        presenter.loadSongs(getArguments().getInt("s3"), getArguments().getString("s4"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment and the presenter each leave the event bus here, matching their own
        // registrations.
        EventBus.getDefault().unregister(this);
        presenter.destroy();
        presenter = null;
    }

    @Subscribe
    public void onEventStateMusic(PlayerPresenter.StateEvent event) {
        // A playback state change redraws every row, so the badge moves to the new song or
        // disappears.
        if (event != null) {
            adapter.setShowEqualizer(event.value);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRemoveDialog(final AudioFile song) {
        // The dialog is kept in a field so dismissDialog can close it once the removal completes.
        // The playlist id comes from s4.
        dialog = DialogHelper.createRemoveFromPlaylistDialog(getActivity(), song.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.removeFromPlaylist(song, getArguments().getString("s4"));
            }
        });
        dialog.show();
    }

    @Override
    protected SongAdapter createAdapter() {
        // A single adapter is reused, so repeated calls return the same instance that the
        // presenter setup configures.
        if (adapter == null) {
            adapter = new SongAdapter();
        }
        return adapter;
    }

    @Override
    public void deleteSong(AudioFile song) {
        host.deleteSong(song);
    }
}

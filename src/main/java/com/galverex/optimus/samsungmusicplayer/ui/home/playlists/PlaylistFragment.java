/*
 * Hosts the playlist list and the rename and delete dialogs. It makes one PlaylistAdapter, creates
 * a PlaylistPresenter once the activity exists and hands it to the adapter, loads playlists on
 * each start and destroys the presenter on destroy. The presenter calls back through PlaylistView.
 * showPlaylists fills the adapter. The dialog methods open dialogs whose callbacks call the
 * presenter. dismissRenameDialog and showDeleteResult close the dialogs kept in the two fields.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.playlists;

import android.app.AlertDialog;
import android.os.Bundle;

import app.library.model.PlaylistItem;
import app.music.player.core.ui.base.BaseActivity;
import app.music.player.core.ui.player.PlayerPresenter;
import app.music.player.core.ui.player.DialogHelper;

import com.galverex.optimus.samsungmusicplayer.R;
import com.galverex.optimus.samsungmusicplayer.ui.home.category.BaseListFragment;

import java.util.List;

public class PlaylistFragment extends BaseListFragment implements PlaylistView {

    private PlaylistAdapter adapter;
    private PlaylistPresenter presenter;
    /**
     * Each holds the dialog shown last, replaced on every show, so the dismiss paths close the
     * most recent one. They stay null until the first dialog is shown.
     */
    private AlertDialog renameDialog;
    private AlertDialog deleteDialog;

    public static PlaylistFragment newInstance() {
        Bundle args = new Bundle();

        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Applies the saved layout state only for the first list delivered while shouldRestoreScroll
     * is set, because the flag is cleared before the restore.
     */
    @Override
    public void showPlaylists(List<PlaylistItem> playlists) {
        if (adapter == null)
            return;

        adapter.setItems(playlists);
        if (savedLayoutState != null && shouldRestoreScroll) {
            shouldRestoreScroll = false;
            recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
        }
    }

    /**
     * Creates the adapter once. Repeated calls return the instance that onActivityCreated and
     * showPlaylists rely on.
     */
    @Override
    protected PlaylistAdapter createAdapter() {
        if (adapter == null) {
            adapter = new PlaylistAdapter();
        }
        return adapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // adapter must already exist here because it is dereferenced right away.
        presenter = new PlaylistPresenter(this);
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

        // Reloads on every start, so the list is refreshed when the fragment becomes visible
        // again.
        presenter.loadPlaylists();
    }

    @Override
    public void showDeleteDialog(PlaylistItem playlist) {
        // The confirm callback reads presenter when it is pressed, not when the dialog is built.
        deleteDialog = DialogHelper.createDeletePlaylistDialog(getActivity(), playlist.getName(), v -> presenter.deletePlaylist(playlist));
        deleteDialog.show();
    }

    @Override
    public PlayerPresenter getMediaController() {
        return host.getPlayerPresenter();
    }

    @Override
    public void dismissRenameDialog() {
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
    }

    @Override
    public void showDeleteResult(String name) {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        // The failure sentinel is compared by value. Any other string is treated as the deleted
        // playlist's name and formatted into the deleted message.
        if (PlaylistPresenter.NAME_ERROR.equals(name)) {
            ((BaseActivity) getActivity()).showMessage(getString(R.string.delete_playlist_failed));
        } else {
            ((BaseActivity) getActivity()).showMessage(getString(R.string.deleted, name));
        }
    }

    @Override
    public void showRenameDialog(PlaylistItem playlist) {
        // The dialog passes the entered name together with the captured playlist to
        // renamePlaylist.
        renameDialog = DialogHelper.createRenamePlaylistDialog(getActivity(), newName -> presenter.renamePlaylist(newName, playlist));
        renameDialog.show();
    }
}

/*
 * Screen for browsing songs by folder, acting as the view for FolderPresenter. initViews shows a
 * back button that calls presenter.goBack, a path label and a shadow. onActivityCreated creates
 * the presenter, registers the fragment on EventBus for player state events and seeds the
 * adapter's equalizer flag from isPlaying. onStart asks the presenter to load folders, and the
 * presenter calls back showFolders, playSongs, deleteSong and restoreScrollPosition. The fragment
 * and its presenter are separate EventBus subscribers, and onDestroy unregisters and destroys
 * both.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.folder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.library.model.AudioFile;
import app.tree.TreeNode;
import app.music.player.core.ui.player.PlayerPresenter;

import com.galverex.optimus.samsungmusicplayer.R;
import com.galverex.optimus.samsungmusicplayer.ui.home.category.BaseListFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderFragment extends BaseListFragment implements FolderView{

    private FolderPresenter presenter;
    private FolderAdapter adapter;
    private TextView pathView;

    public static FolderFragment newInstance() {
        Bundle bundle = new Bundle();
        FolderFragment categoryFragment = new FolderFragment();
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Override
    public PlayerPresenter getPlayerControl() {
        return host.getPlayerPresenter();
    }

    /**
     * Has no one-shot flag: the presenter calls this after every song-list update. That update
     * first shows the folder, which scrolls to the top, so the saved state applied here wins.
     */
    @Override
    public void restoreScrollPosition() {
        if (savedLayoutState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        View backButtonView = rootView.findViewById(R.id.back_button);
        backButtonView.setVisibility(View.VISIBLE);
        // The presenter is null after onDestroy, so a late tap is ignored.
        backButtonView.setOnClickListener(view -> {
            if(presenter != null){
                presenter.goBack();
            }
        });
        pathView = (TextView) rootView.findViewById(R.id.text_path);

        View shadowView = rootView.findViewById(R.id.shadow_view);
        shadowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new FolderPresenter(this);
        EventBus.getDefault().register(this);
        adapter.setPresenter(presenter);
        // Seeds the equalizer flag; after this, PlayerPresenter.StateEvent updates keep it
        // current.
        adapter.setShowEqualizer(presenter.getView().getPlayerControl().isPlaying());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here so no more state events reach the adapter after teardown.
        EventBus.getDefault().unregister(this);
        presenter.destroy();
        presenter = null;
    }

    @Subscribe
    public void onEventStateMusic(PlayerPresenter.StateEvent stateEvent){
        if(stateEvent != null){
            adapter.setShowEqualizer(stateEvent.value);
            // Every row is redrawn because any song row may have to show or hide the equalizer.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads on every start; the presenter only queries when the repository cache is valid.
        presenter.loadFolders();
    }

    @Override
    protected FolderAdapter createAdapter() {
        // One adapter is reused so it stays the instance that holds the presenter.
        if (adapter == null) {
            adapter = new FolderAdapter();
        }
        return adapter;
    }

    @Override
    public void showFolders(List<TreeNode<String>> folders, String path) {
        adapter.setItems(folders);
        pathView.setText(path);
        // Each new folder starts at its first entry instead of keeping the previous folder's
        // scroll.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void playSongs(List<AudioFile> songs, int position) {
        // The position is an index into the given song list, chosen by the presenter.
        host.getPlayerPresenter().play(songs, position);
    }

    @Override
    public void deleteSong(AudioFile song) {
        host.deleteSong(song);
    }
}

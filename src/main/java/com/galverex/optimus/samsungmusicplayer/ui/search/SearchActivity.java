/*
 * Search screen that shows the SearchPresenter's results as one flat list of section headers and
 * item rows. Each SearchResult's type picks the header label from SECTIONS (type 1 to 5) and the
 * popup menu, where type 4 (playlists) gets the playlist menu. Tapping a header flips its expanded
 * flag and runs the current query again, so the presenter rebuilds the list with or without that
 * section's children. Rename and delete dialogs are kept in one field, so the presenter's
 * callbacks, showMessage and onPlaylistRenamed, can dismiss them. The presenter is built after the
 * views are set up, because it reaches them through the SearchScreen methods.
 */
package com.galverex.optimus.samsungmusicplayer.ui.search;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.library.model.PlaylistItem;
import app.library.model.SearchResult;
import app.music.player.core.ui.base.BaseRecyclerAdapter;
import app.music.player.core.ui.player.DialogHelper;
import app.music.player.core.ui.player.PlayerPresenter;
import app.music.player.core.ui.player.PlayerView;

import com.galverex.optimus.samsungmusicplayer.R;
import com.galverex.optimus.samsungmusicplayer.ui.home.playlists.PlaylistPresenter;

import java.util.List;

/**
 * Search: the SearchView's text filters the library into sections (songs, artists, albums,
 * playlists, genres); a header expands or collapses its rows, a row plays next on a tap and has
 * the category menu (the playlist menu for playlists).
 */
public class SearchActivity extends PlayerView implements SearchScreen {

    /**
     * Indexed by getType() - 1, so types 1 to 5 map to songs, artists, albums, playlists and
     * genres; any other type would be out of range.
     */
    private static final int[] SECTIONS = {R.string.songs_tab, R.string.artists, R.string.albums, R.string.playlists, R.string.genres};

    private SearchPresenter presenter;
    private SearchView searchView;
    /**
     * Holds only the most recent rename or delete dialog, so opening a second one replaces the
     * reference.
     */
    private AlertDialog dialog;
    /**
     * Every row, header or item, uses the same one-line layout; headers differ only in their text,
     * listener and hidden menu button.
     */
    private final BaseRecyclerAdapter<SearchResult> adapter = new BaseRecyclerAdapter<SearchResult>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_1_line, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SearchResult result = getItem(position);
            TextView title = (TextView) holder.itemView.findViewById(R.id.text_primary);
            View more = holder.itemView.findViewById(R.id.more_btn);
            if (result.isHeader()) {
                // For example, a type 2 header with three children shows the artists string
                // followed by " (3)".
                title.setText(getString(SECTIONS[result.getType() - 1]) + " (" + result.getChildren().size() + ")");
                more.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v -> {
                    // The flag is changed on the shared result object, and the rerun query
                    // rebuilds the list from it.
                    result.setExpanded(!result.isExpanded());
                    presenter.queryListener.onQuery(presenter.getQuery());
                });
            } else {
                title.setText(result.getItem().getName());
                more.setVisibility(View.VISIBLE);
                // A row tap does the same as the menu's play_next item.
                holder.itemView.setOnClickListener(v -> presenter.openItem(result));
                more.setOnClickListener(v -> showItemMenu(v, result));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initPlayer();
        searchView = (SearchView) findViewById(R.id.search_view);
        // Opens the search field expanded instead of as a collapsed icon.
        searchView.setIconified(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The presenter is created after searchView and the adapter are ready, because it reads
        // them through this screen.
        presenter = new SearchPresenter(this);
        presenter.search();
        // When this load emits, LibraryObserver runs the current query again.
        presenter.loadLibrary();
    }

    @Override
    protected void onDestroy() {
        // Called before super so the presenter is released while the activity is still intact.
        presenter.destroy();
        super.onDestroy();
    }

    private void showItemMenu(View anchor, SearchResult result) {
        PopupMenu menu = new PopupMenu(this, anchor);
        // Type 4 is the playlists section; every other type gets the category menu.
        menu.getMenuInflater().inflate(result.getType() == 4 ? R.menu.popup_menu_playlist : R.menu.popup_menu_category, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.add_to_playlist:
                    presenter.addItemToPlaylist(result);
                    return true;
                case R.id.play_next:
                    presenter.openItem(result);
                    return true;
                // add_to_queue calls playItem, while play_next calls openItem, the same call as a
                // row tap.
                case R.id.add_to_queue:
                    presenter.playItem(result);
                    return true;
                case R.id.rename:
                    // Stored so onPlaylistRenamed can dismiss it when the rename completes.
                    dialog = DialogHelper.createRenamePlaylistDialog(this, name -> presenter.renamePlaylist(name, (PlaylistItem) result.getItem()));
                    dialog.show();
                    return true;
                case R.id.delete_playlist:
                    // Stored so showMessage can dismiss it after the delete callback reports back.
                    dialog = DialogHelper.createDeletePlaylistDialog(this, result.getItem().getName(), v -> presenter.deletePlaylist((PlaylistItem) result.getItem()));
                    dialog.show();
                    return true;
                default:
                    return false;
            }
        });
        menu.show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public SearchView getSearchView() {
        return searchView;
    }

    @Override
    public PlayerPresenter getMediaActions() {
        return getPlayerPresenter();
    }

    @Override
    public void showResults(List<SearchResult> results) {
        adapter.setItems(results);
    }

    /**
     * DeleteCallback's message: the deleted playlist's name, or the failure marker.
     */
    @Override
    public void showMessage(String name) {
        // dialog is null if no rename or delete dialog has been opened on this screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Compares against the presenter's failure marker; any other value is taken as the deleted
        // playlist's name and put into the "deleted" string.
        super.showMessage(PlaylistPresenter.NAME_ERROR.equals(name) ? getString(R.string.delete_playlist_failed) : getString(R.string.deleted, name));
    }

    @Override
    public void onPlaylistRenamed() {
        // Dismisses the last dialog shown, which is expected to be the rename dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

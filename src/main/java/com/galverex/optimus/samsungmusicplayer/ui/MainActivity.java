/*
 * Main screen that keeps five list tabs (songs, artists, genres, playlists, folders) in one
 * container above the player controls and adds a search action. On a fresh start, onCreate adds
 * all five fragments in one transaction under the tags "tab0" to "tab4", with every tab but the
 * songs tab hidden. The tab buttons in TABS then call showTab, which looks the fragments up again
 * by those tags. The position of a button in TABS must therefore match the position of its
 * fragment in the array built in onCreate.
 */
package com.galverex.optimus.samsungmusicplayer.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import app.music.player.core.ui.player.PlayerView;
import app.ui.helpers.AppHelper;

import com.galverex.optimus.samsungmusicplayer.R;
import com.galverex.optimus.samsungmusicplayer.ui.home.artist.ArtistFragment;
import com.galverex.optimus.samsungmusicplayer.ui.home.folder.FolderFragment;
import com.galverex.optimus.samsungmusicplayer.ui.home.genres.GenresFragment;
import com.galverex.optimus.samsungmusicplayer.ui.home.playlists.PlaylistFragment;
import com.galverex.optimus.samsungmusicplayer.ui.home.songs.SongFragment;

/**
 * The launcher: tabs for songs, artists, genres, playlists and folders above the player controls.
 */
public class MainActivity extends PlayerView {

    /**
     * Index i here pairs with the fragment tagged "tab" + i, so the button order and the fragment
     * order in onCreate must stay the same.
     */
    private static final int[] TABS = {R.id.tab_songs, R.id.tab_artists, R.id.tab_genres, R.id.tab_playlists, R.id.tab_folders};

    /**
     * All tabs stay added and only the chosen one shows, so the songs tab is always there to
     * reload the library for the others.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initPlayer();
        // On recreation the fragment manager restores the tabs with their tags and their hidden
        // state, so adding them again would duplicate every tab.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // Only the songs tab gets an argument bundle, with "s3" set to 0; the other tabs are
            // built without arguments.
            args.putInt("s3", 0);
            Fragment[] tabs = {SongFragment.newInstance(args), ArtistFragment.newInstance(), GenresFragment.newInstance(),
                    PlaylistFragment.newInstance(), FolderFragment.newInstance()};
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabs.length; i++) {
                // The tag is the only handle showTab has on the fragment later.
                transaction.add(R.id.content_container, tabs[i], "tab" + i);
                // Only index 0, the songs tab, starts out visible.
                if (i > 0) {
                    transaction.hide(tabs[i]);
                }
            }
            transaction.commit();
        }
        // Listeners are set on every create, including recreation, because the button views are
        // new each time.
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            findViewById(TABS[i]).setOnClickListener(v -> showTab(index));
        }
    }

    /**
     * Shows one tab and hides the other four in a single transaction. For example, showTab(2)
     * shows "tab2" (genres) and hides "tab0", "tab1", "tab3" and "tab4"; the method expects all
     * five tags to be present.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment tab = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (i == index) {
                transaction.show(tab);
            } else {
                transaction.hide(tab);
            }
        }
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.search, 0, R.string.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item falls through to the PlayerView handling.
        if (item.getItemId() == R.id.search) {
            AppHelper.openSearch(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.galverex.optimus.samsungmusicplayer.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initPlayer();
        findViewById(R.id.tab_songs).setOnClickListener(v -> showTab(songsTab()));
        findViewById(R.id.tab_artists).setOnClickListener(v -> showTab(ArtistFragment.newInstance()));
        findViewById(R.id.tab_genres).setOnClickListener(v -> showTab(GenresFragment.newInstance()));
        findViewById(R.id.tab_playlists).setOnClickListener(v -> showTab(PlaylistFragment.newInstance()));
        findViewById(R.id.tab_folders).setOnClickListener(v -> showTab(FolderFragment.newInstance()));
        if (savedInstanceState == null) {
            showTab(songsTab());
        }
    }

    private static Fragment songsTab() {
        Bundle args = new Bundle();
        args.putInt("s3", 0);
        return SongFragment.newInstance(args);
    }

    private void showTab(Fragment tab) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_container, tab).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.search, 0, R.string.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            AppHelper.openSearch(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

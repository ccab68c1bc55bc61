/*
 * Screen that shows the songs of a single item using SongFragment, and passes on the launching
 * intent's extras unchanged.
 */
package com.galverex.optimus.samsungmusicplayer.ui.song_list;

import android.os.Bundle;

import app.music.player.core.ui.player.PlayerView;

import com.galverex.optimus.samsungmusicplayer.R;
import com.galverex.optimus.samsungmusicplayer.ui.home.songs.SongFragment;

/**
 * The songs of one album, artist, playlist or genre: the extras of AppHelper.openSongList go to
 * SongFragment, with the item's title ("s0") as the screen's title.
 */
public class SongListActivity extends PlayerView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        // With no "s0" extra the title becomes null.
        setTitle(getIntent().getStringExtra("s0"));
        initPlayer();
        // On recreation the fragment manager restores the fragment, so it is added only on a fresh
        // start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_container, SongFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}

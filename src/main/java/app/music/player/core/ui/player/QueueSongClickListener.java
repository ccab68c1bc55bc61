/*
 * Handles a tap on a queue song. The presenter, when present, plays the song, and any
 * PlayingFragment held under the "PlayingFragment" tag is then refreshed.
 */
package app.music.player.core.ui.player;

import android.support.v4.app.Fragment;

import app.library.model.AudioFile;
import app.music.player.core.ui.player.queue.SongAdapter;

import com.galverex.optimus.samsungmusicplayer.ui.home.playing.PlayingFragment;

class QueueSongClickListener implements SongAdapter.OnSongClickListener {
    final PlayerView playerView;

    QueueSongClickListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onSongClick(AudioFile song) {
        PlayerPresenter presenter = playerView.presenter;
        if (presenter != null) {
            presenter.playSong(song);
        }
        // The refresh runs even when there is no presenter; it is skipped when the tag is missing
        // or holds another fragment type.
        Fragment fragment = playerView.getSupportFragmentManager().findFragmentByTag("PlayingFragment");
        if (fragment != null && fragment instanceof PlayingFragment) {
            ((PlayingFragment) fragment).refresh();
        }
    }
}

/*
 * Routes clicks on the player screen's controls to the PlayerView and its presenter, choosing by
 * view id; the header and footer copies of play/pause, next and previous share one action each.
 */
package app.music.player.core.ui.player;

import android.view.View;

import com.galverex.optimus.samsungmusicplayer.R;

class PlayerClickListener implements View.OnClickListener {
    final PlayerView playerView;

    PlayerClickListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.equalizer:
                playerView.openEqualizer();
                break;
            case R.id.footer_play_pause:
            case R.id.header_play_pause:
                playerView.presenter.playPause();
                break;
            case R.id.header_next:
            case R.id.next:
                playerView.presenter.next();
                break;
            case R.id.header_previous:
            case R.id.previous:
                playerView.presenter.previous();
                break;
            case R.id.more:
                playerView.showMoreMenu();
                break;
            case R.id.queue:
                // The selected state is flipped first and then picks the branch. Selected opens
                // the playing fragment and hides the controls. Unselected removes the fragment by
                // the "PlayingFragment" tag, which must match the tag openPlayingFragment adds it
                // under, and shows the controls again.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    playerView.presenter.openPlayingFragment();
                    playerView.onQueueShown();
                    playerView.setControlsVisible(false);
                    // Without this break the hide branch below would run as well.
                    break;
                }
                playerView.removeFragment("PlayingFragment");
                playerView.onQueueHidden();
                playerView.setControlsVisible(true);
                break;
            case R.id.repeat:
                playerView.presenter.toggleRepeat();
                break;
            case R.id.shuffle:
                playerView.presenter.toggleShuffle();
                break;
            default:
                break;
        }
    }
}

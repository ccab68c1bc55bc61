/*
 * Base activity for screens with the player controls. onCreate makes the PlayerPresenter, and
 * initPlayer finds the controls, wires them to one PlayerClickListener and binds MusicService. The
 * presenter and the service then drive the view through showSong, setPlaying and the repeat and
 * shuffle methods. The activity also hosts the queue fragment, the more menu, the equalizer panel
 * and the round trip to the write-settings screen for a ringtone.
 */
package app.music.player.core.ui.player;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.library.model.AudioFile;
import app.music.player.core.ui.base.BaseActivity;
import app.ui.deletesong.DeleteSongDialog;
import app.ui.helpers.AppHelper;

import com.galverex.optimus.samsungmusicplayer.R;
import com.galverex.optimus.samsungmusicplayer.ui.home.playing.PlayingFragment;

/**
 * The activity of the player controls: the screens extend it and include layout_player. It owns
 * the PlayerPresenter, which binds MusicService.
 */
public class PlayerView extends BaseActivity {

    PlayerPresenter presenter;
    /**
     * Held from setRingtone until onActivityResult returns from the write-settings screen.
     */
    private String ringtoneId;
    private TextView titleView;
    private TextView subtitleView;
    private Button headerPlayPause;
    private Button footerPlayPause;
    private Button repeatButton;
    private Button shuffleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and any setContentView, so whatever these helpers set is in
        // effect when the screen's views are inflated.
        AppHelper.applyNightMode(this);
        AppHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        presenter = new PlayerPresenter(this);
    }

    /**
     * Called by the screens after setContentView, once the controls exist.
     */
    protected void initPlayer() {
        titleView = (TextView) findViewById(R.id.player_title);
        subtitleView = (TextView) findViewById(R.id.player_subtitle);
        headerPlayPause = (Button) findViewById(R.id.header_play_pause);
        footerPlayPause = (Button) findViewById(R.id.footer_play_pause);
        repeatButton = (Button) findViewById(R.id.repeat);
        shuffleButton = (Button) findViewById(R.id.shuffle);
        // One listener serves every control in the ids array below.
        PlayerClickListener listener = new PlayerClickListener(this);
        int[] ids = {R.id.equalizer, R.id.footer_play_pause, R.id.header_play_pause, R.id.header_next, R.id.next,
                R.id.header_previous, R.id.previous, R.id.more, R.id.queue, R.id.repeat, R.id.shuffle};
        // Each id must exist in the screen's layout, or findViewById returns null and
        // setOnClickListener throws.
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
        // Comes last because a connection at once calls showSong and setPlaying, which need the
        // views found above.
        presenter.startAndBindService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service reports to one screen: the one that shows again takes it back.
        if (presenter.bound) {
            PlayerServiceConnection.show(presenter);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before unbindService, while the presenter still holds the service.
        presenter.stopServiceIfIdle();
        presenter.unbindService();
        presenter.destroy();
        super.onDestroy();
    }

    public PlayerPresenter getPlayerPresenter() {
        return presenter;
    }

    public void setRingtone(String ringtoneId) {
        this.ringtoneId = ringtoneId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11: back from the write-settings screen; the ringtone is set once the grant is there
        if (requestCode == 11 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
            // Uses the id stored by setRingtone before leaving for the settings screen.
            AppHelper.setDefaultRingtone(this, ringtoneId);
        }
    }

    public void deleteSong(AudioFile song) {
        DeleteSongDialog.newInstance(song).show(getFragmentManager(), "DeleteSongDialog");
    }

    public void showSong(AudioFile song) {
        // A null song, as after the queue is cleared, shows the no-song text and an empty
        // subtitle.
        titleView.setText(song == null ? getString(R.string.no_song) : song.getTitle());
        subtitleView.setText(song == null ? "" : song.getArtist());
        // An open queue fragment is refreshed so its equalizer mark follows the new current song.
        Fragment queue = getSupportFragmentManager().findFragmentByTag("PlayingFragment");
        if (queue != null) {
            ((PlayingFragment) queue).refresh();
        }
    }

    public void setPlayingTitle(String title) {
        // Overwrites the artist that showSong put in the subtitle, which is why
        // TemporaryPlayerObserver calls this after showSong.
        subtitleView.setText(title);
    }

    public void setPlaying(boolean playing) {
        // Header and footer buttons always show the same label.
        int text = playing ? R.string.pause : R.string.play;
        headerPlayPause.setText(text);
        footerPlayPause.setText(text);
    }

    public void onNotificationDismissed() {
        // Reads the live state back, because a dismissal does not always pause.
        setPlaying(presenter.isPlaying());
    }

    public void showRepeatOff() {
        repeatButton.setText(R.string.repeat_off);
    }

    public void showRepeatAll() {
        repeatButton.setText(R.string.repeat_all);
    }

    public void showRepeatOne() {
        repeatButton.setText(R.string.repeat_one);
    }

    public void showShuffleOff() {
        shuffleButton.setText(R.string.shuffle_off);
    }

    public void showShuffleOn() {
        shuffleButton.setText(R.string.shuffle_on);
    }

    public void showSongNames(String[] songNames) {
        new AlertDialog.Builder(this).setTitle(R.string.playing_list).setItems(songNames, null)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    void setControlsVisible(boolean visible) {
        findViewById(R.id.player_controls).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void onQueueShown() {
        findViewById(R.id.playlist_container).setVisibility(View.VISIBLE);
    }

    void onQueueHidden() {
        findViewById(R.id.playlist_container).setVisibility(View.GONE);
    }

    void addFragment(String tag, Bundle args, int containerId) {
        // A fresh fragment each time replaces whatever is in the container. showSong and
        // removeFragment find it again by tag.
        PlayingFragment fragment = PlayingFragment.newInstance(args);
        fragment.setOnSongClickListener(new QueueSongClickListener(this));
        // commit is asynchronous, so findFragmentByTag may not see the fragment until the
        // transaction runs.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }

    void removeFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    void openEqualizer() {
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // Session 0 is sent while the service is not bound.
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, presenter.bound ? presenter.service.getAudioSessionId() : 0);
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        try {
            // onActivityResult acts only on 11, so coming back from the panel changes nothing
            // here.
            startActivityForResult(intent, 12);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles the effects-panel action.
            showMessage(getString(R.string.equalizer));
        }
    }

    void showMoreMenu() {
        PopupMenu menu = new PopupMenu(this, findViewById(R.id.more));
        menu.getMenu().add(0, 1, 1, R.string.go_to_album);
        menu.getMenu().add(0, 2, 2, R.string.go_to_artist);
        menu.getMenu().add(0, 3, 3, R.string.playing_list);
        menu.getMenu().add(0, 4, 4, R.string.shuffle_play);
        menu.getMenu().add(0, 5, 5, R.string.sleep_time);
        menu.getMenu().add(0, 6, 6, R.string.stop);
        // The check mark is rebuilt from the stored s24 flag each time the menu opens, not from
        // earlier taps.
        menu.getMenu().add(0, 7, 7, R.string.keep_running).setCheckable(true)
                .setChecked(android.preference.PreferenceManager.getDefaultSharedPreferences(this).getBoolean("s24", false));
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1:
                    presenter.openAlbum(presenter.getCurrentSong());
                    break;
                case 2:
                    presenter.openArtist(presenter.getCurrentSong());
                    break;
                case 3:
                    presenter.showPlayingSongNames();
                    break;
                case 4:
                    presenter.playAtShuffleMode();
                    break;
                case 5:
                    showMessage(getString(R.string.sleep_time_left, presenter.getSleepHours(), presenter.getSleepMinutes()));
                    break;
                case 6:
                    presenter.stopService();
                    break;
                default:
                    // Item 7, the only id left, sends the inverse of its shown check state.
                    presenter.updateSetting(!item.isChecked());
                    break;
            }
            // Returning true marks every item as handled.
            return true;
        });
        menu.show();
    }
}

/*
 * ServiceConnection for MusicService. Once the binder arrives, it stores the service on the
 * presenter, marks it bound, and runs show to point the service's listener at this presenter and
 * refresh the screen. PlayerView.onResume calls show again for an already bound presenter.
 */
package app.music.player.core.ui.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galverex.optimus.samsungmusicplayer.data.service.MusicService;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the bound MusicService to the presenter and shows its state on the controls.
 */
class PlayerServiceConnection implements ServiceConnection {
    final PlayerPresenter presenter;

    PlayerServiceConnection(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast works only because MusicService returns its in-process LocalBinder from onBind.
        presenter.service = ((MusicService.LocalBinder) binder).getService();
        // Set before show, so any code that checks bound while the controls refresh sees the
        // service.
        presenter.bound = true;
        show(presenter);
    }

    /**
     * Makes the bound service report to this presenter's screen and shows its state there: the
     * controls, the queue and, through a StateEvent, the equalizer of the lists' playing row.
     */
    static void show(PlayerPresenter presenter) {
        // This comes first so every later song or play-state change reaches this presenter and not
        // an earlier screen.
        presenter.service.setListener(presenter.serviceListener);
        presenter.updateControls();
        presenter.getView().showSong(presenter.getCurrentSong());
        presenter.getView().setPlaying(presenter.isPlaying());
        // The same event MusicService posts on each play-state change, so the lists can show the
        // current state without waiting for a change.
        EventBus.getDefault().post(new PlayerPresenter.StateEvent(presenter.isPlaying()));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the flag changes. onResume and openEqualizer check bound before they touch the
        // service.
        presenter.bound = false;
    }
}

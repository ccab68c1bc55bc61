// The app's host on the JVM (Robolectric stands in for the device): registers the media-store
// stand-in filled from a song list, gives MediaPlayer each file's media info, lets bindService reach
// one MusicService, and runs the app's io/computation work on the calling thread.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import app.library.data.RepositoryManager;

import com.galverex.optimus.samsungmusicplayer.data.service.MusicService;

import java.io.Reader;
import java.util.Map;

import music.player.app.common.util.PathConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

public final class RobolectricHost {

    private RobolectricHost() {
    }

    /**
     * Returns the service that the app's bindService reaches.
     */
    public static MusicService install(Reader songList) {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        RepositoryManager.getInstance().reset();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        Map<String, Integer> files = MediaStoreProvider.loadSongList(app.getContentResolver(), songList, PathConstants.ROOT_PATH);
        for (Map.Entry<String, Integer> file : files.entrySet()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getKey()), new ShadowMediaPlayer.MediaInfo(file.getValue(), 0));
        }
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        return service;
    }

    /**
     * Runs what the app posted to the main thread.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

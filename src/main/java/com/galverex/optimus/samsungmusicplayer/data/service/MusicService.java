/*
 * Keeps the playing queue, playingList with playingIndex, and one MediaPlayer, and hands itself to
 * player screens through LocalBinder. Queue edits keep playingIndex on the current song.
 * songChanged saves that song to preferences and tells the one PlaybackListener, while
 * updatePlayState moves the service in or out of the foreground and posts a StateEvent.
 * followingIndex picks the next song for the buttons and for a song that ends. A ContentObserver
 * reacts to media store changes, and the notification's dismissal returns through onStartCommand.
 */
package com.galverex.optimus.samsungmusicplayer.data.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import app.library.data.RepositoryManager;
import app.library.model.AudioFile;
import app.library.model.PlaybackInfo;
import app.music.player.core.ui.player.PlayerPresenter;
import app.ui.helpers.Logger;

import com.galverex.optimus.samsungmusicplayer.R;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Plays a queue of songs with MediaPlayer. Repeat: 0 off, 1 all, 2 one. Shuffle: 0 off, 1 on.
 * Preferences: "s1" current song id, "s2" current song title, "s5" repeat, "s6" shuffle,
 * "s24" setting flag.
 */
public class MusicService extends Service {

    private static final String TAG = "MusicService";
    private static final String CHANNEL_ID = "playback";
    private static final int NOTIFICATION_ID = 1;
    private static final int REPEAT_OFF = 0;
    private static final int REPEAT_ALL = 1;
    private static final int REPEAT_ONE = 2;
    private static final int SHUFFLE_ON = 1;

    private final LocalBinder binder = new LocalBinder();
    private final Random random = new Random();
    /**
     * Replaced by a copy in play and setPlaylist, and edited in place by the queue methods.
     */
    private ArrayList<AudioFile> playingList = new ArrayList<>();
    /**
     * While the queue is non-empty this stays between 0 and size - 1, and every queue method keeps
     * that so getCurrentSong can index without checks. It is 0 for an empty queue.
     */
    private int playingIndex;
    private int repeatState;
    private int shuffleState;
    private long sleepStartTime;
    private long sleepDuration;
    private boolean setting;
    private MediaPlayer player;
    /**
     * True only between a successful prepare and the next reset or release. Because it is cleared
     * whenever player is nulled, it also guarantees player is not null.
     */
    private boolean prepared;
    private PlaybackListener listener;
    /** Play next filled the empty queue and nothing has started since. */
    private boolean nextIntoEmpty;
    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private ContentObserver mediaObserver;

    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /** Posted when the notification was dismissed. */
    public static class NotificationEvent {
        public final String action;
        public final boolean value;

        public NotificationEvent(String action, boolean value) {
            this.action = action;
            this.value = value;
        }
    }

    /** Posted when the media store's audio or playlists change. */
    public static class MediaChangeEvent {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setting = preferences().getBoolean("s24", false);
        // The Handler on the main looper makes onChange run on the main thread.
        mediaObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                // The repository is reset first, so screens reacting to the event reload fresh
                // data.
                RepositoryManager.getInstance().reset();
                EventBus.getDefault().post(new MediaChangeEvent());
            }
        };
        // With the descendants flag true, changes to single rows under either URI also trigger
        // onChange.
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        getContentResolver().registerContentObserver(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, true, mediaObserver);
        // Android O and later require the channel before a notification built with CHANNEL_ID can
        // show. IMPORTANCE_LOW keeps it silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is checked for null before its extras are read.
        if (intent != null) {
            // s27 is set only on the notification's delete intent from buildNotification, so this
            // runs when the user dismisses it.
            if (intent.getBooleanExtra("s27", false)) {
                EventBus.getDefault().post(new NotificationEvent("dismiss", false));
            }
            if (intent.hasExtra("s25") && "dismiss".equals(intent.getStringExtra("s25"))) {
                // true removes the notification as well as the foreground state.
                stopForeground(true);
                // Pauses only when the s26 extra is absent or false and something is playing.
                if (!intent.getBooleanExtra("s26", false) && isPlaying()) {
                    player.pause();
                    updatePlayState(false);
                }
            }
        }
        // Any start while playing re-promotes the service with a fresh notification. After the
        // pause above, isPlaying is false and this is skipped.
        if (isPlaying()) {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Guarded so the observer is unregistered at most once.
        if (mediaObserver != null) {
            getContentResolver().unregisterContentObserver(mediaObserver);
            mediaObserver = null;
        }
        releasePlayer();
        listener = null;
        super.onDestroy();
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    // ---- queue

    public void play(List<AudioFile> songs, int position) {
        // The songs are copied, so later changes to the caller's list do not touch the queue.
        playingList = new ArrayList<>(songs);
        nextIntoEmpty = false;
        playAt(position);
    }

    public void playAt(int position) {
        // An out-of-range position, including any position on an empty queue, does nothing.
        if (position < 0 || position >= playingList.size()) return;
        playingIndex = position;
        // Runs before startCurrent, so preferences and the listener change even when the song then
        // fails to start.
        songChanged();
        startCurrent();
    }

    public void playSong(String id) {
        // Plays the first song whose id matches. Songs with a null id are skipped, and no match
        // does nothing.
        for (int i = 0; i < playingList.size(); i++) {
            if (playingList.get(i).getId() != null && playingList.get(i).getId().equals(id)) {
                playAt(i);
                return;
            }
        }
    }

    public void next() {
        // With completed false the index wraps. In a queue of 3 at index 2, next gives (3 + 3) % 3
        // = 0, and previous from 0 gives (-1 + 3) % 3 = 2. Only an empty queue gives -1.
        int following = followingIndex(1, false);
        if (following >= 0) playAt(following);
    }

    public void previous() {
        int following = followingIndex(-1, false);
        if (following >= 0) playAt(following);
    }

    public void playPause() {
        // With a prepared player, this only toggles pause and start, and the state reported is
        // what the player says after the call.
        if (prepared) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            updatePlayState(player.isPlaying());
        } else if (getCurrentSong() != null) {
            // Without a prepared player, as after addFirst, removeAt or a failed start, the
            // current song is prepared and started from the beginning.
            startCurrent();
        }
    }

    public boolean isPlaying() {
        // prepared is tested first, so player is never dereferenced while it is null.
        return prepared && player.isPlaying();
    }

    public void stopPlayback() {
        // The queue stays in memory. Only the player is released before the service stops itself.
        releasePlayer();
        updatePlayState(false);
        stopForeground(true);
        stopSelf();
    }

    public AudioFile getCurrentSong() {
        // Relies on the playingIndex range kept by every queue method.
        return playingList.isEmpty() ? null : playingList.get(playingIndex);
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public ArrayList<AudioFile> getPlayingList() {
        // Returns the live list, so changes made by a caller change the queue itself.
        return playingList;
    }

    public int getQueueSize() {
        return playingList.size();
    }

    /**
     * Inserts the song right after the current one; into an empty queue it becomes current, not
     * started. Callers hand a list over last song first, so until something starts each further
     * song goes before the current one and becomes current, keeping the list's order.
     */
    public void playNext(AudioFile song) {
        if (song == null) return;
        // Example with the queue empty and songs C, B, A handed over last first. C gives [C] at
        // index 0 with the flag set. B goes in at index 0, giving [B, C] with B current. A gives
        // [A, B, C] with A current.
        if (playingList.isEmpty()) {
            addFirst(song);
            nextIntoEmpty = true;
        } else if (nextIntoEmpty) {
            // Inserting at playingIndex shifts the old current song right, so the same index now
            // names the new song. songChanged reports it.
            playingList.add(playingIndex, song);
            songChanged();
        } else {
            // The current song keeps its index. For [X, Y] at index 0, playNext(Z) gives [X, Z,
            // Y].
            playingList.add(playingIndex + 1, song);
        }
    }

    /** Appends the song; into an empty queue it becomes current, not started. */
    public void addToQueue(AudioFile song) {
        if (song == null) return;
        if (playingList.isEmpty()) {
            // Unlike playNext, this does not set nextIntoEmpty, so a later playNext goes after
            // this song.
            addFirst(song);
        } else {
            playingList.add(song);
        }
    }

    public void removeAt(int position) {
        if (position < 0 || position >= playingList.size()) return;
        // Removing another song only moves the index when that song was before the current one. At
        // index 3, removing 1 leaves the same song at index 2.
        if (position != playingIndex) {
            playingList.remove(position);
            if (position < playingIndex) playingIndex--;
            return;
        }
        // Read before the removal, since the restart decision depends on it.
        boolean wasPlaying = isPlaying();
        playingList.remove(position);
        // The last song's removal empties the queue, and clearQueue resets everything.
        if (playingList.isEmpty()) {
            clearQueue();
            return;
        }
        // The index now names the song that slid into the removed place. When the removed song was
        // last, it falls back to the new last song.
        if (playingIndex >= playingList.size()) playingIndex = playingList.size() - 1;
        songChanged();
        if (wasPlaying) {
            startCurrent();
        } else {
            // The reset clears prepared, so the removed song can't be resumed. A later playPause
            // starts the new current song instead.
            resetPlayer();
        }
    }

    public void moveQueueItem(int from, int to) {
        int size = playingList.size();
        if (from < 0 || from >= size || to < 0 || to >= size || from == to) return;
        // Because remove happens first, to is the song's final index. For [A, B, C, D] with C at
        // 2, moving 0 to 3 gives [B, C, D, A], and the branch below moves the index to 1.
        playingList.add(to, playingList.remove(from));
        if (from == playingIndex) {
            playingIndex = to;
        } else if (from < playingIndex && to >= playingIndex) {
            playingIndex--;
        } else if (from > playingIndex && to <= playingIndex) {
            playingIndex++;
        }
    }

    public void swapQueueItems(int first, int second) {
        int size = playingList.size();
        if (first < 0 || first >= size || second < 0 || second >= size) return;
        // When both positions name the current song, the first branch sets the index to the same
        // value.
        Collections.swap(playingList, first, second);
        if (first == playingIndex) {
            playingIndex = second;
        } else if (second == playingIndex) {
            playingIndex = first;
        }
    }

    public void clearQueue() {
        playingList.clear();
        nextIntoEmpty = false;
        playingIndex = 0;
        resetPlayer();
        updatePlayState(false);
        // true also removes the notification.
        stopForeground(true);
        // The listener gets null, and the screen shows the no-song text.
        if (listener != null) listener.onSongChanged(null);
    }

    /**
     * Restores the queue at start: the song whose id is the saved "s1" becomes current (index 0
     * if absent) without playing. May run off the main thread, so the listener is not called.
     */
    public void setPlaylist(List<AudioFile> songs) {
        // Works on a copy and writes only fields. It touches neither the player nor preferences.
        ArrayList<AudioFile> list = new ArrayList<>(songs);
        String savedId = preferences().getString("s1", "");
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            // Calling equals on the saved id means songs with a null id never match and never
            // throw.
            if (savedId.equals(list.get(i).getId())) {
                index = i;
                break;
            }
        }
        playingList = list;
        playingIndex = index;
        nextIntoEmpty = false;
    }

    public void restoreState() {
        SharedPreferences preferences = preferences();
        repeatState = preferences.getInt("s5", REPEAT_OFF);
        // Any stored shuffle value other than 1 counts as off in followingIndex.
        shuffleState = preferences.getInt("s6", 0);
    }

    public PlaybackInfo getPlaybackInfo() {
        AudioFile song = getCurrentSong();
        // Null for an empty queue.
        return song == null ? null : new PlaybackInfo(song.getTitle());
    }

    // ---- modes

    public void toggleRepeat() {
        // Cycles off, all, one, off: 0 to 1 to 2 to 0. apply saves in the background.
        repeatState = (repeatState + 1) % 3;
        preferences().edit().putInt("s5", repeatState).apply();
    }

    public void toggleShuffle() {
        // Any value other than on becomes on.
        shuffleState = shuffleState == SHUFFLE_ON ? 0 : SHUFFLE_ON;
        preferences().edit().putInt("s6", shuffleState).apply();
    }

    public int getRepeatState() {
        return repeatState;
    }

    public int getRepeatMode() {
        return repeatState;
    }

    public int getShuffleState() {
        return shuffleState;
    }

    public int getShuffleMode() {
        return shuffleState;
    }

    public long getSleepStartTime() {
        return sleepStartTime;
    }

    public long getSleepDuration() {
        return sleepDuration;
    }

    public void updateSetting(boolean enabled) {
        setting = enabled;
    }

    /** The player's audio session, for the system's audio effects panel; 0 before any song. */
    public int getAudioSessionId() {
        // player exists only after startCurrent and is nulled by releasePlayer, so this returns 0
        // again after stopPlayback.
        return player == null ? 0 : player.getAudioSessionId();
    }

    // ---- internals

    /**
     * The index to play after the current one, or -1 to stop. step is 1 for next, -1 for previous;
     * completed is true when the song ended by itself. On completion repeat one replays the same
     * index; shuffle (with more than one song) picks a random other index; otherwise the index
     * moves by step, wrapping around for a manual skip, and past the last song on completion going
     * to 0 with repeat all or stopping (-1) with repeat off.
     */
    int followingIndex(int step, boolean completed) {
        int size = playingList.size();
        // An empty queue always stops.
        if (size == 0) return -1;
        // Repeat one applies only when a song ends by itself. The buttons still move.
        if (completed && repeatState == REPEAT_ONE) return playingIndex;
        // Shuffle ignores step, so previous also picks at random. A song that ends under shuffle
        // is always followed by another, whatever the repeat mode.
        if (shuffleState == SHUFFLE_ON && size > 1) {
            // Draws from size - 1 values and skips the current index. With size 4 and index 2,
            // draws 0, 1 and 2 become 0, 1 and 3, so every other song is equally likely.
            int other = random.nextInt(size - 1);
            return other >= playingIndex ? other + 1 : other;
        }
        int following = playingIndex + step;
        if (following >= 0 && following < size) return following;
        // Manual skips wrap around the queue.
        if (!completed) return (following + size) % size;
        // A song ending past the last place wraps to 0 under repeat all and stops under repeat
        // off.
        return repeatState == REPEAT_ALL ? 0 : -1;
    }

    private void onSongCompleted(MediaPlayer mediaPlayer) {
        // Passes completed true, so repeat one and the stop at the end apply.
        int following = followingIndex(1, true);
        if (following >= 0) {
            playAt(following);
        } else {
            // Nothing follows. The player keeps its finished song, and the state reported is
            // paused.
            updatePlayState(false);
        }
    }

    private void addFirst(AudioFile song) {
        // Called only on an empty queue, so the new song is at index 0.
        playingList.add(song);
        playingIndex = 0;
        // The reset clears prepared, so playPause prepares the new song rather than resuming an
        // old one.
        resetPlayer();
        songChanged();
    }

    /** Prepares and starts the current song; a song that cannot be played is logged and left stopped. */
    private void startCurrent() {
        AudioFile song = getCurrentSong();
        if (song == null) return;
        // Once something starts, playNext inserts after the current song again.
        nextIntoEmpty = false;
        // One MediaPlayer is reused. The completion listener is set only when it is created, and
        // reset clears the old data source before a new one is set.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(this::onSongCompleted);
        } else {
            player.reset();
        }
        // Cleared before preparing, so a failure below leaves prepared false.
        prepared = false;
        try {
            player.setDataSource(song.getPath());
            // prepare is synchronous and blocks the calling thread until the file is ready.
            player.prepare();
            prepared = true;
            player.start();
        } catch (IOException | RuntimeException e) {
            // Covers unreadable paths and player-state errors. The song stays current but stopped.
            Logger.error(TAG, "startCurrent", e);
        }
        // Reports the real outcome, so a failed start reports paused.
        updatePlayState(isPlaying());
    }

    private void resetPlayer() {
        // Keeps the player object for reuse and only drops its data source.
        if (player != null) player.reset();
        prepared = false;
    }

    private void releasePlayer() {
        if (player != null) {
            // stop is called only on a prepared, playing player. release then frees it, and
            // nulling makes startCurrent build a new one.
            if (prepared && player.isPlaying()) player.stop();
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void songChanged() {
        AudioFile song = getCurrentSong();
        if (song != null) {
            // Saves the current id and title, which setPlaylist reads on the next start.
            preferences().edit().putString("s1", song.getId()).putString("s2", song.getTitle()).apply();
        }
        if (listener != null) listener.onSongChanged(song);
    }

    private void updatePlayState(boolean playing) {
        if (playing) {
            // Playing keeps the service in the foreground with an updated notification.
            startForeground(NOTIFICATION_ID, buildNotification());
        } else {
            // false leaves the notification up while the service leaves the foreground, so the
            // user can dismiss it.
            stopForeground(false);
        }
        if (listener != null) listener.onPlayStateChanged(playing);
        // The listener reaches only the bound screen. The event reaches every subscriber, such as
        // the lists' playing row.
        EventBus.getDefault().post(new PlayerPresenter.StateEvent(playing));
    }

    private Notification buildNotification() {
        AudioFile song = getCurrentSong();
        // The s27 extra is what onStartCommand checks to detect the dismissal.
        Intent deleteIntent = new Intent(this, MusicService.class).putExtra("s27", true);
        // Android 12 and later require a mutability flag. FLAG_UPDATE_CURRENT keeps one
        // PendingIntent for request code 0 and refreshes its extras.
        PendingIntent onDelete = PendingIntent.getService(this, 0, deleteIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel constructor exists only from Android O. Older versions use the plain
        // builder.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID)
                : new Notification.Builder(this);
        return builder.setSmallIcon(R.drawable.ic_music_note_grey_500_36dp)
                .setContentTitle(song == null ? null : song.getTitle())
                .setContentText(song == null ? null : song.getArtist())
                .setDeleteIntent(onDelete)
                .build();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}

/*
 * Drives playback through MainActivity's controls and the service field, checking titles, button
 * labels, the queue and the service's foreground and stop state. Playback time passes by idling
 * the main looper with pass. Some tests close and reopen activities to check what carries over
 * through preferences and the still-running service. The last test calls the service's queue
 * methods directly and traces the playing index through moves and removals.
 */
package com.galverex.optimus.samsungmusicplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.library.model.AudioFile;

import com.galverex.optimus.samsungmusicplayer.data.service.MusicService;
import com.galverex.optimus.samsungmusicplayer.ui.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class PlaybackTest extends AppTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int... ids) {
        for (int id : ids) click(activity.findViewById(id));
    }

    private static RecyclerView queue(Activity activity) {
        // The queue screen has its own recycler_view inside playlist_container, so the lookup
        // starts there instead of at the tab list.
        return activity.findViewById(R.id.playlist_container).findViewById(R.id.recycler_view);
    }

    private static void pass(long ms) {
        // Runs main-looper tasks due within ms while advancing the clock, which is how playback
        // time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void more(Activity activity, int item) {
        click(activity, R.id.more);
        pickShown(item);
    }

    private MainActivity playRow(int position) {
        MainActivity activity = startMain();
        click(row(list(activity), position));
        return activity;
    }

    /** Starts the launcher, taps the given rows of its songs tab and closes it. */
    private static void leave(int... rows) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        for (int row : rows) click(row(list(controller.get()), row));
        // setup() runs create through resume; closing the activity afterwards leaves any started
        // playback to the service.
        controller.pause().stop().destroy();
    }

    private static void prefs(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
    }

    @Test
    public void tappingASongRowPlaysTheListFromItAndMarksTheRow() {
        MainActivity activity = playRow(2);
        assertTrue(service.isPlaying());
        assertEquals(asList("Track 2", "Ann", "Pause"), asList(text(activity, R.id.player_title),
                text(activity, R.id.player_subtitle), text(activity, R.id.footer_play_pause)));
        assertEquals(View.VISIBLE, row(list(activity), 2).findViewById(R.id.equalizer_animate).getVisibility());
        assertEquals(View.GONE, row(list(activity), 0).findViewById(R.id.equalizer_animate).getVisibility());
    }

    @Test
    public void aScreenStartedWhileASongPlaysMarksItsRowOnceBound() {
        // Alpha is left playing from a closed activity; the new one marks it once bound, both on
        // the songs tab and under Music/Jazz, where alpha is row 1 after the folder Live.
        leave(0);
        MainActivity activity = startMain();
        assertEquals(View.VISIBLE, row(list(activity), 0).findViewById(R.id.equalizer_animate).getVisibility());
        RecyclerView folders = tab(activity, R.id.tab_folders);
        click(row(folders, 0));
        click(row(folders, 0));
        assertEquals(View.VISIBLE, row(folders, 1).findViewById(R.id.equalizer_animate).getVisibility());
    }

    @Test
    public void theControlsFollowThePlayerAgainWhenASongListCloses() {
        ActivityController<MainActivity> main = launch(MainActivity.class, null);
        click(row(tab(main.get(), R.id.tab_artists), 0));
        main.pause().stop();
        songList(main.get());
        main.restart().start().resume();
        // Next moves from the current Alpha to Beta, and the resumed main screen must show that
        // change.
        click(main.get(), R.id.header_next);
        assertEquals("Beta", text(main.get(), R.id.player_title));
        assertEquals("Pause", text(main.get(), R.id.header_play_pause));
    }

    @Test
    public void headerAndFooterButtonsPlayPauseSkipAndSetTheModes() {
        MainActivity activity = playRow(0);
        click(activity, R.id.header_play_pause);
        assertEquals("Play", text(activity, R.id.header_play_pause));
        click(activity, R.id.footer_play_pause);
        assertTrue(service.isPlaying());
        click(activity, R.id.header_next, R.id.next);
        assertEquals("Track 2", text(activity, R.id.player_title));
        click(activity, R.id.header_previous, R.id.previous, R.id.previous);
        // Two forward steps reach Track 2; three back steps go Beta, Alpha, then wrap to the last
        // song, Track 10.
        assertEquals("Track 10", text(activity, R.id.player_title));
        List<String> labels = new ArrayList<>();
        for (int id : new int[] {R.id.repeat, R.id.repeat, R.id.repeat, R.id.shuffle, R.id.shuffle}) {
            click(activity, id);
            labels.add(text(activity, id));
        }
        assertEquals(asList("Repeat all", "Repeat one", "Repeat off", "Shuffle on", "Shuffle off"), labels);
    }

    @Test
    public void theEndOfASongPlaysTheNextAsRepeatAndShuffleSay() {
        MainActivity activity = playRow(3);
        pass(180001);
        // With repeat off, the end of the last song leaves the player stopped; with repeat all it
        // wraps to Alpha.
        assertEquals("Play", text(activity, R.id.header_play_pause));
        click(activity, R.id.repeat, R.id.footer_play_pause);
        pass(180001);
        assertEquals("Alpha", text(activity, R.id.player_title));
        click(activity, R.id.shuffle);
        pass(150001);
        assertNotEquals("Alpha", text(activity, R.id.player_title));
        assertTrue(service.isPlaying());
    }

    @Test
    public void playNextAndAddToQueueFromMenusPutTheSongsWhereTheySay() {
        MainActivity activity = playRow(0);
        pick(row(list(activity), 3), R.id.play_next);
        pick(row(list(activity), 1), R.id.add_to_queue);
        // Play-next inserts a copy of Track 10 after Alpha and leaves the original in place;
        // add-to-queue appends Beta.
        assertEquals(asList("Alpha", "Track 10", "Beta", "Track 2", "Track 10", "Beta"), playing());
        more(activity, 1);
        Activity songs = songList(activity);
        clickMenuItem(songs, R.id.play_next_all);
        // Menu entry 1 opened a list of Alpha and Beta, inserted after the current Alpha.
        assertEquals(asList("Alpha", "Alpha", "Beta", "Track 10"), playing().subList(0, 4));
        service.clearQueue();
        RecyclerView folders = tab(activity, R.id.tab_folders);
        click(row(folders, 0));
        pick(row(folders, 1), R.id.play_next);
        // On an emptied queue, play-next on Rock makes Rock's songs the whole queue.
        assertEquals(asList("Track 10", "Track 2"), playing());
        click(activity, R.id.footer_play_pause);
        click(row(folders, 0));
        pick(row(folders, 1), R.id.play_next);
        // Once Track 10 plays, play-next on alpha inside Jazz goes between it and Track 2, and the
        // song list screen behind shows the same title.
        assertEquals(asList("Track 10", "Alpha", "Track 2"), playing());
        assertEquals("Track 10", service.getCurrentSong().getTitle());
        assertEquals("Track 10", text(songs, R.id.player_title));
        assertTrue(service.isPlaying());
    }

    @Test
    public void theQueueButtonOpensThePlayingListToPlayMoveRemoveAndClear() {
        MainActivity activity = playRow(0);
        click(activity, R.id.queue);
        // Opening the queue hides the player controls until it is toggled closed at the end.
        assertEquals(View.GONE, activity.findViewById(R.id.player_controls).getVisibility());
        click(row(queue(activity), 2));
        assertEquals("Track 2", service.getCurrentSong().getTitle());
        ImageView equalizer = row(queue(activity), 2).findViewById(R.id.equalizer_animate);
        assertEquals(View.VISIBLE, equalizer.getVisibility());
        assertNotNull(equalizer.getDrawable());
        int[][] picks = {{2, R.id.move_up}, {0, R.id.remove}, {0, R.id.move_down}};
        for (int[] at : picks) {
            pick(row(queue(activity), at[0]), at[1]);
        }
        // Move-up on row 2 gives Alpha, Track 2, Beta, Track 10; removing Alpha gives Track 2,
        // Beta, Track 10; move-down on row 0 gives Beta, Track 2, Track 10, and the playing Track
        // 2 ends at index 1.
        assertEquals(asList("Beta", "Track 2", "Track 10"), rows(queue(activity)));
        assertEquals(1, service.getPlayingIndex());
        // Tapping Track 10 in the songs tab replaces the queue with the tab's list; removing Beta
        // leaves the rest, and the queue screen matches the service's list.
        click(row(list(activity), 3));
        pick(row(queue(activity), 1), R.id.remove);
        assertEquals(asList("Alpha", "Track 2", "Track 10"), rows(queue(activity)));
        assertEquals(playing(), rows(queue(activity)));
        click(activity, R.id.clear_queue);
        assertEquals(0, rows(queue(activity)).size());
        assertNull(service.getCurrentSong());
        click(activity, R.id.queue);
        // A second press on the queue button removes PlayingFragment and brings the controls back.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PlayingFragment"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_controls).getVisibility());
    }

    @Test
    public void atStartTheLastPlayedSongIsShownWithoutPlaying() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("s1", "4").putString("s2", "Beta").commit();
        assertEquals("Beta", text(startMain(), R.id.player_title));
        // With keys s1 and s2 stored, start-up shows Beta at index 1 but does not play it.
        assertEquals(1, service.getPlayingIndex());
        assertFalse(service.isPlaying());
    }

    @Test
    public void playingShowsANotificationAndDismissingItPauses() {
        MainActivity activity = playRow(0);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Alpha", notification.extras.getString(Notification.EXTRA_TITLE));
        // Robolectric does not fire the notification's delete PendingIntent, so its saved intent
        // goes to onStartCommand by hand, followed by the latest service intent the activity
        // recorded.
        service.onStartCommand(shadowOf(notification.deleteIntent).getSavedIntent(), 0, 1);
        List<Intent> started = shadowOf(activity).getAllStartedServices();
        service.onStartCommand(started.get(started.size() - 1), 0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals("Play", text(activity, R.id.header_play_pause));
    }

    @Test
    public void leavingTheAppStopsAnIdleServiceUnlessKeptRunning() {
        prefs("s18", true);
        leave();
        // With s18 true the service keeps running after the app closes; with it false it stops
        // itself.
        assertFalse(shadowOf(service).isStoppedBySelf());
        prefs("s18", false);
        leave();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theEqualizerButtonOpensTheEffectsPanelWithThePlayersSession() {
        MediaPlayer[] player = new MediaPlayer[1];
        // The listener captures the MediaPlayer the service creates, so the effects intent's
        // session id can be compared; the one-slot array lets the lambda store it.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        MainActivity activity = playRow(0);
        click(activity, R.id.equalizer);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, intent.getAction());
        assertEquals(player[0].getAudioSessionId(), intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0));
    }

    @Test
    public void theMoreMenuOpensTheArtistListsTheQueueShufflePlaysTellsSleepKeepsRunningAndStops() {
        MainActivity activity = playRow(1);
        more(activity, 2);
        // Entry 2 starts a screen for the current song's artist, Bob.
        assertEquals("Bob", shadowOf(activity).getNextStartedActivity().getStringExtra("s0"));
        more(activity, 3);
        assertEquals("[Alpha, Beta, Track 2, Track 10]", java.util.Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
        Set<String> shuffled = new HashSet<>();
        // Entry 4 is picked 40 times; more than two distinct current songs out of four shows it
        // starts at varying positions, and it leaves shuffle on.
        for (int i = 0; i < 40; i++) {
            more(activity, 4);
            shuffled.add(service.getCurrentSong().getTitle());
        }
        assertTrue(shuffled.size() > 2);
        assertEquals("Shuffle on", text(activity, R.id.shuffle));
        more(activity, 5);
        // Entry 5 reports 0 h 30 min in a toast, entry 7 stores s24 and entry 6 stops both
        // playback and the service.
        assertEquals("0 h 30 min", ShadowToast.getTextOfLatestToast());
        more(activity, 7);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("s24", false));
        more(activity, 6);
        assertFalse(service.isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void queueMovesRemovalsAndPlayNextKeepThePlayingSong() {
        startMain();
        // Copied so the indexes below keep naming Alpha, Beta, Track 2, Track 10 however the queue
        // changes.
        List<AudioFile> songs = new ArrayList<>(service.getPlayingList());
        service.play(songs, 1);
        service.moveQueueItem(0, 3);
        // Moving Alpha from 0 to the end shifts the playing Beta from 1 down to 0.
        assertEquals(0, service.getPlayingIndex());
        service.moveQueueItem(3, 0);
        service.moveQueueItem(1, 2);
        service.removeAt(0);
        // Moving Alpha back and then Beta to 2 gives Alpha, Track 2, Beta, Track 10; removing
        // Alpha puts Beta at 1.
        assertEquals(1, service.getPlayingIndex());
        service.playNext(songs.get(0));
        assertEquals(asList("Track 2", "Beta", "Alpha", "Track 10"), playing());
        service.removeAt(1);
        // Removing the playing Beta makes the song that slides into its slot, Alpha, current and
        // still playing.
        assertEquals("Alpha", service.getCurrentSong().getTitle());
        assertTrue(service.isPlaying());
        service.playAt(2);
        service.playPause();
        service.removeAt(2);
        // Removing the paused last song, Track 10, falls back to the song before it and stays
        // paused.
        assertEquals("Alpha", service.getCurrentSong().getTitle());
        assertFalse(service.isPlaying());
        service.clearQueue();
        service.addToQueue(songs.get(3));
        service.playNext(songs.get(2));
        assertEquals(asList("Track 10", "Track 2"), playing());
        // Songs added to an empty queue leave index 0 current without starting playback.
        assertEquals(0, service.getPlayingIndex());
        assertFalse(service.isPlaying());
    }
}

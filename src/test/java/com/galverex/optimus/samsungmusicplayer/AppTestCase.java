/*
 * Base for Robolectric tests. It installs a media store holding SONGS and a bound service before
 * each test, starts activities through full setup and tears them down afterwards. Helpers lay out
 * lists at a fixed size, read row texts, click views and popup menu items, and then drain pending
 * work with idle. Tests reach the player queue through service and write playlists straight into
 * the media store.
 */
package com.galverex.optimus.samsungmusicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore.Audio;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.library.model.AudioFile;

import com.galverex.optimus.samsungmusicplayer.data.service.MusicService;
import com.galverex.optimus.samsungmusicplayer.ui.MainActivity;
import com.galverex.optimus.samsungmusicplayer.ui.song_list.SongListActivity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.RobolectricHost;

/**
 * Starts the app as its host does: the media store holds SONGS and the service is bound on start.
 * Activities started here are destroyed after each test, so their presenters leave the EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Two albums, two artists, two genres, one subfolder; title order: Alpha, Beta, Track 2, Track 10. */
    protected static final String SONGS = "Track 10|Ann|Blue|Rock|180000|Music/Rock/track10.mp3\n"
            + "Track 2|Ann|Blue|Rock|200000|Music/Rock/track2.mp3\n"
            + "Alpha|Bob|Green|Jazz|150000|Music/Jazz/alpha.mp3\n"
            + "Beta|Bob|Green|Jazz|160000|Music/Jazz/Live/beta.mp3\n";

    /**
     * Replaced before every test by installHost, so no test sees another test's queue.
     */
    protected MusicService service;
    /**
     * Every activity started through launch is kept here so destroyActivities can finish it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void installHost() {
        service = RobolectricHost.install(new StringReader(SONGS));
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // Runs the lifecycle in order so each activity's presenters unregister, as the class
            // comment requires.
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume before it is used.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Drains work posted during startup, such as library loading, so the first assertions see
        // loaded lists.
        RobolectricHost.idle();
        return controller;
    }

    /** Starts the song list that the activity asked for last. */
    protected SongListActivity songList(Activity from) {
        // getNextStartedActivity consumes the recorded intent, so calling this twice for one click
        // finds nothing the second time.
        return start(SongListActivity.class, shadowOf(from).getNextStartedActivity());
    }

    protected MainActivity startMain() {
        return start(MainActivity.class);
    }

    protected static void idle() {
        RobolectricHost.idle();
    }

    /** The list shown in the activity's content container (the tab that shows). */
    protected static RecyclerView list(Activity activity) {
        // Hidden tabs stay in the container, so the first visible child is the tab that shows; the
        // result is null if none is visible.
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.content_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (RecyclerView) container.getChildAt(i).findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    /** The primary text of each row of a list. */
    protected static List<String> rows(RecyclerView list) {
        // A RecyclerView creates rows only after measure and layout. The fixed 1080 by 4000 size
        // sets how many rows can exist, and only rows that fit are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((android.widget.TextView) ((ViewGroup) list.getChildAt(i)).findViewById(R.id.text_primary)).getText().toString());
        }
        return rows;
    }

    /** Row i of a list, laid out. */
    protected static View row(RecyclerView list, int i) {
        // Called for its layout step; the texts it returns are not used.
        rows(list);
        return list.getChildAt(i);
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Shows a tab of the main screen and returns its list. */
    protected static RecyclerView tab(MainActivity main, int tabId) {
        click(main.findViewById(tabId));
        return list(main);
    }

    /** Opens the row's "more" popup menu and picks the item with the given id. */
    protected static void pick(View row, int itemId) {
        click(row.findViewById(R.id.more_btn));
        pickShown(itemId);
    }

    /** Picks the item with the given id of the support PopupMenu shown last, through its list's item click. */
    protected static void pickShown(int itemId) {
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            // Every item with a matching id is clicked, not just the first.
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == itemId) menu.performItemClick(null, i, i);
        }
        idle();
    }

    /** Clicks an item of the activity's options menu. */
    protected static void clickMenuItem(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /** The titles of the player's queue, in order. */
    protected List<String> playing() {
        List<String> titles = new ArrayList<>();
        // Reads the service's list directly instead of going through any screen.
        for (AudioFile song : service.getPlayingList()) titles.add(song.getTitle());
        return titles;
    }

    protected static ContentResolver store() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Creates a playlist in the store holding the given songs (audio ids), in that play order. */
    protected static long playlist(String name, long... songs) {
        ContentValues values = new ContentValues();
        values.put(Audio.Playlists.NAME, name);
        // The new playlist's id is the last path segment of the URI the store returns.
        long id = Long.parseLong(store().insert(Audio.Playlists.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
        for (long song : songs) {
            values = new ContentValues();
            values.put(Audio.Playlists.Members.AUDIO_ID, song);
            // Members are inserted in argument order, each with only the audio id set.
            store().insert(Audio.Playlists.Members.getContentUri("external", id), values);
        }
        return id;
    }
}

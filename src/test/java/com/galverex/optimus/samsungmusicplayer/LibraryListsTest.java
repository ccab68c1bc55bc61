/*
 * Checks the artist, genre, playlist and songs tabs, the song lists their rows open, the menus
 * that hand an item's songs to the player, and how RepositoryManager reads and caches. Events
 * records EventBus posts by class in arrival order; tests that need it register it themselves, and
 * it is unregistered after every test. Inserts into the media store check that open lists reload.
 */
package com.galverex.optimus.samsungmusicplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.library.data.DataSource;
import app.library.data.PlaylistSongsRepository;
import app.library.data.RepositoryManager;
import app.library.model.*;
import app.ui.helpers.AppHelper;

import com.galverex.optimus.samsungmusicplayer.data.service.MusicService;
import com.galverex.optimus.samsungmusicplayer.ui.MainActivity;
import com.galverex.optimus.samsungmusicplayer.ui.home.songs.SongPresenter;
import com.galverex.optimus.samsungmusicplayer.ui.song_list.SongListActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

public class LibraryListsTest extends AppTestCase {

    /**
     * EventBus only calls public subscriber methods, so both handlers are public.
     */
    public static class Events {
        final List<Class<?>> seen = new ArrayList<>();
        @Subscribe public void on(SongPresenter.SongsRefreshEvent e) { seen.add(e.getClass()); }
        @Subscribe public void on(MusicService.MediaChangeEvent e) { seen.add(e.getClass()); }
    }

    private final Events events = new Events();

    @After
    public void unregisterEvents() {
        // EventBus.getDefault() is shared by every test in the process, so a registration left
        // behind would keep collecting in later tests.
        EventBus.getDefault().unregister(events);
    }

    /** The second line of each row. */
    private static List<String> seconds(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Reads laid-out child views by position, so it relies on every row counted by rows(list)
        // being attached in the same order.
        for (int i = 0; i < rows(list).size(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(R.id.text_secondary)).getText().toString());
        return texts;
    }

    private static String[] addedIds(Activity activity) {
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("AddPlaylistDialog")).getArguments().getStringArray("s11");
    }

    @Test
    public void songsTabLoadsAlbumsThenSongsAndMarksTheCacheValid() {
        // Registered before the activity starts so the refresh posted during the first load is
        // caught.
        EventBus.getDefault().register(events);
        RecyclerView songs = list(startMain());
        assertEquals(asList("Alpha", "Beta", "Track 2", "Track 10"), rows(songs));
        assertEquals(asList("Bob", "Bob", "Ann", "Ann"), seconds(songs));
        assertEquals(2, RepositoryManager.getInstance().getAlbumCache().size());
        assertTrue(RepositoryManager.getInstance().isCacheValid());
        assertTrue(events.seen.contains(SongPresenter.SongsRefreshEvent.class));
    }

    @Test
    public void artistGenreAndPlaylistTabsListTheStore() {
        playlist("Mix", 4, 1); // Beta, Track 10
        MainActivity main = startMain();
        RecyclerView artists = tab(main, R.id.tab_artists);
        assertEquals(asList("Ann", "Bob"), rows(artists));
        assertEquals(asList("2 songs", "2 songs"), seconds(artists));
        assertEquals(asList("Jazz", "Rock"), rows(tab(main, R.id.tab_genres)));
        assertEquals(asList("Mix"), rows(tab(main, R.id.tab_playlists)));
    }

    @Test
    public void tappingARowOpensThatItemsSongs() {
        playlist("Mix", 4, 1); // Beta, Track 10
        // One song added twice must come back as two entries, told apart by member ids 3 and 4.
        long twice = playlist("Twice", 2, 2); // members 3 and 4
        MainActivity main = startMain();
        // Go-to-album on Alpha opens a list of Alpha and Beta; the artist, genre and playlist rows
        // below open Ann's, Jazz's and Mix's songs.
        pick(row(list(main), 0), R.id.go_to_album);
        assertEquals(asList("Alpha", "Beta"), rows(list(songList(main))));
        row(tab(main, R.id.tab_artists), 0).performClick();
        assertEquals(asList("Track 2", "Track 10"), rows(list(songList(main))));
        row(tab(main, R.id.tab_genres), 0).performClick();
        assertEquals(asList("Alpha", "Beta"), rows(list(songList(main))));
        row(tab(main, R.id.tab_playlists), 0).performClick();
        assertEquals(asList("Beta", "Track 10"), rows(list(songList(main))));
        List<String> members = new ArrayList<>();
        // read emits items one at a time; toList().toBlocking().single() gathers them into one
        // list.
        for (Object song : RepositoryManager.getInstance().read(new PlaylistSongsRepository(main, String.valueOf(twice))).toList().toBlocking().single()) {
            members.add(((AudioFile) song).getMemberId());
        }
        assertEquals(asList("3", "4"), members);
    }

    @Test
    public void songListMenuActsOnTheItemsSongs() {
        MainActivity main = startMain();
        row(tab(main, R.id.tab_artists), 0).performClick();
        SongListActivity ann = songList(main);
        clickMenuItem(ann, R.id.add_all_to_queue);
        // Add-all appends Ann's Track 2 and Track 10 to the queue, which starts in songs-tab
        // order.
        assertEquals(asList("Alpha", "Beta", "Track 2", "Track 10", "Track 2", "Track 10"), playing());
        clickMenuItem(ann, R.id.play_next_all);
        // Play-next-all inserts them after the current Alpha, ahead of Beta.
        assertEquals(asList("Alpha", "Track 2", "Track 10", "Beta"), playing().subList(0, 4));
        clickMenuItem(ann, R.id.add_all_to_playlist);
        // The dialog gets the store ids of Ann's songs in list order.
        assertEquals(asList("2", "1"), asList(addedIds(ann)));
    }

    @Test
    public void rowMenusHandTheItemsSongsToThePlayer() {
        playlist("Mix", 4, 1); // Beta, Track 10
        MainActivity main = startMain();
        pick(row(tab(main, R.id.tab_artists), 1), R.id.add_to_queue);
        assertEquals(asList("Alpha", "Beta", "Track 2", "Track 10", "Alpha", "Beta"), playing());
        // Rock's Track 2 and Track 10 go right after Alpha.
        pick(row(tab(main, R.id.tab_genres), 1), R.id.play_next);
        assertEquals(asList("Alpha", "Track 2", "Track 10", "Beta"), playing().subList(0, 4));
        pick(row(tab(main, R.id.tab_playlists), 0), R.id.add_to_playlist);
        // Mix hands over its songs' ids in playlist order, 4 then 1.
        assertEquals(asList("4", "1"), asList(addedIds(main)));
    }

    private static void insertSong(String title, String artist) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, "Red");
        values.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + title + ".mp3");
        store().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // idle() lets the store's change notification reach the app before events or rows are
        // read.
        idle();
    }

    @Test
    public void aMediaStoreChangeReloadsTheOpenLists() {
        MainActivity main = startMain();
        // Registered after start-up so the first event seen comes from the insert, not the initial
        // load.
        EventBus.getDefault().register(events);
        insertSong("Gamma", "Cy");
        assertEquals(MusicService.MediaChangeEvent.class, events.seen.get(0));
        assertTrue(events.seen.contains(SongPresenter.SongsRefreshEvent.class));
        assertEquals(asList("Alpha", "Beta", "Gamma", "Track 2", "Track 10"), rows(list(main)));
        row(tab(main, R.id.tab_artists), 0).performClick();
        SongListActivity ann = songList(main);
        insertSong("Track 3", "Ann");
        // The artists tab now counts 3 for Ann, 2 for Bob and 1 for the new Cy, with the plural
        // unchanged, while Ann's open list gains Track 3 between Track 2 and Track 10.
        assertEquals(asList("3 songs", "2 songs", "1 songs"), seconds(list(main)));
        assertEquals(asList("Track 2", "Track 3", "Track 10"), rows(list(ann)));
    }

    /** Reads through RepositoryManager.read a source whose cache holds the song cached (none if null) and whose store holds local. */
    private static String read(String cached, String local) {
        AudioFile[] songs = {new AudioFile(), new AudioFile()};
        songs[0].setAudioId(cached);
        songs[1].setAudioId(local);
        DataSource<AudioFile> source = new DataSource<AudioFile>() {
            public Observable<AudioFile> fetchCached() { return cached == null ? Observable.empty() : Observable.just(songs[0]); }
            public Observable<AudioFile> fetchLocal() { return Observable.just(songs[1]); }
        };
        return ((AudioFile) RepositoryManager.getInstance().read(source).toBlocking().single()).getId();
    }

    @Test
    public void readServesTheCacheWhenItHasItemsElseTheStoreAndCachesIt() {
        // With nothing cached the stored song is served and added to the song cache under its id.
        assertEquals("local", read(null, "local"));
        assertTrue(RepositoryManager.getInstance().getSongCache().containsKey("local"));
        // Once the cache yields an item it is served, and the stored local2 is neither returned
        // nor cached, so the cache keeps one entry.
        assertEquals("cached", read("cached", "local2"));
        assertEquals(1, RepositoryManager.getInstance().getSongCache().size());
    }

    @Test
    public void openSongListPicksTheLoaderTypeByItemKind() {
        Application app = RuntimeEnvironment.getApplication();
        MediaItem[] items = {new AlbumItem(), new ArtistItem(), new PlaylistItem(), new GenreItem()};
        for (int i = 0; i < items.length; i++) {
            items[i].setId("7");
            AppHelper.openSongList(app, items[i]);
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Album, artist, playlist and genre give 1 to 4 in extra s3 and the item id in s4;
            // getNextStartedActivity removes each intent, so every pass sees only its own.
            assertEquals(i + 1, intent.getIntExtra("s3", 0));
            assertEquals("7", intent.getStringExtra("s4"));
        }
        // A plain song is not a list item and is refused.
        assertThrows(IllegalArgumentException.class, () -> AppHelper.openSongList(app, new AudioFile()));
    }
}

/*
 * Drives the folders tab and the search screen under Robolectric and checks visible rows, the
 * player's queue and the dialogs that row menus open. Rows are tapped by position, so each index
 * depends on what the previous tap opened. One test builds a TreeNode directly to check ordering
 * and duplicate paths without any screen. Search tests start SearchActivity themselves, type a
 * query and read section headers and expanded rows from its list, with EventBus posts driving
 * reloads.
 */
package com.galverex.optimus.samsungmusicplayer;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.library.model.AudioFile;
import app.library.data.RepositoryManager;
import app.tree.TreeNode;
import app.ui.addtoplaylist.AddPlaylistPresenter;
import app.ui.deletesong.DeleteSongDialog;

import com.galverex.optimus.samsungmusicplayer.ui.MainActivity;
import com.galverex.optimus.samsungmusicplayer.ui.home.songs.SongPresenter;
import com.galverex.optimus.samsungmusicplayer.ui.search.SearchActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class FolderAndSearchTest extends AppTestCase {

    /** Shows the folders tab. */
    private static MainActivity folders(MainActivity main) {
        tab(main, R.id.tab_folders);
        return main;
    }

    private static void tap(RecyclerView list, int... rows) {
        // Taps run in order against the list as the previous tap left it: tap(list, 0, 1, 1) opens
        // Music, then Rock, then taps the second row inside Rock.
        for (int i : rows) click(row(list, i));
    }

    /** A view of the tab that shows. */
    private static View shown(Activity activity, int id) {
        // Searching from the parent of the shown list limits the lookup to that list's siblings,
        // so an id that also occurs in another tab's layout resolves to the copy beside the
        // visible list.
        return ((View) list(activity).getParent()).findViewById(id);
    }

    private static String path(Activity activity) {
        return ((TextView) shown(activity, R.id.text_path)).getText().toString();
    }

    @Test
    public void foldersOpenAndBackGoesUpToTheRoot() {
        MainActivity main = folders(startMain());
        RecyclerView list = list(main);
        assertEquals(asList("Music"), rows(list));
        tap(list, 0);
        assertEquals(asList("Jazz", "Rock"), rows(list));
        tap(list, 0);
        assertEquals(asList("Live", "alpha"), rows(list));
        // The label starts with an ellipsis and appends each folder opened below the root, so two
        // taps give …/Music/Jazz.
        assertEquals("\u2026/Music/Jazz", path(main));
        shown(main, R.id.back_button).performClick();
        assertEquals(asList("Jazz", "Rock"), rows(list));
        // From Music the first press returns to the root; the second, already at the root, must
        // leave the listing unchanged.
        shown(main, R.id.back_button).performClick();
        shown(main, R.id.back_button).performClick();
        assertEquals(asList("Music"), rows(list));
        assertEquals("\u2026", path(main));
    }

    @Test
    public void tappingASongPlaysItsFolderFromThatSongWithTheEqualizer() {
        RecyclerView list = list(folders(startMain()));
        tap(list, 0, 1, 1);
        // Only Rock's songs are queued, in listing order, with the tapped second row as the
        // current song.
        assertEquals(asList("Track 10", "Track 2"), playing());
        assertEquals("Track 2", service.getCurrentSong().getTitle());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.equalizer_animate).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.equalizer_animate).getVisibility());
    }

    @Test
    public void aSongAfterASubfolderPlaysAtItsIndexAmongSongs() {
        RecyclerView list = list(folders(startMain()));
        // Row 1 in Jazz is a song only because the folder Live takes row 0; the queue holds Jazz's
        // one song, so the start index must drop the folder count (1 - 1 = 0) or it would fall
        // outside a one-song queue.
        tap(list, 0, 0, 1);
        assertEquals(asList("Alpha"), playing());
        assertTrue(service.isPlaying());
    }

    @Test
    public void leavingAndComingBackReopensTheFolderShown() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = folders(app.get());
        tap(list(main), 0, 0);
        main.findViewById(R.id.tab_songs).performClick();
        folders(main);
        assertEquals(asList("Live", "alpha"), rows(list(main)));
        app.pause().stop().destroy();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = folders(app.get());
        assertEquals(asList("Live", "alpha"), rows(list(main)));
        shown(main, R.id.back_button).performClick();
        // After going back to Music, cycling the lifecycle must restore Music's contents, not the
        // Jazz shown when this activity was created; idle() lets the reload finish.
        app.pause().stop().restart().start().resume();
        idle();
        assertEquals(asList("Jazz", "Rock"), rows(list(main)));
        app.pause().stop().destroy();
    }

    @Test
    public void folderMenuTakesItsOwnSongsOnly() {
        MainActivity main = folders(startMain());
        RecyclerView list = list(main);
        tap(list, 0);
        pick(row(list, 0), R.id.add_to_queue);
        pick(row(list, 1), R.id.play_next);
        // The queue starts in songs-tab order with Alpha current; adding Jazz appends only its own
        // Alpha, and play-next on Rock inserts Track 10, Track 2 right after Alpha.
        assertEquals(asList("Alpha", "Track 10", "Track 2", "Beta", "Track 2", "Track 10", "Alpha"), playing());
        pick(row(list, 0), R.id.add_to_playlist);
        assertEquals(1, main.getFragmentManager().findFragmentByTag("AddPlaylistDialog").getArguments().getStringArray("s11").length);
    }

    @Test
    public void songMenuActsOnThatSongAndDeleteOpensTheDeleteDialog() {
        MainActivity main = folders(startMain());
        RecyclerView list = list(main);
        tap(list, 0, 1);
        pick(row(list, 1), R.id.play_next);
        assertEquals("Track 2", playing().get(1));
        pick(row(list, 1), R.id.delete_song);
        DeleteSongDialog dialog = (DeleteSongDialog) main.getFragmentManager().findFragmentByTag("DeleteSongDialog");
        assertEquals("Track 2", ((AudioFile) dialog.getArguments().getParcelable("song")).getTitle());
    }

    @Test
    public void treeListsFoldersFirstThenSongsIgnoringCase() {
        TreeNode<String> root = new TreeNode<>("/r");
        for (String path : asList("b.mp3", "zed/x.mp3", "A.mp3", "Bee/y.mp3", "zed/x.mp3")) {
            TreeNode<String> node = root;
            for (String name : path.split("/")) {
                node = node.getOrAddChild(name);
            }
        }
        // Entries with children come first, then leaves, each group sorted without regard to case:
        // Bee before zed, A.mp3 before b.mp3.
        assertEquals(asList("Bee", "zed", "A.mp3", "b.mp3"), root.getChildren().stream().map(TreeNode::getValue).collect(toList()));
        List<TreeNode<String>> zed = root.getChildren().get(1).getChildren();
        assertEquals(1, zed.size());
        assertEquals("/r/zed/x.mp3", zed.get(0).getPath());
    }

    private SearchActivity search(String query) {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.search);
        // Robolectric only records the intent from the menu click, so its target is checked and
        // SearchActivity is then started by the test itself.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SearchActivity search = start(SearchActivity.class);
        type(search, query);
        return search;
    }

    private static void type(SearchActivity search, String query) {
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(query, false);
        // The query is set without submitting, so results come from filtering as the text changes;
        // idle() runs that queued work before rows are read.
        idle();
    }

    private static RecyclerView results(Activity search) {
        return (RecyclerView) search.findViewById(R.id.recycler_view);
    }

    @Test
    public void typingFiltersIntoSectionsThatExpandAndCollapse() {
        RecyclerView list = results(search("B"));
        // Headers carry match counts and start collapsed; tapping one toggles its section open and
        // shut.
        assertEquals(asList("Songs (1)", "Artists (1)", "Albums (1)"), rows(list));
        tap(list, 2);
        assertEquals(asList("Songs (1)", "Artists (1)", "Albums (1)", "Blue"), rows(list));
        tap(list, 2);
        assertEquals(3, rows(list).size());
    }

    @Test
    public void resultsReachTheirItemsSongs() {
        SearchActivity search = search("b");
        RecyclerView list = results(search);
        // Sections are expanded from the bottom up so each header index is still valid when
        // tapped; opening Songs first would push Artists down a row.
        tap(list, 2, 1, 0);
        assertEquals(asList("Songs (1)", "Beta", "Artists (1)", "Bob", "Albums (1)", "Blue"), rows(list));
        // Row 5 is the album Blue; tapping it puts Track 2 and Track 10 at queue positions 1 and
        // 2.
        tap(list, 5);
        assertEquals(asList("Track 2", "Track 10"), playing().subList(1, 3));
        pick(row(list, 3), R.id.add_to_queue);
        List<String> queue = playing();
        assertEquals(asList("Alpha", "Beta"), queue.subList(queue.size() - 2, queue.size()));
        pick(row(list, 1), R.id.add_to_playlist);
        assertEquals(1, search.getFragmentManager().findFragmentByTag("AddPlaylistDialog").getArguments().getStringArray("s11").length);
    }

    @Test
    public void playlistResultsRenameAndDeleteThenReload() {
        playlist("Best");
        SearchActivity search = search("");
        RecyclerView list = results(search);
        // An empty query lists every section with its full count, Playlists included because one
        // was created above.
        assertEquals(asList("Songs (4)", "Artists (2)", "Albums (2)", "Playlists (1)", "Genres (2)"), rows(list));
        type(search, "best");
        tap(list, 0);
        pick(row(list, 1), R.id.rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Best of");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(asList("Playlists (1)", "Best of"), rows(list));
        pick(row(list, 1), R.id.delete_playlist);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(asList(), rows(list));
    }

    @Test
    public void libraryReloadsOnPlaylistCreatedAndSongsRefresh() {
        SearchActivity search = start(SearchActivity.class);
        type(search, "mix"); // before any library is loaded
        playlist("Mix");
        // The cache is marked valid before each post, and each event type on its own must still
        // bring in the new playlist.
        RepositoryManager.getInstance().setCacheValid(true);
        EventBus.getDefault().post(new AddPlaylistPresenter.PlaylistCreatedEvent());
        idle();
        assertEquals(asList("Playlists (1)"), rows(results(search)));
        playlist("Mix 2");
        RepositoryManager.getInstance().setCacheValid(true);
        EventBus.getDefault().post(new SongPresenter.SongsRefreshEvent());
        idle();
        assertEquals(asList("Playlists (2)"), rows(results(search)));
    }
}

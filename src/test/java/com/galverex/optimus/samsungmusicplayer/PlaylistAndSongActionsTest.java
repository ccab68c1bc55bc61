/*
 * Drives the song and playlist menus of the main screen and the song list screen against the
 * in-memory media store, then checks the store's rows, the shown rows, dialogs, toasts and started
 * intents. Each test builds its playlists first, opens a screen, picks a menu item on a row found
 * by its title and answers the latest alert dialog. The store and shadow helpers at the bottom
 * read the results back. Playlist members given as 2 and 3 come back as Track 2 and Alpha, and
 * Alpha's media URI ends in id 3. Failure paths are forced by deleting a row straight from the
 * store after the menu is picked and before the dialog is confirmed.
 */
package com.galverex.optimus.samsungmusicplayer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.os.StrictMode;
import android.provider.MediaStore.Audio;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.addtoplaylist.AddPlaylistPresenter;
import app.ui.addtoplaylist.AddPlaylistView;

import com.galverex.optimus.samsungmusicplayer.ui.MainActivity;
import com.galverex.optimus.samsungmusicplayer.ui.song_list.SongListActivity;
import com.galverex.optimus.samsungmusicplayer.util.lib.ringdroid.RingdroidEditActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import music.player.app.common.util.PathConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlaylistAndSongActionsTest extends AppTestCase {

    @Test
    public void addToPlaylistFromSongMenuAppendsToTheChosenPlaylist() {
        long road = playlist("Road", 2);
        playlist("Gym");
        pick(row(startMain(), "Alpha"), R.id.add_to_playlist);
        // The first dialog shown is a progress dialog and the chooser comes after it, so dialog(),
        // the latest AlertDialog, returns the chooser.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
        AlertDialog chooser = dialog();
        // Names are offered in name order, Gym before Road, though Road was created first.
        assertEquals("[Gym, Road]", Arrays.toString(shadowOf(chooser).getItems()));
        // Position 1 is Road; the click goes through the list view, so the chooser's item listener
        // runs, and the store is read only after idle().
        chooser.getListView().performItemClick(null, 1, 1);
        idle();
        // Road already held Track 2 at order 0, so Alpha is appended at order 1, one past the
        // highest.
        assertEquals("[Track 2:0, Alpha:1]", members(road).toString());
        assertFalse(chooser.isShowing());
    }

    @Test
    public void newPlaylistRefusesEmptyAndTakenNamesThenCreatesItWithTheSongs() {
        playlist("Road", 2, 3);
        MainActivity main = tab(R.id.tab_playlists);
        pick(row(main, "Road"), R.id.add_to_playlist);
        // The positive button of the playlist chooser leads to the name dialog checked below.
        click(dialog(), BUTTON_POSITIVE);
        AlertDialog ask = dialog();
        // A lone space is refused with the same message as an empty name.
        assertEquals("Enter a name", name(ask, " "));
        assertEquals("Road existed", name(ask, "Road"));
        // The toast for the accepted name is not checked; the result is read from the playlist
        // rows and the store instead.
        name(ask, "Chill");
        assertEquals("[Chill, Road]", rows(list(main)).toString());
        // Chill's members come in the order Alpha, Track 2, even though Road was built with Track
        // 2 first.
        assertEquals("[Alpha:0, Track 2:1]", members(2).toString()); // Chill, the store's second playlist
    }

    @Test
    public void addingOverHundredSongsShowsProgressForEveryHundredthAndTheLastSong() {
        long road = playlist("Road");
        List<String> calls = new ArrayList<>();
        // A dynamic proxy serves as the view: each call is logged by name, with its first argument
        // appended when that is an Integer, so setProgress(101) is logged as setProgress101.
        // getContext returns the application and every other method returns null.
        AddPlaylistView view = (AddPlaylistView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AddPlaylistView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args != null && args[0] instanceof Integer ? args[0] : ""));
                    return method.getName().equals("getContext") ? RuntimeEnvironment.getApplication() : null;
                });
        // 250 copies of Alpha's id; the store keeps duplicates, so all 250 become members.
        String[] ids = new String[250];
        Arrays.fill(ids, "3");
        new AddPlaylistPresenter(view).addSongsToPlaylist(String.valueOf(road), ids);
        idle();
        // List.remove(Object) drops only the first occurrence, so the check below also proves
        // getContext was called at most once.
        calls.remove("getContext");
        // With 250 songs the progress reaches 1, 101 and 201, every hundredth song counting from
        // the first, and then 250 for the last one. The dialog is created and shown before the
        // first step and dismissed after the last.
        assertEquals("[createAddingProgressDialog, showDialog, setProgress1, setProgress101, setProgress201, setProgress250, dismissDialog]", calls.toString());
        assertEquals(250, members(road).size());
    }

    @Test
    public void renamePlaylistRefusesEmptyNameThenShowsTheNewName() {
        playlist("Road");
        playlist("Gym");
        MainActivity main = tab(R.id.tab_playlists);
        pick(row(main, "Road"), R.id.rename);
        AlertDialog ask = dialog();
        // An empty name shows the toast and leaves the dialog open for another try.
        assertEquals("Enter a name", name(ask, ""));
        assertTrue(ask.isShowing());
        name(ask, "Trip");
        assertFalse(ask.isShowing());
        // Rows are in name order, so Trip now follows Gym.
        assertEquals("[Gym, Trip]", rows(list(main)).toString());
    }

    @Test
    public void deletePlaylistRemovesItOrReportsTheFailure() {
        playlist("Road");
        long gym = playlist("Gym");
        MainActivity main = tab(R.id.tab_playlists);
        pick(row(main, "Road"), R.id.delete_playlist);
        click(dialog(), BUTTON_POSITIVE);
        assertEquals("Deleted Road", toast());
        assertEquals("[Gym]", rows(list(main)).toString());
        pick(row(main, "Gym"), R.id.delete_playlist);
        // Gym is removed from the store behind the open menu, so the confirmed delete finds no row
        // and the app reports the failure.
        store().delete(Audio.Playlists.EXTERNAL_CONTENT_URI, "_id=" + gym, null);
        click(dialog(), BUTTON_POSITIVE);
        assertEquals("Could not delete the playlist", toast());
    }

    @Test
    public void removeFromPlaylistLeavesOtherPlaylistsAndReloadsTheList() {
        long road = playlist("Road", 2, 3);
        long gym = playlist("Gym", 3);
        // open() clicks the Road row and returns the song list screen that the click starts.
        Activity songs = open(tab(R.id.tab_playlists), "Road");
        assertEquals("[Alpha, Track 2]", rows(list(songs)).toString());
        pick(row(songs, "Alpha"), R.id.remove_from_playlist);
        click(dialog(), BUTTON_POSITIVE);
        assertEquals("[Track 2:0]", members(road).toString());
        // Alpha keeps its place in Gym: only its Road membership is removed.
        assertEquals("[Alpha:0]", members(gym).toString());
        assertEquals("[Track 2]", rows(list(songs)).toString());
    }

    @Test
    public void deleteSongAsksThenRemovesItOrReportsTheFailure() {
        MainActivity main = startMain();
        pick(row(main, "Beta"), R.id.delete_song);
        // The negative button cancels; the same menu is then picked again and confirmed.
        click(dialog(), BUTTON_NEGATIVE);
        pick(row(main, "Beta"), R.id.delete_song);
        click(dialog(), BUTTON_POSITIVE);
        // The deletion runs behind a progress dialog shown once the delete is confirmed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("Deleted Beta", toast());
        assertEquals("[Alpha, Track 2, Track 10]", rows(list(main)).toString());
        pick(row(main, "Alpha"), R.id.delete_song);
        // Alpha is removed from the store first, so the confirmed delete matches nothing and
        // fails.
        store().delete(Audio.Media.EXTERNAL_CONTENT_URI, "_id=3", null);
        click(dialog(), BUTTON_POSITIVE);
        assertEquals("Could not delete the song", toast());
        // Three songs remained after Beta was deleted; removing Alpha directly leaves 2, which
        // shows the failed delete removed nothing else.
        assertEquals(2, count(Audio.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void detailShowsNameAlbumArtistAndPathBelowTheStorageRoot() {
        pick(row(startMain(), "Beta"), R.id.detail);
        TextView message = dialog().findViewById(android.R.id.message);
        // The path leaves out PathConstants.ROOT_PATH, which the send and cut tests show as the
        // prefix of the stored path.
        assertEquals("Name: Beta\nAlbum: Green\nArtist: Bob\nPath: /Music/Jazz/Live/beta.mp3", message.getText().toString());
    }

    @Test
    public void sendOffersTheSongFileUnderTheVmPolicyOfTheTarget() {
        MainActivity main = startMain();
        // Applies the StrictMode VM policy that the platform derives from the app's
        // ApplicationInfo, so the file URI is sent under the policy of the app's target SDK.
        StrictMode.initVmDefaults(main.getApplicationInfo());
        pick(row(main, "Alpha"), R.id.send);
        // The started activity is a chooser; the actual send intent travels as its EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(PathConstants.ROOT_PATH + "/Music/Jazz/alpha.mp3")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsRingtoneSetsItWhenSettingsMayBeWritten() {
        // The app op is set before the screen starts, so the app finds settings writable and sets
        // the ringtone at once.
        canWrite(AppOpsManager.MODE_ALLOWED);
        pick(row(startMain(), "Alpha"), R.id.set_as_ringtone);
        click(dialog(), BUTTON_POSITIVE);
        assertEquals(Audio.Media.getContentUri("external", 3), ringtone());
    }

    @Test
    public void setAsRingtoneAsksForTheGrantAndSetsItOnReturn() {
        canWrite(AppOpsManager.MODE_ERRORED);
        MainActivity main = startMain();
        pick(row(main, "Alpha"), R.id.set_as_ringtone);
        click(dialog(), BUTTON_POSITIVE);
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        // Nothing is set while the grant is missing.
        assertNull(ringtone());
        canWrite(AppOpsManager.MODE_ALLOWED);
        // The grant is given first and the settings screen's result is delivered after it, which
        // is when the app sets the ringtone.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(Audio.Media.getContentUri("external", 3), ringtone());
    }

    @Test
    public void cutOpensTheRingtoneEditorOnTheSongPath() {
        MainActivity main = startMain();
        pick(row(main, "Alpha"), R.id.cut);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(PathConstants.ROOT_PATH + "/Music/Jazz/alpha.mp3", edit.getDataString());
    }

    @Test
    public void goToAlbumAndArtistOpenTheirSongLists() {
        MainActivity main = startMain();
        pick(row(main, "Track 2"), R.id.go_to_album);
        Intent album = shadowOf(main).getNextStartedActivity();
        // The album intent carries 1 under s3.
        assertEquals(1, album.getIntExtra("s3", 0));
        Activity songs = start(SongListActivity.class, album);
        // Track 2 and Track 10 are the songs on that album.
        assertEquals("[Track 2, Track 10]", rows(list(songs)).toString());
        pick(row(songs, "Track 10"), R.id.go_to_artist);
        Intent artist = shadowOf(songs).getNextStartedActivity();
        // The artist intent carries 2 under s3 rather than the album's 1, plus s4 as a string.
        assertEquals(2, artist.getIntExtra("s3", 0));
        assertEquals("1", artist.getStringExtra("s4"));
    }

    /** "title:play_order" of each member, in play order. */
    private static List<String> members(long playlist) {
        List<String> members = new ArrayList<>();
        // No sort order is passed, so the store's default for member URIs, play_order then _id,
        // decides the order.
        try (Cursor c = store().query(Audio.Playlists.Members.getContentUri("external", playlist), new String[]{"title", "play_order"}, null, null, null)) {
            while (c.moveToNext()) members.add(c.getString(0) + ":" + c.getInt(1));
        }
        return members;
    }

    private static int count(Uri uri) {
        // A null projection selects every column; only the row count is used.
        try (Cursor c = store().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static void canWrite(int mode) {
        // Sets the WRITE_SETTINGS app op for this process's uid and the app's package;
        // MODE_ALLOWED grants it and MODE_ERRORED refuses it.
        shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), mode);
    }

    private static Uri ringtone() {
        // Reads the default ringtone from system settings; this gives null until one is set.
        return RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE);
    }

    /** Starts the main screen on a tab. */
    private MainActivity tab(int tab) {
        MainActivity main = startMain();
        tab(main, tab);
        return main;
    }

    private Activity open(Activity from, String row) {
        // Clicking a row starts the next screen, and songList(from) is expected to return it.
        row(from, row).performClick();
        return songList(from);
    }

    private static View row(Activity activity, String title) {
        RecyclerView list = list(activity);
        // If the title is not shown, indexOf gives -1, which is passed on as the position.
        return row(list, rows(list).indexOf(title));
    }

    private static String toast() {
        // A toast from an earlier step stays the latest until a new one is shown, so a step that
        // shows none returns the old text.
        return ShadowToast.getTextOfLatestToast();
    }

    private static AlertDialog dialog() {
        // ProgressDialog is also an AlertDialog, so this returns whichever of the two was shown
        // last.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        click(dialog.getButton(button));
    }

    /** Types a name into the dialog, presses OK and returns the latest toast. */
    private static String name(AlertDialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        click(dialog, BUTTON_POSITIVE);
        return toast();
    }
}

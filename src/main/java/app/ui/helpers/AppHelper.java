/*
 * Static helpers that start the app's activities and services, format playback times, apply the
 * saved night mode and color theme, and set or share audio files. Screens are opened through
 * intents: openSongList packs a media item into a Bundle, putItemType adds a type code, and
 * SongListActivity is started. Preferences are read from the default SharedPreferences under the
 * keys "s22" and "s23". Setting a ringtone takes two steps: showSetRingtoneDialog hands the path
 * to WriteSettingsListener, and on OK that listener calls setDefaultRingtone once the app may
 * write system settings.
 */
package app.ui.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import app.library.model.ArtistItem;
import app.library.model.AudioFile;
import app.library.model.PlaylistItem;
import app.library.model.MediaItem;
import app.library.model.AlbumItem;
import app.library.model.GenreItem;

import com.galverex.optimus.samsungmusicplayer.R;
import com.galverex.optimus.samsungmusicplayer.ui.home.theme.ThemeHolder.ThemeColor;
import com.galverex.optimus.samsungmusicplayer.ui.search.SearchActivity;
import com.galverex.optimus.samsungmusicplayer.ui.song_list.SongListActivity;
import com.galverex.optimus.samsungmusicplayer.util.lib.ringdroid.RingdroidEditActivity;

import java.io.File;

public class AppHelper {

    /**
     * From Android O on, the service is started as a foreground service, so it is expected to call
     * startForeground promptly; older versions use a plain startService.
     */
    public static void startServiceCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void openSearch(Context context) {
        Intent searchIntent = new Intent(context, SearchActivity.class);
        // NEW_TASK lets this run from a non-Activity context, and CLEAR_TOP brings back an
        // existing SearchActivity in the task by closing the activities above it.
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(searchIntent);
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * @param duration Duration to format, in milliseconds
     * @return Formatted duration
     */
    public static String formatDuration(int duration) {
        // Splits the milliseconds into whole hours, minutes and seconds, and leftover milliseconds
        // are dropped; for 3,725,000 ms, h = 1, m = 125,000 / 60,000 = 2, s = 5,000 / 1,000 = 5,
        // giving "01:02:05".
        int h = duration / 3600000;
        int m = (duration % 3600000) / 60000;
        int s = (duration % 60000) / 1000;
        String durationFormat = "";
        // The hour field appears only when at least one hour is present, so 65,000 ms gives
        // "01:05"; hours of ten or more get no padding, as in "10:00:00".
        if (h > 0) {
            if (h < 10)
                durationFormat += "0" + h + ":";
            else durationFormat += h + ":";
        }
        if (m < 10)
            durationFormat += "0" + m + ":";
        else durationFormat += m + ":";

        if (s < 10)
            durationFormat += "0" + s;
        else durationFormat += s + "";

        return durationFormat;
    }

    public static void openSongList(Context context, MediaItem mediaItem) {
        openSongListWithOptions(context, mediaItem, null);
    }

    /**
     * A null options value starts the activity with no transition bundle. The keys "s4", "s0" and
     * "s13" carry the item's id, its title and the item itself as a Parcelable.
     */
    public static void openSongListWithOptions(Context context, MediaItem mediaItem, ActivityOptionsCompat options) {
        Bundle bundle = new Bundle();
        bundle.putString("s4", mediaItem.getId());
        bundle.putString("s0", mediaItem.getTitle());
        bundle.putParcelable("s13", mediaItem);
        // putItemType throws for any item that is not an album, artist, playlist or genre, so no
        // activity is started for such items.
        putItemType(bundle, mediaItem);
        Intent intent = new Intent(context, SongListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        if (options == null)
            context.startActivity(intent);
        else context.startActivity(intent, options.toBundle());
    }

    // Item type stored under "s3": 1 playlist, 2 artist, 3 genre, 4 song
    private static void putItemType(Bundle bundle, MediaItem mediaItem) {
        // Only albums also get "s10" set to true and their id repeated under "s9"; the branches
        // below write the codes album 1, artist 2, playlist 3 and genre 4.
        if (mediaItem instanceof AlbumItem) {
            bundle.putBoolean("s10", true);
            bundle.putString("s9", mediaItem.getId());
            bundle.putInt("s3", 1);
        } else if (mediaItem instanceof ArtistItem) {
            bundle.putInt("s3", 2);
        } else if (mediaItem instanceof PlaylistItem) {
            bundle.putInt("s3", 3);
        } else if (mediaItem instanceof GenreItem) {
            bundle.putInt("s3", 4);
        } else {
            // Any other MediaItem subtype ends here with an IllegalArgumentException.
            throw new IllegalArgumentException("Not accept item instance of Song");
        }
    }

    // Stored night mode: 7 on, 8 off (default), 9 auto
    public static void applyNightMode(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key gives the default 8, and any value other than 7, 8 or 9 falls through to
        // MODE_NIGHT_NO.
        int mode = sharedPreferences.getInt("s22", 8);
        switch (mode) {
            case 7:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 8:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 9:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
        }
    }

    /**
     * setTheme only affects views inflated afterward, so this must run before the activity's
     * setContentView. A missing key and any unrecognized stored name both end in
     * AppTheme_Indigo_500. The stored string is matched against ThemeColor enum names, so renaming
     * a constant stops saved values that use the old name from matching.
     */
    public static void applyTheme(Activity activity) {
        String themeCode = PreferenceManager.getDefaultSharedPreferences(activity).getString("s23", ThemeColor.INDIGO_500.name());
        if (ThemeColor.RED_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Red_500);
        } else if (ThemeColor.RED_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Red_700);
        } else if (ThemeColor.PINK_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Pink_500);
        } else if (ThemeColor.PINK_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Pink_700);
        } else if (ThemeColor.PURPLE_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Purple_500);
        } else if (ThemeColor.PURPLE_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Purple_700);
        } else if (ThemeColor.DEEP_PURPLE_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Deep_purple_500);
        } else if (ThemeColor.DEEP_PURPLE_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Deep_purple_700);
        } else if (ThemeColor.INDIGO_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Indigo_500);
        } else if (ThemeColor.INDIGO_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Indigo_700);
        } else if (ThemeColor.BLUE_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Blue_500);
        } else if (ThemeColor.BLUE_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Blue_700);
        } else if (ThemeColor.LIGHT_BLUE_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Light_blue_500);
        } else if (ThemeColor.LIGHT_BLUE_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Light_blue_700);
        } else if (ThemeColor.CYAN_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Cyan_500);
        } else if (ThemeColor.CYAN_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Cyan_700);
        } else if (ThemeColor.TEAL_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Teal_500);
        } else if (ThemeColor.TEAL_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Teal_700);
        } else if (ThemeColor.GREEN_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Green_500);
        } else if (ThemeColor.GREEN_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Green_700);
        } else if (ThemeColor.LIGHT_GREEN_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Light_green_500);
        } else if (ThemeColor.LIGHT_GREEN_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Light_green_700);
        } else if (ThemeColor.LIME_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Lime_700);
        } else if (ThemeColor.AMBER_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Amber_700);
        } else if (ThemeColor.ORANGE_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Orange_500);
        } else if (ThemeColor.ORANGE_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Orange_700);
        } else if (ThemeColor.DEEP_ORANGE_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Deep_orange_500);
        } else if (ThemeColor.DEEP_ORANGE_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Deep_orange_700);
        } else if (ThemeColor.BROWN_500.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Brown_500);
        } else if (ThemeColor.BROWN_700.name().equals(themeCode)) {
            activity.setTheme(R.style.AppTheme_Brown_700);
        } else {
            activity.setTheme(R.style.AppTheme_Indigo_500);
        }
    }

    /**
     * The path is parsed as a Uri and sent as ACTION_EDIT data; a plain file path gives a Uri with
     * no scheme.
     */
    public static void editRingtone(Context context, String filePath) {
        Intent editRingtoneIntent = new Intent(context, RingdroidEditActivity.class);
        editRingtoneIntent.setAction(Intent.ACTION_EDIT);
        editRingtoneIntent.setData(Uri.parse(filePath));
        context.startActivity(editRingtoneIntent);
    }

    /**
     * Cancel has no listener and only closes the dialog.
     */
    public static void showSetRingtoneDialog(Activity activity, String path, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(R.string.dialog_set_ringtone_message)
                .setPositiveButton(android.R.string.ok, new WriteSettingsListener(activity, path))
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();

    }

    public static void setDefaultRingtone(Activity activity, String path) {
        // A null or empty path does nothing and shows no toast.
        if (!TextUtils.isEmpty(path)) {
            String dir = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString();
            dir += dir.endsWith("/") ? path : "/" + path;
            // This writes a system setting, so on Android M and later the app needs write-settings
            // permission, which WriteSettingsListener checks before calling here.
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, Uri.parse(dir));
            Toast.makeText(activity, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();

        }
    }

    public static void shareFile(Context context, AudioFile audioFile) {
        // A null audioFile is ignored; otherwise the file path is wrapped as a file Uri in
        // EXTRA_STREAM and offered through a chooser.
        if (audioFile != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("audio/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(audioFile.getFilePath())));
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_file_title)));
        }
    }

    public static int resolveThemeAttr(Activity activity, int attrId) {
        // A non-positive attribute id returns 0 without touching the theme; otherwise references
        // are followed and the final resource id is returned.
        if (attrId > 0) {
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(attrId, typedValue, true);
            return typedValue.resourceId;
        }
        return 0;
    }

}

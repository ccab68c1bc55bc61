/*
 * Checks what a fresh MainActivity shows: the songs tab lists the store by title, and the theme's
 * background colours change once the night-mode preference is set.
 */
package com.galverex.optimus.samsungmusicplayer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTestCase {

    @Test
    public void startsWithTheSongsTabListingTheStoreSortedByTitle() {
        // Track 2 comes before Track 10, so titles are compared by number rather than character by
        // character, which would put Track 10 first.
        assertEquals(Arrays.asList("Alpha", "Beta", "Track 2", "Track 10"), rows(list(startMain())));
    }

    /** The screen's background colour and the player controls' background colour. */
    private static List<Integer> colours(Activity activity) {
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        View player = (View) activity.findViewById(R.id.player_controls).getParent();
        return Arrays.asList(background.data, ((ColorDrawable) player.getBackground()).getColor());
    }

    @Test
    public void nightModeOnShowsTheDarkFormOfTheThemeAndOffStaysLight() {
        assertEquals(Arrays.asList(0xFFFAFAFA, 0xFFECEFF1), colours(startMain()));
        // commit() writes at once, so the activity started next reads the new value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("s22", 7).commit();
        assertEquals(Arrays.asList(0xFF303030, 0xFF263238), colours(startMain()));
    }
}

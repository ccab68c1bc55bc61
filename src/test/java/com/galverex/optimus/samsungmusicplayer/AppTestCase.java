package com.galverex.optimus.samsungmusicplayer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galverex.optimus.samsungmusicplayer.data.service.MusicService;
import com.galverex.optimus.samsungmusicplayer.ui.MainActivity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    protected MusicService service;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void installHost() {
        service = RobolectricHost.install(new StringReader(SONGS));
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controllers.add(controller);
        RobolectricHost.idle();
        return controller.get();
    }

    protected MainActivity startMain() {
        return start(MainActivity.class);
    }

    protected static void idle() {
        RobolectricHost.idle();
    }

    /** The list shown in the activity's content container (the tab that shows). */
    protected static RecyclerView list(Activity activity) {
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((android.widget.TextView) ((ViewGroup) list.getChildAt(i)).findViewById(R.id.text_primary)).getText().toString());
        }
        return rows;
    }
}

package app.music.player.core.ui.player;

import app.music.player.core.library.data.MediaQuery;
import app.library.data.RepositoryManager;
import app.music.player.core.library.model.AudioFile;
import app.ui.helpers.Logger;

import c.c.o;
import c.g_2;

import java.util.Collections;
import java.util.List;

public class CommonPresenter {
    /**
     * Returns the subscription; songs reach the callback one at a time through AddToNextObserver.
     */
    public static g_2 addToNext(MediaQuery query, SongCallback callback) {
        Logger.debug("CommonPresenter", "addToNext() called with: querySongBy = [" + query + "]");
        // reversed so that inserting each song after the current one keeps the original order
        return RepositoryManager.getInstance().query(query).observe(AudioFile.class).e().a((c.c.b_2<List>) Collections::reverse).b((o) (o<List, c.b_2>) c.b_2::a)
                .b(c.g.a_2.b()).a(c.a.b.a_2.a()).a(new AddToNextObserver(callback));
    }

    public static g_2 addToQueue(MediaQuery query, SongCallback callback) {
        Logger.debug("CommonPresenter", "addToQueue() called with: querySongBy = [" + query + "]");
        // Songs reach the callback in query order, unlike addToNext.
        return RepositoryManager.getInstance().query(query).observe(AudioFile.class).b(c.g.a_2.b()).a(c.a.b.a_2.a()).a(new AddToQueueObserver(callback));
    }

    public static g_2 addToPlaylist(MediaQuery query, PlaylistCallback callback) {
        Logger.debug("CommonPresenter", "addToPlaylist() called with: querySongBy = [" + query + "]");
        // Each song is mapped to its id; the callback's onSongIdsLoaded takes the ids as a list.
        return RepositoryManager.getInstance().query(query).observe(AudioFile.class).b(song -> {
            return c.b_2.a(song.getId());
        }).e().b(c.g.a_2.b()).a(c.a.b.a_2.a()).a(new AddToPlaylistObserver(callback));
    }

    public interface PlaylistCallback {
        void onSongIdsLoaded(List<String> songIds);
    }

    public interface SongCallback {
        void onSongLoaded(AudioFile song);
    }
}

/*
 * Immutable holder for one title string, which MusicService.getPlaybackInfo builds from the
 * current song.
 */
package app.library.model;

/**
 * What the service is playing: the title of the playing list.
 */
public class PlaybackInfo {

    private final String title;

    public PlaybackInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

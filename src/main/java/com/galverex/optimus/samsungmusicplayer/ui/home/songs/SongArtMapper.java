/*
 * Fills in each song's album art from the album cache, puts the song in the repository cache, and
 * passes the same song on down the stream.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.songs;

import app.library.model.AlbumItem;
import app.library.model.AudioFile;
import app.library.data.RepositoryManager;

import rx.functions.Func1;

/**
 * Func1 is used raw here, so call casts its argument, and an item that is not an AudioFile would
 * throw ClassCastException.
 */
class SongArtMapper implements Func1 {
    final LoadSongsSubscriber subscriber;

    SongArtMapper(LoadSongsSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public Object call(Object s) {
        AudioFile song = (AudioFile) s;
        attachAlbumArt(song);
        return song;
    }

    public AudioFile attachAlbumArt(AudioFile song) {
        AlbumItem album = RepositoryManager.getInstance().getAlbumCache().get(song.getAlbumId());
        // If no album is cached for the song, it keeps its current art and is still cached.
        if (album != null) {
            song.setAlbumArt(album.getAlbumArt());
        }
        RepositoryManager.getInstance().cache(song);
        return song;
    }
}

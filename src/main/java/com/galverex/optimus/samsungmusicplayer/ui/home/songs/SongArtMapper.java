package com.galverex.optimus.samsungmusicplayer.ui.home.songs;

import app.music.player.core.data.model.AlbumItem;
import app.music.player.core.data.model.AudioFile;
import app.library.data.RepositoryManager;

import c.c.o;

/**
 * Copies the cached album's art onto each song, then caches the song.
 */
class SongArtMapper implements o {
    final LoadSongsSubscriber presenter;

    SongArtMapper(LoadSongsSubscriber presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object a(Object s) {
        AudioFile song = (AudioFile) s;
        attachAlbumArt(song);
        return song;
    }

    public AudioFile attachAlbumArt(AudioFile song) {
        AlbumItem album = (AlbumItem) RepositoryManager.getInstance().getAlbumCache().get(song.getAlbumId());
        // A song whose album is not cached keeps its own art but is still cached.
        if (album != null) {
            song.setAlbumArt(album.getAlbumArt());
        }
        RepositoryManager.getInstance().cache(song);
        return song;
    }
}

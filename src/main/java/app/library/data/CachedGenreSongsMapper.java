/*
 * Adds no behaviour to ListToSingle beyond requiring a GenreSongsRepository as its owner.
 */
package app.library.data;

import app.library.model.AudioFile;

/**
 * Flattens the cached genre query's list into one emission per song.
 */
class CachedGenreSongsMapper extends ListToSingle<AudioFile> {

    CachedGenreSongsMapper(GenreSongsRepository owner) {
        super(owner);
    }
}

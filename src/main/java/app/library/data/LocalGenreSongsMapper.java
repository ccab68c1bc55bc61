/*
 * Adds no behaviour to ListToSingle beyond requiring a GenreSongsRepository as its owner.
 */
package app.library.data;

import app.library.model.AudioFile;

/**
 * Flattens the device-store genre query's list into one emission per song.
 */
class LocalGenreSongsMapper extends ListToSingle<AudioFile> {

    LocalGenreSongsMapper(GenreSongsRepository owner) {
        super(owner);
    }
}

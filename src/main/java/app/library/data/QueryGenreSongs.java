/*
 * Reads a genre's songs straight from the device store, bypassing the memory cache, by pointing
 * QuerySongs at the genre's member table. Only the table URI is built here; reading rows, building
 * AudioFiles, sorting and absorbing failures all happen in QuerySongs.call.
 */
package app.library.data;

import android.net.Uri;
import android.provider.MediaStore;

import app.library.model.AudioFile;

import app.ui.helpers.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads a genre's members from the device store and builds a fresh AudioFile for each row.
 */
class QueryGenreSongs implements Callable<List<AudioFile>> {

    final GenreSongsRepository owner;

    QueryGenreSongs(GenreSongsRepository owner) {
        this.owner = owner;
    }

    @Override
    public List<AudioFile> call() {
        Uri uri;
        try {
            // The numeric genre id selects the member table; for example, 12 gives the external
            // member URI of genre 12.
            uri = MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(owner.genreId));
        } catch (NumberFormatException e) {
            // A non-numeric genreId gives an empty list, never an error.
            Logger.error("QueryGenreSongs", "call:", e);
            return new ArrayList<>();
        }
        // Member rows name the song by AUDIO_ID; genres have no member id to keep.
        return new QuerySongs(owner.context, uri, MediaStore.Audio.Genres.Members.AUDIO_ID, null, null).call();
    }
}

/*
 * Supplies QueryNamedItems with the genre table, its name column and GenreItem as the item type;
 * the reading itself runs in the inherited call.
 */
package app.library.data;

import android.provider.MediaStore;

import app.library.model.GenreItem;

/**
 * Reads every named genre from the device store, sorted by name.
 */
class QueryAllGenres extends QueryNamedItems<GenreItem> {

    final AllGenresRepository owner;

    QueryAllGenres(AllGenresRepository owner) {
        super(owner.context, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, MediaStore.Audio.Genres.NAME);
        this.owner = owner;
    }

    @Override
    GenreItem newItem() {
        return new GenreItem();
    }
}

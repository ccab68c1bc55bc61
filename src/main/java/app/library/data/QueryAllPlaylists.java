/*
 * Supplies QueryNamedItems with the playlist table, its name column and PlaylistItem as the item
 * type; the reading itself runs in the inherited call.
 */
package app.library.data;

import android.provider.MediaStore;

import app.library.model.PlaylistItem;

/**
 * Reads every named playlist from the device store, sorted by name.
 */
class QueryAllPlaylists extends QueryNamedItems<PlaylistItem> {

    final AllPlaylistsRepository owner;

    QueryAllPlaylists(AllPlaylistsRepository owner) {
        super(owner.context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Playlists.NAME);
        this.owner = owner;
    }

    @Override
    PlaylistItem newItem() {
        return new PlaylistItem();
    }
}

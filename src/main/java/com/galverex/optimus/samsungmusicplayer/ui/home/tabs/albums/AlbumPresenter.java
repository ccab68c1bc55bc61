/*
 * Holds the event type that carries loaded album items. The presenter class itself has no state or
 * behaviour here.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.tabs.albums;

import app.library.model.AlbumItem;

import java.util.List;

public class AlbumPresenter {

    /**
     * Posted with the albums loaded before all songs, so their art is cached.
     */
    public static class SongsLoadedEvent {
        /**
         * Set once in the constructor; the list is passed by reference.
         */
        public final List<AlbumItem> albums;

        public SongsLoadedEvent(List<AlbumItem> albums) {
            this.albums = albums;
        }
    }
}

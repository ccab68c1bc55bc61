/*
 * Stores each item read from the device in MemoryCache by its id; any item that is not a MediaItem
 * makes the cast throw.
 */
package app.library.data;

import app.library.model.MediaItem;

import rx.functions.Action1;

class CacheStoreAction implements Action1<Object> {

    final RepositoryManager manager;

    CacheStoreAction(RepositoryManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        MemoryCache.getInstance().put((MediaItem) o);
    }
}

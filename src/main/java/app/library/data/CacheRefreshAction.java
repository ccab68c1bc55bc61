/*
 * Runs for each item of a refresh and calls fetchCached on the source, but it never subscribes to
 * the result. Only work done when fetchCached is called takes effect.
 */
package app.library.data;

import rx.functions.Action1;

class CacheRefreshAction implements Action1<Object> {

    final RepositoryManager manager;

    final DataSource source;

    CacheRefreshAction(RepositoryManager manager, DataSource source) {
        this.manager = manager;
        this.source = source;
    }

    @Override
    public void call(Object o) {
        MemoryCache.getInstance().loadCached(source);
    }
}

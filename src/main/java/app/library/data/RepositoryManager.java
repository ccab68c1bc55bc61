/*
 * Single entry point for repository reads. read tries a DataSource's cached stream first and uses
 * it if that stream emits at least one item. Otherwise read loads through fetchLocal and stores
 * each emitted item in MemoryCache. refresh always goes through fetchLocal. The manager also holds
 * a query-state tree and a cache-valid flag, which only reset and the setters change.
 */
package app.library.data;

import app.tree.TreeNode;

import app.library.model.AudioFile;
import app.library.model.MediaItem;
import app.library.model.AlbumItem;

import app.ui.helpers.Logger;

import rx.Observable;

import java.util.Map;

public class RepositoryManager implements RepositoryComponent {
    private static RepositoryManager INSTANCE = new RepositoryManager();

    private TreeNode<String> queryState;

    private boolean cacheValid;

    /**
     * No instance allow
     */
    private RepositoryManager() {
    }

    /**
     * Check if there are some Data store in Cache;
     *
     * @param observable all the data Observable with data in cache.
     * @return true if data Observable have data;
     */
    public static boolean hasCachedData(Observable<?> observable) {
        if (null == observable) {
            return false;
        }
        Integer[] results = new Integer[1];
        // count() emits one value and results[0] is read right after subscribe, so the observable
        // must deliver on the calling thread; an error writes 0 and gives false.
        observable.count().subscribe(new IntegerResultSubscriber(results));
        return results[0] > 0;
    }

    public static RepositoryManager getInstance() {
        return INSTANCE;
    }
    public Observable<?> refresh(DataSource dataSource) {
        return LocalSource.getInstance().loadLocal(dataSource).doOnNext(new CacheRefreshAction(this, dataSource));
    }

    public TreeNode<String> getQueryState() {
        return queryState;
    }

    public Map<String, AudioFile> getSongCache() {
        return MemoryCache.getInstance().getSongs();
    }

    public boolean isCacheValid() {
        return cacheValid;
    }

    public Map<String, AlbumItem> getAlbumCache() {
        return MemoryCache.getInstance().getAlbums();
    }

    public Observable<?> read(DataSource dataSource) {

        Observable<?> cachedData = MemoryCache.getInstance().loadCached(dataSource);
        // Counting subscribes once, and the caller's subscription runs the cached stream again, so
        // a fromCallable source such as PlaylistSongsRepository runs its query twice.
        if (hasCachedData(cachedData)) {
            Logger.debug("RepositoryManager", "read() called with: query = [" + dataSource + "] >> get data from Cache");
            return cachedData;
        }

        // load local
        Logger.debug("RepositoryManager", "read() called with: query = [" + dataSource + "] >> get data from Local storage");
        // Each item passes through CacheStoreAction, which casts it to MediaItem before storing
        // it.
        return LocalSource.getInstance().loadLocal(dataSource).doOnNext(new CacheStoreAction(this));
    }

    public void reset() {
        // Clears the flag, the query state and all five cache maps.
        cacheValid = false;
        queryState = null;
        MemoryCache.getInstance().clear();
    }

    public void cache(MediaItem item) {
        MemoryCache.getInstance().put(item);
    }

    public void setQueryState(TreeNode<String> queryState) {
        this.queryState = queryState;
    }

    public void setCacheValid(boolean value) {
        cacheValid=value;
    }
}

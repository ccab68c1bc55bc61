package app.library.data;

import rx.Observable;

/**
 * Single entry point for reads from the device store.
 */
public class LocalSource implements RepositoryComponent {
    private static LocalSource INSTANCE = new LocalSource();

    /**
     * No instance allow
     */
    private LocalSource() {
    }

    static LocalSource getInstance() {
        return INSTANCE;
    }

    /**
     * Delegates straight to fetchLocal with no other work.
     */
    public Observable<?> loadLocal(DataSource dataSource) {
        return dataSource.fetchLocal();
    }
}

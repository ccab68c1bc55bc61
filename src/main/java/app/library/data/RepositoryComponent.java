/*
 * Marker interface with no methods, shared by LocalSource, MemoryCache and RepositoryManager.
 */
package app.library.data;

public interface RepositoryComponent {
}

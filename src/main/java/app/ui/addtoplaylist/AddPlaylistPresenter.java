/*
 * Runs the add-to-playlist work off the main thread and reports to the view on it. Each call
 * builds a repository request for RepositoryManager, runs it on the io scheduler, hands results to
 * its own observer and adds the subscription to the inherited subscriptions. loadPlaylists starts
 * the flow. A chosen playlist goes to addSongsToPlaylist, while a new one goes through
 * createPlaylist, whose observer then calls addSongsToPlaylist.
 */
package app.ui.addtoplaylist;

import app.library.data.AddSongsToPlaylistRepository;
import app.library.data.CreatePlaylistRepository;
import app.library.data.AllPlaylistsRepository;
import app.library.data.RepositoryManager;

import app.library.model.PlaylistItem;
import app.music.player.core.ui.base.BasePresenter;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class AddPlaylistPresenter extends BasePresenter<AddPlaylistView> {

    public AddPlaylistPresenter(AddPlaylistView view) {
        super(view);
    }

    /**
     * A bar appears only above 100 songs. With 250 ids, counts 0, 100, 200 and 249 pass the filter
     * and reach AddSongsObserver.
     */
    public void addSongsToPlaylist(String playlistId, String[] songIds) {
        if (songIds.length > 100) {
            getView().showDialog(getView().createAddingProgressDialog());
        }
        // progress is only passed on for every 100th song and for the last one
        subscriptions.add(RepositoryManager
                .getInstance()
                .refresh(new AddSongsToPlaylistRepository(getView().getContext(), songIds, playlistId))
                .cast(Integer.class)
                .filter((count) -> ((count % 100 == 0) || (count == songIds.length - 1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddSongsObserver(this))
        );
    }

    /**
     * The observer treats a null result as a name already in use, and otherwise adds songIds to
     * the new playlist.
     */
    public void createPlaylist(String playlistName, String[] songIds) {
        subscriptions.add(RepositoryManager
                .getInstance()
                .refresh(new CreatePlaylistRepository(getView().getContext(), playlistName))
                .cast(PlaylistItem.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CreatePlaylistObserver(this, playlistName, songIds))
        );
    }

    /**
     * The spinner goes up before the query so the fragment has a dialog at once; toList gathers
     * every playlist into one emission.
     */
    public void loadPlaylists() {
        getView().showDialog(getView().createSpinnerProgressDialog());
        subscriptions.add(RepositoryManager
                .getInstance()
                .read(new AllPlaylistsRepository(getView().getContext()))
                .cast(PlaylistItem.class)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadPlaylistsObserver(this))
        );
    }

    public static class PlaylistsLoadedEvent {
    }

    /**
     * Empty marker posted on the default EventBus once a playlist has been created.
     */
    public static class PlaylistCreatedEvent {
    }
}

package app.ui.addtoplaylist;

import app.library.data.AddSongsToPlaylistRepository;
import app.music.player.core.library.data.CreatePlaylistRepository;
import app.music.player.core.library.data.LoadPlaylistsRepository;
import app.library.data.RepositoryManager;

import app.music.player.core.library.model.GenreItem;
import app.music.player.core.ui.dialog.BasePresenter;

import c.c.o;

public class AddPlaylistPresenter extends BasePresenter<AddPlaylistView> {

    public AddPlaylistPresenter(AddPlaylistView view) {
        super(view);
    }

    /**
     * The adding progress bar is shown only for more than 100 ids. Smaller batches keep the
     * current dialog.
     */
    public void addSongsToPlaylist(String playlistId, String[] songIds) {
        if (songIds.length > 100) {
            getView().showDialog(getView().createAddingProgressDialog());
        }
        // progress is only passed on for every 100th song and for the last one
        subscriptions.a(RepositoryManager
                .getInstance()
                .refresh(new AddSongsToPlaylistRepository(getView().getContext(), songIds, playlistId))
                .a(Integer.class)
                .a((o<Integer, Boolean>) (count) -> ((count % 100 == 0) || (count == songIds.length)))
                .b(c.g.a_2.b())
                .a(c.a.b.a_2.a())
                .a(new AddSongsObserver(this))
        );
    }

    public void createPlaylist(String playlistName, String[] songIds) {
        subscriptions.a(RepositoryManager
                .getInstance()
                .refresh(new CreatePlaylistRepository(getView().getContext(), playlistName))
                .a(GenreItem.class)
                .b(c.g.a_2.b())
                .a(c.a.b.a_2.a())
                .a(new CreatePlaylistObserver(this, playlistName, songIds))
        );
    }

    public void loadPlaylists() {
        // The spinner is stored first, and LoadPlaylistsObserver later swaps in the chooser.
        getView().showDialog(getView().createSpinnerProgressDialog2());
        subscriptions.a(RepositoryManager
                .getInstance()
                .read2(new LoadPlaylistsRepository(getView().getContext()))
                .a(GenreItem.class)
                .e()
                .b(c.g.a_2.b())
                .a(c.a.b.a_2.a())
                .a(new LoadPlaylistsObserver(this))
        );
    }

    public static class PlaylistsLoadedEvent {
    }

    public static class PlaylistCreatedEvent {
    }
}

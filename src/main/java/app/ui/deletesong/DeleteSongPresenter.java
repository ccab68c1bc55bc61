package app.ui.deletesong;

import app.music.player.core.library.data.DeleteSongRepository;
import app.library.data.RepositoryManager;

import app.music.player.core.library.model.AudioFile;
import app.music.player.core.ui.dialog.BasePresenter;

public class DeleteSongPresenter extends BasePresenter<DeleteSongView> {

    public DeleteSongPresenter(DeleteSongView view) {
        super(view);
    }

    /**
     * A null song shows nothing.
     */
    public void showConfirmDialog(AudioFile song) {
        if (song != null) {
            getView().showDialog(getView().createConfirmDialog(song));
        }
    }

    public void deleteSong(AudioFile song, DeleteSongCallback callback) {
        // The progress dialog replaces the confirmation first. A delete only starts for a non-null
        // song.
        getView().showDialog(getView().createProgressDialog());
        if (song != null) {
            subscriptions.a(RepositoryManager
                    .getInstance()
                    .refresh(new DeleteSongRepository(getView().getContext(), song))
                    .b(c.g.a_2.b())
                    .a(c.a.b.a_2.a())
                    .a(new DeleteSongObserver(this, callback, song))
            );
        }
    }
    /**
     * Receives the song after a successful delete. It is not called on error.
     */
    public interface DeleteSongCallback {
        void onSongDeleted(AudioFile song);
    }

}

/*
 * Drives deletion. showConfirmDialog asks the view for a confirm dialog. deleteSong swaps in a
 * progress dialog and runs a DeleteSongRepository refresh on the io scheduler, observed on the
 * main thread by DeleteSongObserver.
 */
package app.ui.deletesong;

import app.library.data.DeleteSongRepository;
import app.library.data.RepositoryManager;

import app.library.model.AudioFile;
import app.music.player.core.ui.base.BasePresenter;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class DeleteSongPresenter extends BasePresenter<DeleteSongView> {

    public DeleteSongPresenter(DeleteSongView view) {
        super(view);
    }

    public void showConfirmDialog(AudioFile song) {
        if (song != null) {
            getView().showDialog(getView().createConfirmDialog(song));
        }
    }

    public void deleteSong(AudioFile song, DeleteSongCallback callback) {
        getView().showDialog(getView().createProgressDialog());
        if (song != null) {
            subscriptions.add(RepositoryManager
                    .getInstance()
                    .refresh(new DeleteSongRepository(getView().getContext(), song))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DeleteSongObserver(this, callback, song))
            );
        }
    }
    /**
     * Lets a caller react to a finished deletion; it runs on the main thread, before the view's
     * onDeleted.
     */
    public interface DeleteSongCallback {
        void onSongDeleted(AudioFile song);
    }

}
